// Stand-in for Minecraft (not the game): the anvil; taking its result costs levels.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class AnvilMenu extends ItemCombinerMenu {
    /** Host: the levels the shown result costs. */
    public int cost;

    public AnvilMenu(Player player) {
        super(player);
    }

    public void onTake(Player player, ItemStack stack) {
        player.giveExperienceLevels(-cost);
        cost = 0;
    }
}
