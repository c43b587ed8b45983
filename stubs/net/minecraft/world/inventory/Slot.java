// Stand-in for Minecraft (not the game): one slot of a menu, showing a slot of a container.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    private final Container container;
    private final int slot;

    public Slot(Container container, int slot) {
        this.container = container;
        this.slot = slot;
    }

    public ItemStack getItem() {
        return container.getItem(slot);
    }

    public boolean mayPlace(ItemStack stack) {
        return true;
    }

    /** Host: the player puts the stack here; false when the slot refuses it. */
    public boolean safeInsert(ItemStack stack) {
        if (!mayPlace(stack)) return false;
        container.setItem(slot, stack);
        return true;
    }

    /** The player took the stack out of this slot into the inventory. */
    public void onTake(Player player, ItemStack stack) {
        player.getInventory().add(stack);
    }
}
