/*
 * Handles server-side queries for mining upgrades and keeps a per-player set of switched-off
 * upgrade ids in memory, keyed by UUID. toggleVein flips an id's state, resetVein switches it back
 * on, and isVeinEnabled reads it. ownedOreChances combines ownership, scope match and this toggle
 * state to collect ore chances. The toggle state lives only in the static map.
 */
package com.belberio.skillsui;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class SkillsMining {
    /**
     * Per-player set of upgrade ids that should NOT contribute ore-generation chances.
     */
    private static final Map<UUID, Set<String>> disabledUpgradeIds = new HashMap<>();

    /**
     * Returns true unless the id is in this player's disabled set.
     */
    public static boolean isVeinEnabled(ServerPlayer player, String upgradeId) {
        var disabled = disabledUpgradeIds.get(player.getUUID());
        return disabled == null || !disabled.contains(upgradeId);
    }

    /**
     * Returns the new state, where true means enabled. The first call on a fresh id disables it
     * and returns false, and the next call re-enables it and returns true.
     */
    public static boolean toggleVein(ServerPlayer player, String upgradeId) {
        var disabled = disabledUpgradeIds.computeIfAbsent(player.getUUID(), k -> new HashSet<>());
        boolean wasEnabled = !disabled.contains(upgradeId);
        if (wasEnabled) disabled.add(upgradeId);
        else disabled.remove(upgradeId);
        return !wasEnabled;
    }

    /**
     * Re-enables the id without creating a set. It does nothing for a player who has never
     * toggled, and leaves an empty set in place.
     */
    public static void resetVein(ServerPlayer player, String upgradeId) {
        var disabled = disabledUpgradeIds.get(player.getUUID());
        if (disabled != null) disabled.remove(upgradeId);
    }

    /**
     * Returns the union of ore chances from every owned, non-disabled upgrade whose scope matches.
     */
    public static List<Upgrade.OreChance> ownedOreChances(ServerPlayer player, String scope) {
        // Chances are appended in ALL_UPGRADES order, so equal entries from different upgrades
        // both appear.
        List<Upgrade.OreChance> result = new ArrayList<>();
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (upgrade.oreChances().isEmpty()) continue;
            if (!upgrade.oreScope().equals(scope)) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            // Ownership here means the whole advancement is done. The toggle is consulted only
            // after that check.
            if (advancement == null || !player.getAdvancements().getOrStartProgress(advancement).isDone()) continue;
            if (!isVeinEnabled(player, upgrade.id())) continue;
            result.addAll(upgrade.oreChances());
        }
        return result;
    }

    /**
     * Returns true if the player owns the vein_miner upgrade.
     */
    public static boolean isVeinMinerOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"vein_miner".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true if the player owns the auto_smelt upgrade.
     */
    public static boolean isAutoSmeltOwned(ServerPlayer player) {
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (!"auto_smelt".equals(upgrade.id())) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the combined nether-gold luck chance from owned upgrades, as a fraction.
     */
    public static double totalNetherGoldLuckChance(ServerPlayer player) {
        double total = 0.0;
        for (Upgrade upgrade : Upgrade.ALL_UPGRADES) {
            if (upgrade.netherGoldLuckPercent() == 0.0) continue;
            var advancement = player.level().getServer().getAdvancements().get(upgrade.advancementId());
            if (advancement != null && player.getAdvancements().getOrStartProgress(advancement).isDone()) {
                // Percents add linearly, so owned values of 3 and 2 give 0.05.
                total += upgrade.netherGoldLuckPercent() / 100.0;
            }
        }
        return total;
    }

}
