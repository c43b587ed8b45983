// Stand-in for Minecraft (not the game): the loot context keys of a block break.
package net.minecraft.world.level.storage.loot.parameters;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;

public final class LootContextParams {
    public static final LootContextParam<BlockState> BLOCK_STATE = new LootContextParam<>();
    public static final LootContextParam<Entity> THIS_ENTITY = new LootContextParam<>();
}
