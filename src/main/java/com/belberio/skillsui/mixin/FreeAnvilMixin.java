/*
 * Intercepts the experience-level charge made when an anvil result is taken, dropping it for
 * server players who own the free-anvil skill and passing it through otherwise. Each call logs the
 * level amount and ownership at info level.
 */
package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsLearning;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AnvilMenu;

import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Free Anvils: when the player owns the free-anvil skill, the experience
 * levels charged in {@link AnvilMenu#onTake} are not deducted.
 */
@Mixin(AnvilMenu.class)
public class FreeAnvilMixin {

    @Redirect(
        method = "onTake",
        at = @At(value = "INVOKE",
                 target = "Lnet/minecraft/world/entity/player/Player;giveExperienceLevels(I)V")
    )
    private void skillsui$skipXpCharge(Player player, int levels) {
        // Ownership is checked only for server players, so any other Player instance is always
        // charged.
        boolean owned = player instanceof ServerPlayer serverPlayer
            && SkillsLearning.isFreeAnvilOwned(serverPlayer);
        LoggerFactory.getLogger("SkillsUi").info(
            "FreeAnvilMixin redirect fired: levels={} owned={}", levels, owned);
        if (owned) {
            return;
        }
        // The unowned case forwards the original argument unchanged, keeping vanilla's charge
        // exactly as it was.
        player.giveExperienceLevels(levels);
    }
}
