// Stand-in for Minecraft (not the game): a block position, with the offsets and box walk the mod uses.
package net.minecraft.core;

import java.util.Iterator;

public class BlockPos {
    private int x;
    private int y;
    private int z;

    public BlockPos(int x, int y, int z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public BlockPos offset(int dx, int dy, int dz) {
        return new BlockPos(x + dx, y + dy, z + dz);
    }

    public BlockPos immutable() {
        return this;
    }

    /** Every position of the box, x fastest; hands out one mutable position that each step moves. */
    public static Iterable<BlockPos> betweenClosed(BlockPos a, BlockPos b) {
        int minX = Math.min(a.x, b.x), minY = Math.min(a.y, b.y), minZ = Math.min(a.z, b.z);
        int sizeX = Math.abs(a.x - b.x) + 1, sizeY = Math.abs(a.y - b.y) + 1, total = sizeX * sizeY * (Math.abs(a.z - b.z) + 1);
        return () -> new Iterator<>() {
            private final BlockPos cursor = new MutableBlockPos();
            private int index;

            @Override
            public boolean hasNext() {
                return index < total;
            }

            @Override
            public BlockPos next() {
                cursor.x = minX + index % sizeX;
                cursor.y = minY + index / sizeX % sizeY;
                cursor.z = minZ + index / sizeX / sizeY;
                index++;
                return cursor;
            }
        };
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlockPos p && p.x == x && p.y == y && p.z == z;
    }

    @Override
    public int hashCode() {
        // Unlike Minecraft, whose hash is (y + z * 31) * 31 + x, this weights y and z the other
        // way round, so these hash values differ from the game's.
        return (y * 31 + z) * 31 + x;
    }

    public static class MutableBlockPos extends BlockPos {
        MutableBlockPos() {
            super(0, 0, 0);
        }

        @Override
        public BlockPos immutable() {
            return offset(0, 0, 0);
        }
    }
}
