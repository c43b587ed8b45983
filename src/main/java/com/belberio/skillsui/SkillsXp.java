/*
 * Adds up a player's XP bonus as a fraction across every loaded upgrade whose xpBoostPercent is
 * nonzero. Multi-tier upgrades count the tiers the player owns, and the others count only when
 * their advancement is completed.
 */
package com.belberio.skillsui;

import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.server.level.ServerPlayer;

public class SkillsXp {
    public static double totalBonus(ServerPlayer player) {
        double total = 0;
        for (Upgrade u : Upgrade.ALL_UPGRADES) {
            if (u.xpBoostPercent() == 0) continue;
            if (u.isMultiTier()) {
                // The percent becomes a fraction for each owned tier, so xpBoostPercent 5 with 3
                // owned tiers adds 0.05 * 3 = 0.15. The method returns a fraction, not a percent.
                total += u.xpBoostPercent() / 100 * SkillsLearning.ownedTierCount(player, u);
            } else {
                AdvancementHolder holder = player.level().getServer()
                        .getAdvancements()
                        .get(u.advancementId());
                // An advancement id that the server does not know gives a null holder and adds
                // nothing, the same as an unfinished advancement.
                if (holder != null && player.getAdvancements().getOrStartProgress(holder).isDone()) {
                    total += u.xpBoostPercent() / 100;
                }
            }
        }
        return total;
    }
}
