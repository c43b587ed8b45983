/*
 * Immutable description of one purchasable skill upgrade, built by UpgradeLoader from JSON and
 * kept in the static ALL_UPGRADES list. Each kind fills only the fields it uses and leaves the
 * others at 0, an empty list, overworld or a null attribute.
 */
package com.belberio.skillsui;

import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public record Upgrade(
        String skillId,
        String id,
        int cost,
        Holder<Attribute> attribute,
        double amount,
        AttributeModifier.Operation operation,
        double xpBoostPercent,
        String requiredCriterion,
        String revealedTitle,
        String revealedDescription,
        double breedBonusPercent,
        double tripleBreedBonusPercent,
        double greenThumbBonusPercent,
        List<OreChance> oreChances,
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
) {
    /**
     * The loader turns a maxTier of 0 or less into 1, so a file without maxTier is always
     * single-tier.
     */
    public boolean isMultiTier() { return maxTier > 1; }

    public record OreChance(String item, double percent) {}

    /**
     * skillId mining and id vein_miner give skillsui:mining/vein_miner. SkillsXp looks up this
     * advancement to decide whether a single-tier upgrade is owned.
     */
    public Identifier advancementId() {
        return Identifier.fromNamespaceAndPath("skillsui", skillId + "/" + id);
    }

    public Identifier modifierId() {
        return Identifier.fromNamespaceAndPath("skillsui", "upgrade_" + skillId + "_" + id);
    }

    /**
     * The list is filled during class initialization, so the first use of Upgrade scans the mod's
     * data files. A bad file leaves out its entry instead of failing initialization.
     */
    public static final List<Upgrade> ALL_UPGRADES = UpgradeLoader.loadAll();
}
