// Stand-in for Minecraft (not the game): the block tags the mod reads.
package net.minecraft.tags;

import java.util.Set;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/**
 * These are fixed sets, unlike the game's tags, which are loaded from data packs.
 */
public final class BlockTags {
    public static final TagKey<Block> BASE_STONE_OVERWORLD = new TagKey<>(Set.of(Blocks.STONE, Blocks.DEEPSLATE));
    public static final TagKey<Block> STONE_ORE_REPLACEABLES = new TagKey<>(Set.of(Blocks.STONE));
    public static final TagKey<Block> DEEPSLATE_ORE_REPLACEABLES = new TagKey<>(Set.of(Blocks.DEEPSLATE));
    public static final TagKey<Block> BASE_STONE_NETHER = new TagKey<>(Set.of(Blocks.NETHERRACK));
}
