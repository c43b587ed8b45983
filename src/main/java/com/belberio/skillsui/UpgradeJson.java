/*
 * Shape that Gson reads from each skill_upgrade JSON file before UpgradeLoader maps it into
 * Upgrade. Fields missing from a file come back as 0 or null, and the loader replaces maxTier,
 * oreChances and oreScope with defaults in those cases.
 */
package com.belberio.skillsui;

import java.util.List;

/**
 * There is no skillId or id here, because the loader takes both from the file's path rather than
 * its contents.
 */
record UpgradeJson(
        int cost,
        String attribute,
        double amount,
        String operation,
        String requiredCriterion,
        String revealedTitle,
        String revealedDescription,
        double breedBonusPercent,
        double tripleBreedBonusPercent,
        double greenThumbBonusPercent,
        List<Upgrade.OreChance> oreChances,
        String oreScope,
        double netherGoldLuckPercent,
        double growthSpeedPercent,
        double breedCooldownPercent,
        double efficientEnchantPercent,
        String revealedFrame,
        double tradeDiscountPercent,
        double passiveXpPerMinute,
        int maxTier,
        int costPerTier
) {}
