/*
 * Checks undoing purchases with a right click, which is button 1. The undo upgrade must be owned,
 * the purchase must be among those shown, and a tiered upgrade gives back only its top tier while
 * its tier count is the one the purchase left. Levels, clicks and results go through
 * PurchaseTest's helpers.
 */
package com.belberio.skillsui;

import static com.belberio.skillsui.PurchaseTest.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class UndoTest {
    @Test
    void rightClickUndoesTheLastPurchase() {
        ServerPlayer p = Host.join();
        Host.own(p, "learning/undo_purchase");
        levels(p, 20);
        open();
        click("combat/vitality", 0);
        click("combat/vitality", 1);
        assertFalse(done(p, "combat/vitality", "impossible"));
        // Vitality cost 10 of the 20 levels; the undo brings health back to 20 and returns 5
        // levels, leaving 15.
        assertEquals(20, health(p));
        assertEquals(15, p.experienceLevel);
        assertFalse(SkillsUiClient.isUpgradeOwned("vitality"));
        assertEquals(List.of(), SkillsUiClient.getLastPurchaseIds());
    }

    @Test
    void undoNeedsTheUpgradeAndAShownPurchase() {
        ServerPlayer p = Host.join();
        levels(p, 20);
        open();
        click("combat/panic", 0);
        // Without the undo upgrade the right click is refused.
        click("combat/panic", 1);
        assertEquals(DENIED, lastSound());
        assertTrue(done(p, "combat/panic", "impossible"));
        Host.own(p, "learning/undo_purchase");
        // Berserker takes the other 12 levels and becomes the newest purchase.
        click("combat/berserker", 0);
        // Only the newest purchase is shown without the history upgrade.
        click("combat/panic", 1);
        assertEquals(DENIED, lastSound());
        assertTrue(done(p, "combat/panic", "impossible"));
        assertEquals(0, p.experienceLevel);
        Host.own(p, "learning/undo_purchase_history");
        Host.own(p, "learning/undo_purchase_plus");
        // With the history upgrade Panic is shown again and can be undone: 7 levels come back, and
        // only Berserker stays listed.
        click("combat/panic", 1);
        assertFalse(done(p, "combat/panic", "impossible"));
        assertEquals(7, p.experienceLevel);
        assertEquals(List.of("berserker"), SkillsUiClient.getLastPurchaseIds());
    }

    @Test
    void undoOfTiersTakesTheTopTierUnlessTheTiersChanged() {
        ServerPlayer p = Host.join();
        Host.own(p, "learning/undo_purchase");
        levels(p, 6);
        open();
        click("mining/speed", 0);
        click("mining/speed", 0);
        // Tiers cost 2 and then 4 (6 to 4 to 0); the undo removes tier 2 and returns 2 levels.
        click("mining/speed", 1);
        assertTrue(done(p, "mining/speed", "tier1") && !done(p, "mining/speed", "tier2"));
        assertEquals(1.1, breakSpeed(p), 1e-9);
        assertEquals(2, p.experienceLevel);
        // Setting the tiers to 3 outside a purchase changes them, so the next undo is refused and
        // no levels move.
        Host.own(p, "mining/speed", 3);
        click("mining/speed", 1);
        assertEquals(DENIED, lastSound());
        assertTrue(done(p, "mining/speed", "tier3"));
        assertEquals(2, p.experienceLevel);
    }
}
