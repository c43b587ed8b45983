// Stand-in for Minecraft (not the game): the enchanting table: slot 0 the item, slot 1 the lapis.
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class EnchantmentMenu extends AbstractContainerMenu {
    private final Container enchantSlots = new SimpleContainer(2);

    public EnchantmentMenu() {
        addSlot(new Slot(enchantSlots, 0));
        addSlot(new Slot(enchantSlots, 1));
    }

    /** Button 0, 1 or 2 costs 1, 2 or 3 lapis and levels; false when the player cannot pay. */
    public boolean clickMenuButton(Player player, int button) {
        int cost = button + 1;
        ItemStack lapis = enchantSlots.getItem(1);
        if (button < 0 || button > 2 || enchantSlots.getItem(0).isEmpty() || lapis.getItem() != Items.LAPIS_LAZULI
                || lapis.getCount() < cost || player.experienceLevel < cost) {
            return false;
        }
        lapis.shrink(cost);
        player.giveExperienceLevels(-cost);
        return true;
    }
}
