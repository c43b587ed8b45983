// Stand-in for Minecraft (not the game): the grindstone: slots 0 and 1 take enchanted items, slot 2 gives them back without enchantments but their curses.
package net.minecraft.world.inventory;

import it.unimi.dsi.fastutil.objects.Object2IntMap;
import java.util.List;
import net.minecraft.core.Holder;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

public class GrindstoneMenu extends AbstractContainerMenu {
    private final Container resultSlots = new SimpleContainer(1);
    final Container repairSlots = new SimpleContainer(2) {
        @Override
        public void setItem(int slot, ItemStack stack) {
            super.setItem(slot, stack);
            createResult();
        }
    };

    public GrindstoneMenu() {
        addSlot(new Slot(repairSlots, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                // Only enchanted stacks fit here, unlike Minecraft, whose grindstone also takes
                // damaged items without enchantments.
                return !stack.getEnchantments().levels().isEmpty();
            }
        });
        addSlot(new Slot(repairSlots, 1) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return !stack.getEnchantments().levels().isEmpty();
            }
        });
        addSlot(new Slot(resultSlots, 0) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return false;
            }

            @Override
            public void onTake(Player player, ItemStack stack) {
                repairSlots.setItem(0, ItemStack.EMPTY);
                repairSlots.setItem(1, ItemStack.EMPTY);
                super.onTake(player, stack);
            }
        });
    }

    /** One input, or two of the same item, give that item bare but for the inputs' curses. */
    private void createResult() {
        ItemStack first = repairSlots.getItem(0), second = repairSlots.getItem(1);
        ItemStack input = first.isEmpty() ? second : first;
        boolean ok = !input.isEmpty() && (first.isEmpty() || second.isEmpty() || first.getItem() == second.getItem());
        ItemStack result = ok ? new ItemStack(input.getItem(), input.getCount()) : ItemStack.EMPTY;
        for (ItemStack stack : List.of(first, second)) {
            for (Object2IntMap.Entry<Holder<Enchantment>> entry : stack.getEnchantments().entrySet()) {
                if (ok && entry.getKey().is(EnchantmentTags.CURSE)) result.enchant(entry.getKey(), entry.getIntValue());
            }
        }
        resultSlots.setItem(0, result);
    }
}
