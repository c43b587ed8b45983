package com.belberio.skillsui;

import net.minecraft.server.level.ServerPlayer;

public class SkillsCombat {
    /**
     * Flat pierce levels added once arbalist is bought, independent of its amount.
     */
    private static final int ARBALIST_PIERCE_BONUS = 5;

    /**
     * True if the player owns the panic upgrade.
     */
    public static boolean isPanicOwned(ServerPlayer player) {
        // Ownership here means the whole advancement is done, not just one tier criterion.
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"panic".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if the player owns the berserker upgrade.
     */
    public static boolean isBerserkerOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"berserker".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the bonus critical-hit damage from owned axeman tiers:
     * amount × ownedTierCount.
     */
    public static float axemanCritBonus(ServerPlayer player) {
        // Returns at the first axeman entry, giving 0 if there is none or no tier is owned. For
        // example, amount 2.0 with 3 tiers gives 6.0.
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"axeman".equals(upgrade.id())) continue;
            int owned = SkillsLearning.ownedTierCount(player, upgrade);
            return (float) (upgrade.amount() * owned);
        }
        return 0;
    }

    /** True if the upgrade's "impossible" criterion has been granted. */
    private static boolean isHiddenQuestBought(ServerPlayer player, Upgrade upgrade) {
        var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
        if (advancement == null) return false;
        var progress = player.getAdvancements().getOrStartProgress(advancement);
        // Only the "impossible" criterion counts, so other criteria on this advancement being done
        // don't mark arbalist as bought.
        var crit = progress.getCriterion("impossible");
        return crit != null && crit.isDone();
    }

    /**
     * Returns the bonus arrow damage to apply, summed across owned upgrades:
     * bow_mastery contributes amount × ownedTierCount, and arbalist contributes amount once
     * it's bought.
     */
    public static double bowDamageBonus(ServerPlayer player) {
        // Both upgrades can add in the same call. For example, bow_mastery at 0.5 × 4 tiers plus
        // arbalist at 2.0 gives 4.0.
        double total = 0.0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if ("bow_mastery".equals(upgrade.id())) {
                int owned = SkillsLearning.ownedTierCount(player, upgrade);
                total += upgrade.amount() * owned;
            } else if ("arbalist".equals(upgrade.id()) && isHiddenQuestBought(player, upgrade)) {
                total += upgrade.amount();
            }
        }
        return total;
    }

    /**
     * Returns the bow speed bonus from owned power_shot tiers: amount × ownedTierCount.
     * Returns 0 when the upgrade isn't owned.
     */
    public static double bowSpeedBonus(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"power_shot".equals(upgrade.id())) continue;
            return upgrade.amount() * SkillsLearning.ownedTierCount(player, upgrade);
        }
        return 0;
    }

    /**
     * Returns extra pierce levels to apply to arrows, summed across owned upgrades:
     * piercing_shot contributes amount × ownedTierCount, and arbalist contributes
     * ARBALIST_PIERCE_BONUS once it's bought.
     */
    public static int piercingShotBonus(ServerPlayer player) {
        int total = 0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if ("piercing_shot".equals(upgrade.id())) {
                int owned = SkillsLearning.ownedTierCount(player, upgrade);
                // Rounded per upgrade: amount 0.5 with 3 tiers gives 1.5, which rounds to 2.
                total += Math.round(upgrade.amount() * owned);
            } else if ("arbalist".equals(upgrade.id()) && isHiddenQuestBought(player, upgrade)) {
                total += ARBALIST_PIERCE_BONUS;
            }
        }
        return total;
    }

}
