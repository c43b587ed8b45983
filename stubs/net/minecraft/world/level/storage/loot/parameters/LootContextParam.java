// Stand-in for Minecraft (not the game): a typed key of a loot context; each constant is its own key.
package net.minecraft.world.level.storage.loot.parameters;

public final class LootContextParam<T> {
}
