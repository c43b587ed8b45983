package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsCombat;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.Constant;
import org.spongepowered.asm.mixin.injection.ModifyConstant;

/**
 * Axeman mastery: a flat bonus to the critical-hit damage multiplier (see
 * {@link SkillsCombat#axemanCritBonus}). Vanilla multiplies crit damage by a
 * hardcoded 1.5 in {@link Player#attack}; this swaps that constant.
 */
@Mixin(Player.class)
public class AxemanMixin {

    /**
     * With no ordinal this matches every 1.5F literal in attack, and each gets the same bonus.
     */
    @ModifyConstant(
        method = "attack",
        constant = @Constant(floatValue = 1.5F)
    )
    private float skillsui$axemanCritMultiplier(float original) {
        Player self = (Player) (Object) this;
        // Non-server players keep vanilla's 1.5; a bonus of 0.25 makes crits multiply by 1.75.
        if (!(self instanceof ServerPlayer player)) {
            return original;
        }
        return original + SkillsCombat.axemanCritBonus(player);
    }
}
