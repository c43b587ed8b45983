// Stand-in for Minecraft (not the game): the crossbow's charge time.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;

public class CrossbowItem extends Item {
    /** Ticks to charge: 25, as no Quick Charge enchantment exists in the stand-in. */
    public static int getChargeDuration(ItemStack stack, LivingEntity shooter) {
        return 25;
    }
}
