/*
 * Shortens a crossbow's charge time for server players by dividing the vanilla charge duration by
 * one plus their bow-speed bonus, with a floor of one tick.
 */
package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsCombat;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Bowman mastery extends to crossbows: the charge duration reported by
 * {@link CrossbowItem#getChargeDuration} is shortened by the same
 * {@link SkillsCombat#bowSpeedBonus}.
 */
@Mixin(CrossbowItem.class)
public class CrossbowMasterySpeedMixin {

    @ModifyReturnValue(
        method = "getChargeDuration",
        at = @At("RETURN")
    )
    private static int skillsui$fasterCharge(int original, ItemStack stack, LivingEntity shooter) {
        // Mobs and any non-server player object keep the vanilla duration untouched.
        if (!(shooter instanceof ServerPlayer player)) {
            return original;
        }
        double bonus = SkillsCombat.bowSpeedBonus(player);
        if (bonus <= 0) {
            return original;
        }
        // For example, a 25-tick charge with a 0.25 bonus gives round(25 / 1.25) = 20 ticks; the
        // max keeps the result from reaching zero.
        return Math.max(1, (int) Math.round(original / (1 + bonus)));
    }
}
