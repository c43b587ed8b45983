package com.belberio.skillsui;

import net.minecraft.server.level.ServerPlayer;

/**
 * Each total counts only upgrades whose advancement exists on the server and is fully done. A
 * missing advancement contributes nothing.
 */
public class SkillsBreeding {
    /**
     * Sum of all owned breed_bonus_percent values, as a fraction (e.g. 5% bonus = 0.05).
     */
    public static double totalDoubleBreedChance(ServerPlayer player) {
        // Additive and uncapped: 5% and 10% give 0.15, and percents summing past 100 give a value
        // above 1.0.
        double total = 0.0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (upgrade.breedBonusPercent() == 0.0) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                total += upgrade.breedBonusPercent() / 100.0;
            }
        }
        return total;
    }

    /**
     * Sum of all owned triple_breed_bonus_percent values, as a fraction.
     */
    public static double totalTripleBreedChance(ServerPlayer player) {
        double total = 0.0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (upgrade.tripleBreedBonusPercent() == 0.0) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                total += upgrade.tripleBreedBonusPercent() / 100.0;
            }
        }
        return total;
    }

    /**
     * Returns the fraction of the normal baby-animal aging to shave off, derived from
     * owned growth_speed_percent values. Each percent multiplies growth time by
     * (1 - percent/100); the result is inverted into a fraction of time skipped.
     */
    public static double totalGrowthSpeedFraction(ServerPlayer player) {
        // Multiplicative, so stacking never skips all the time unless one percent is 100. For
        // example, 20% and 25% leave 0.8 × 0.75 = 0.6, so this returns 0.4.
        double remaining = 1.0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (upgrade.growthSpeedPercent() == 0.0) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                remaining *= (1.0 - upgrade.growthSpeedPercent() / 100.0);
            }
        }
        return 1.0 - remaining;
    }

    /**
     * Combined cooldown reduction from owned breed_cooldown_percent values, as a fraction.
     * Each percent multiplies the remaining cooldown by (1 - percent/100).
     */
    public static double totalCooldownReductionFraction(ServerPlayer player) {
        // Stacks the same way as growth speed: 10% and 10% leave 0.81, so this returns 0.19 rather
        // than 0.2.
        double remaining = 1.0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (upgrade.breedCooldownPercent() == 0.0) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                remaining *= (1.0 - upgrade.breedCooldownPercent() / 100.0);
            }
        }
        return 1.0 - remaining;
    }
}
