// Stand-in for Minecraft (not the game): an item kind; its registry id names it.
package net.minecraft.world.item;

public class Item {
}
