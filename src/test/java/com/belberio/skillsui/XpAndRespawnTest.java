/*
 * Tests two learning skills through joined players: xp_boost, whose expected totals rise by a
 * tenth per owned tier for gained points only, and second_wind, which keeps experience across a
 * death respawn. The respawn helper sets the old player's experience to level 7, total 123 and
 * progress 0.5 before respawning, so a kept value shows up as exactly those numbers.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class XpAndRespawnTest {
    @Test
    void xpBoostRaisesPickedUpPointsByOwnedTiers() {
        ServerPlayer none = Host.join(), three = Host.join();
        Host.own(three, "learning/xp_boost", 3);
        // The player without the skill is the baseline and keeps 20, while three tiers turn the
        // same 20 into 26.
        none.giveExperiencePoints(20);
        three.giveExperiencePoints(20);
        assertEquals(20, none.totalExperience);
        assertEquals(26, three.totalExperience);
    }

    @Test
    void negativeXpIsNotBoosted() {
        ServerPlayer player = Host.join();
        Host.own(player, "learning/xp_boost", 5);
        player.giveExperiencePoints(100);
        // Five tiers turn 100 into 150, and the negative amount then takes off a plain 10, which
        // gives 140.
        player.giveExperiencePoints(-10);
        assertEquals(140, player.totalExperience);
    }

    private static ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        old.experienceLevel = 7;
        old.totalExperience = 123;
        old.experienceProgress = 0.5F;
        return Host.SERVER.getPlayerList().respawn(old, keepEverything);
    }

    private static void assertKept(ServerPlayer player, int level, int total, float progress) {
        assertEquals(level, player.experienceLevel);
        assertEquals(total, player.totalExperience);
        assertEquals(progress, player.experienceProgress);
    }

    @Test
    void secondWindKeepsExperienceOnDeathOnlyWhenOwned() {
        ServerPlayer owner = Host.join();
        Host.own(owner, "learning/second_wind");
        assertKept(respawn(owner, false), 7, 123, 0.5F);
        // A fresh player without the skill loses all three values on a death respawn and ends at
        // 0, 0 and 0.
        assertKept(respawn(Host.join(), false), 0, 0, 0F);
    }

    @Test
    void keepEverythingRespawnIsLeftToVanilla() {
        assertKept(respawn(Host.join(), true), 7, 123, 0.5F);
        ServerPlayer owner = Host.join();
        Host.own(owner, "learning/second_wind");
        assertKept(respawn(owner, true), 7, 123, 0.5F);
    }
}
