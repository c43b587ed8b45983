package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsCombat;
import com.llamalad7.mixinextras.sugar.Local;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.BowItem;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

/**
 * Bowman mastery: the bow draws faster (see {@link SkillsCombat#bowSpeedBonus}).
 * The draw duration passed to {@link BowItem#getPowerForTime} in
 * {@link BowItem#releaseUsing} is inflated, so the bow behaves as if it had
 * been held longer than it really was.
 */
@Mixin(BowItem.class)
public class BowMasterySpeedMixin {

    /**
     * Only the argument to getPowerForTime changes, so draw power rises while the real hold time
     * stays as measured.
     */
    @ModifyArg(
        method = "releaseUsing",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/item/BowItem;getPowerForTime(I)F"
        )
    )
    private int skillsui$fasterDraw(int useDuration, @Local(argsOnly = true) LivingEntity livingEntity) {
        // Mobs and client-side calls keep the measured duration.
        if (!(livingEntity instanceof ServerPlayer player)) {
            return useDuration;
        }
        double bonus = SkillsCombat.bowSpeedBonus(player);
        if (bonus <= 0) {
            return useDuration;
        }
        // 10 ticks held with bonus 0.5 counts as 15.
        return (int) Math.round(useDuration * (1 + bonus));
    }
}
