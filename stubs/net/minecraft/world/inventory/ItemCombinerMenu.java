// Stand-in for Minecraft (not the game): a menu that combines inputs into a result for its player.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;

public abstract class ItemCombinerMenu extends AbstractContainerMenu {
    protected final Player player;

    protected ItemCombinerMenu(Player player) {
        this.player = player;
    }
}
