/*
 * Builds the full upgrade list from JSON files under data/skillsui/skill_upgrade in each root path
 * of the skillsui mod. Each file is parsed into UpgradeJson, and its skill and id come from its
 * location. Its attribute string then decides how fields copy into Upgrade: a fixed set of
 * skillsui: kinds is mapped by hand with no attribute holder, and any other string must name a
 * registered attribute. A file that fails is logged and skipped, so the remaining files still
 * load.
 */
package com.belberio.skillsui;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UpgradeLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("SkillsUi");
    /**
     * One Gson instance is reused for every file and matches JSON keys to UpgradeJson components
     * by name.
     */
    private static final Gson GSON = new Gson();

    /**
     * Results from all roots go into one list in scan order. The same relative file found in two
     * roots produces two entries, because nothing removes duplicates.
     */
    public static List<Upgrade> loadAll() {
        List<Upgrade> result = new ArrayList<>();
        // orElseThrow throws NoSuchElementException if the skillsui mod is not loaded. Because
        // this runs while Upgrade initializes, that failure also fails Upgrade's class
        // initialization.
        var container = FabricLoader.getInstance().getModContainer("skillsui").orElseThrow();
        // A mod can have several root paths, and each one is checked for its own data folder.
        for (Path root : container.getRootPaths()) {
            loadFrom(root.resolve("data/skillsui/skill_upgrade"), result);
        }
        return result;
    }

    /**
     * Walks dir recursively and adds one Upgrade to result for each .json file that parses and
     * maps successfully. A failure in one file does not stop the others.
     */
    private static void loadFrom(Path dir, List<Upgrade> result) {
        // A root that has no such folder is skipped without logging.
        if (!Files.isDirectory(dir)) return;
        // try-with-resources closes the directory stream that Files.walk opens.
        try (var paths = Files.walk(dir)) {
            // Only paths ending in .json are read, and all other files are ignored.
            for (Path file : paths.filter(p -> p.toString().endsWith(".json")).toList()) {
                try {
                    // Malformed JSON, an unreadable file, an unparseable identifier or an unknown
                    // operation throws at this point or later, and the per-file catch handles it.
                    UpgradeJson data = GSON.fromJson(Files.readString(file), UpgradeJson.class);
                    // The first folder under dir names the skill:
                    // skill_upgrade/mining/sub/vein.json gives skillId mining, ignoring the deeper
                    // folder. A file placed directly in dir gives its own file name, such as
                    // vein.json.
                    String skillId = dir.relativize(file).getName(0).toString();
                    String fileName = file.getFileName().toString();
                    // Removes the five-character .json suffix, so vein_miner.json becomes id
                    // vein_miner.
                    String id = fileName.substring(0, fileName.length() - ".json".length());

                    // The skillsui: kinds are matched before the registry lookup below, so they
                    // never need a registered attribute. They are stored with a null attribute and
                    // amount 0 unless noted otherwise.
                    if ("skillsui:xp_boost".equals(data.attribute())) {
                        // For xp_boost the JSON amount is stored as xpBoostPercent, which SkillsXp
                        // reads, so amount 5 means 5% per tier. maxTier and costPerTier come from
                        // the file.
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, data.amount(),
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                        continue;
                    }

                    // Keeps only breedBonusPercent. The tier is fixed at 1 and costPerTier at 0
                    // whatever the file says.
                    if ("skillsui:double_breed".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                data.breedBonusPercent(), 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // Keeps both breedBonusPercent and tripleBreedBonusPercent.
                    if ("skillsui:triple_breed".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                data.breedBonusPercent(), data.tripleBreedBonusPercent(), 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // Missing oreChances become an empty list, and a missing oreScope becomes
                    // overworld, the same value the other kinds store.
                    if ("skillsui:hidden_vein".equals(data.attribute())) {
                        List<Upgrade.OreChance> oreChances =
                                data.oreChances() != null ? data.oreChances() : List.of();
                        String oreScope = data.oreScope() != null ? data.oreScope() : "overworld";
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, oreChances, oreScope, 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // This kind and the flag kinds below carry no numeric effect. They keep only
                    // cost, the criterion, the revealed text and frame, and a single tier.
                    if ("skillsui:second_wind".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // Keeps maxTier and costPerTier from the file but no numeric effect value.
                    if ("skillsui:passive_income_speed".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                        continue;
                    }

                    if ("skillsui:quick_buy".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:vein_miner".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:auto_smelt".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:tree_search".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:undo_purchase_history".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:undo_purchase_upgrade".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:undo_purchase".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:buy_max".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:free_anvil".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:netherite_fortune".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // Keeps only netherGoldLuckPercent.
                    if ("skillsui:nether_gold_luck".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", data.netherGoldLuckPercent(), 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:panic".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:berserker".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // The bow and axe kinds keep the JSON amount and the tier settings, but they
                    // have no attribute holder and an xpBoostPercent of 0.
                    if ("skillsui:bow_speed".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, data.amount(),
                                AttributeModifier.Operation.ADD_VALUE, 0.0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                        continue;
                    }

                    // Mapped the same way as bow_speed.
                    if ("skillsui:piercing_shot".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, data.amount(),
                                AttributeModifier.Operation.ADD_VALUE, 0.0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                        continue;
                    }

                    if ("skillsui:bow_damage".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, data.amount(),
                                AttributeModifier.Operation.ADD_VALUE, 0.0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                        continue;
                    }

                    if ("skillsui:axeman".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, data.amount(),
                                AttributeModifier.Operation.ADD_VALUE, 0.0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                        continue;
                    }

                    // Keeps only growthSpeedPercent.
                    if ("skillsui:fast_growth".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, data.growthSpeedPercent(), 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // Keeps only breedCooldownPercent.
                    if ("skillsui:breed_cooldown".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, data.breedCooldownPercent(), 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // Keeps only efficientEnchantPercent.
                    if ("skillsui:efficient_enchant".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, data.efficientEnchantPercent(), data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:enchant_insight".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    if ("skillsui:grindstone_refund".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, 1, 0));
                        continue;
                    }

                    // Keeps only tradeDiscountPercent.
                    if ("skillsui:trade_scholar".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), data.tradeDiscountPercent(), 0, 1, 0));
                        continue;
                    }

                    // Keeps passiveXpPerMinute along with maxTier and costPerTier.
                    if ("skillsui:passive_xp".equals(data.attribute())) {
                        result.add(new Upgrade(skillId, id, data.cost(), null, 0.0,
                                AttributeModifier.Operation.ADD_VALUE, 0,
                                data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                                0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, data.passiveXpPerMinute(), data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                        continue;
                    }

                    // Any other string must parse as an identifier. A string that fails to parse
                    // throws here and is caught by the per-file catch.
                    Attribute attributeValue = BuiltInRegistries.ATTRIBUTE.getValue(Identifier.parse(data.attribute()));
                    // A null lookup result means no attribute is registered under that id, so the
                    // file is logged and skipped instead of being stored.
                    if (attributeValue == null) {
                        LOGGER.error("Unknown attribute '{}' in {}, skipping", data.attribute(), file);
                        continue;
                    }
                    // Wraps the registered value as the Holder that Upgrade stores.
                    Holder<Attribute> attribute = BuiltInRegistries.ATTRIBUTE.wrapAsHolder(attributeValue);

                    // Uppercasing with Locale.ROOT lets add_value match ADD_VALUE whatever the
                    // system locale. An unknown name throws IllegalArgumentException and a missing
                    // one throws NullPointerException, and the per-file catch handles both.
                    AttributeModifier.Operation operation =
                            AttributeModifier.Operation.valueOf(data.operation().toUpperCase(Locale.ROOT));

                    // Registry-backed upgrades keep amount and operation and never carry an XP
                    // boost. Like the multi-tier kinds, they take maxTier (at least 1) and
                    // costPerTier from the file.
                    result.add(new Upgrade(skillId, id, data.cost(), attribute, data.amount(), operation, 0.0,
                            data.requiredCriterion(), data.revealedTitle(), data.revealedDescription(),
                            0, 0, 0, List.of(), "overworld", 0, 0, 0, 0, data.revealedFrame(), 0, 0, data.maxTier() > 0 ? data.maxTier() : 1, data.costPerTier()));
                } catch (Exception e) {
                    // Per-file catch: this file is left out and scanning goes on with the next
                    // path.
                    LOGGER.error("Failed to load skill upgrade {}", file, e);
                }
            }
        } catch (IOException e) {
            // If the folder walk cannot be opened, this root contributes no upgrades, but the
            // other roots are still scanned.
            LOGGER.error("Failed to scan skill_upgrade directory {}", dir, e);
        }
    }
}
