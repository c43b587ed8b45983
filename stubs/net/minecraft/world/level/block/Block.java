// Stand-in for Minecraft (not the game): a kind of block with its one state and its plain drop.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final Identifier drop;
    private final BlockState defaultState = new BlockState(this);

    /** drop: the id of the item it drops when broken. */
    public Block(Identifier drop) {
        this.drop = drop;
    }

    public BlockState defaultBlockState() {
        return defaultState;
    }

    /** Host: one of the item this block drops without enchantments. */
    public ItemStack plainDrop() {
        return new ItemStack(BuiltInRegistries.ITEM.getValue(drop));
    }

    /** Drops the stack at pos; the server level keeps the list of dropped stacks. */
    public static void popResource(Level level, BlockPos pos, ItemStack stack) {
        if (level instanceof ServerLevel serverLevel && !stack.isEmpty()) {
            serverLevel.droppedItems().add(stack);
        }
    }
}
