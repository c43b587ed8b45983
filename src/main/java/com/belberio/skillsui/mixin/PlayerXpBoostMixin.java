package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsXp;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

/**
 * Increases the amount of XP a player gains by {@link SkillsXp#totalBonus}.
 *
 * <p>The mixin modifies the first integer argument of
 * {@link Player#giveExperiencePoints(int)}; only positive amounts are boosted.</p>
 */
@Mixin(Player.class)
public class PlayerXpBoostMixin {

    /**
     * At HEAD, ordinal 0 selects the first int, which is the amount parameter.
     */
    @ModifyVariable(
        method = "giveExperiencePoints",
        at = @At("HEAD"),
        ordinal = 0
    )
    private int skillsui$boostXp(int amount) {
        Player self = (Player) (Object) this;
        // Negative amounts remove XP, so boosting them would enlarge losses; zero stays zero.
        if (amount <= 0 || !(self instanceof ServerPlayer serverPlayer)) {
            return amount;
        }
        double bonus = SkillsXp.totalBonus(serverPlayer);
        if (bonus <= 0.0) {
            return amount;
        }
        // 7 points with bonus 0.2 gives 8.4, rounded to 8.
        return (int) Math.round(amount * (1.0 + bonus));
    }
}
