// Stand-in for Minecraft (not the game): extra data of a block; none of the stand-in's blocks has any.
package net.minecraft.world.level.block.entity;

public abstract class BlockEntity {
}
