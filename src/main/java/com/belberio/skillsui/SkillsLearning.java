/*
 * Answers server-side questions about learning-related upgrades by scanning Upgrade.ALL_UPGRADES.
 * For each relevant upgrade it looks up the upgrade's advancement on the server and reads the
 * player's progress on it. The boolean checks treat an upgrade as owned once its whole advancement
 * is done, and totalEfficientEnchantChance sums percent values. ownedTierCount counts tier
 * criteria, and SkillsCombat and SkillsBreeding call it for tiered bonuses. No state is kept here,
 * so each call rereads current progress.
 */
package com.belberio.skillsui;

import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.server.level.ServerPlayer;

public class SkillsLearning {
    /**
     * Returns true if the player owns the second_wind upgrade.
     */
    public static boolean isSecondWindOwned(ServerPlayer player) {
        // The loop does not stop at the first id match. If the id appears more than once, any
        // owned entry returns true, and an absent id falls through to false.
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"second_wind".equals(upgrade.id())) continue;
            // An id whose advancement isn't loaded on the server reads as not owned instead of
            // failing.
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the player owns the free_anvil upgrade.
     */
    public static boolean isFreeAnvilOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"free_anvil".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the player owns the buy_max upgrade.
     */
    public static boolean isBuyMaxOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"buy_max".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * True if the player owns Quick Buy.
     */
    public static boolean isQuickBuyOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"quick_buy".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /** True if the player owns Undo Purchase. */
    public static boolean isUndoPurchaseOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"undo_purchase".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /** True if the player owns the undo_purchase_plus upgrade. */
    public static boolean isUndoPurchaseUpgraded(ServerPlayer player) {
        // Checked on its own; this method does not require undo_purchase to be owned as well.
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"undo_purchase_plus".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /** True if the player owns the undo_purchase_history upgrade. */
    public static boolean isUndoPurchaseHistoryOwned(ServerPlayer player) {
        // Like the other undo checks, this reads only its own advancement, with no dependency on
        // the base upgrade.
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"undo_purchase_history".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /** True if the player owns Grindstone Refund. */
    public static boolean isGrindstoneRefundOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"grindstone_refund".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the combined efficient-enchant chance from owned upgrades, as a fraction
     * (sum of efficient_enchant_percent / 100). Returns 0 when nothing is owned.
     */
    public static double totalEfficientEnchantChance(ServerPlayer player) {
        double total = 0.0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            // Upgrades with a zero percent are skipped before any advancement lookup.
            if (upgrade.efficientEnchantPercent() == 0.0) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                // Percents add linearly. Owned upgrades of 5 and 10 give 0.05 + 0.10 = 0.15, and
                // nothing caps the sum at 1.0.
                total += upgrade.efficientEnchantPercent() / 100.0;
            }
        }
        // Stays 0.0 when no upgrade with a nonzero percent is owned.
        return total;
    }

    /**
     * Walks the tier{1..maxTier} criteria contiguously and returns how many have been granted.
     */
    public static int ownedTierCount(ServerPlayer player, Upgrade upgrade) {
        // An unknown advancement counts as zero tiers.
        var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
        if (advancement == null) return 0;
        AdvancementProgress progress = player.getAdvancements().getOrStartProgress(advancement);
        int tier = 0;
        // Counts from tier1 up to maxTier inclusive and stops at the first gap. With tier1 and
        // tier3 granted but not tier2, the result is 1. A maxTier of 0 yields 0.
        for (int i = 1; i <= upgrade.maxTier(); i++) {
            // A missing criterion name returns null here, which ends the count just as an
            // ungranted one does.
            var criterion = progress.getCriterion("tier" + i);
            if (criterion == null || !criterion.isDone()) break;
            tier++;
        }
        return tier;
    }
}
