// Stand-in for Minecraft (not the game): an enchantment; its registry key names it.
package net.minecraft.world.item.enchantment;

public final class Enchantment {
}
