/*
 * Checks the operator-only /skills subcommands. "all" grants every upgrade at its top tier. "vein"
 * switches the hidden vein toggles off on both server and client. "reset" clears every upgrade and
 * the Arbalist requirement and restores base stats. A player without operator rights gets the chat
 * error and no change.
 */
package com.belberio.skillsui;

import static com.belberio.skillsui.PurchaseTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class CommandsTest {
    static String path(Upgrade u) {
        return u.advancementId().getPath();
    }

    @Test
    void allVeinAndResetCommands() {
        ServerPlayer p = Host.join();
        Host.command("skills all");
        for (Upgrade u : Upgrade.ALL_UPGRADES) {
            // Multi-tier upgrades are checked by their top tier, others by their impossible
            // criterion.
            assertTrue(done(p, path(u), u.isMultiTier() ? "tier" + u.maxTier() : "impossible"), u.id());
        }
        assertEquals(24, health(p));
        assertEquals(1.5, breakSpeed(p), 1e-9);
        assertTrue(SkillsUiClient.isUpgradeOwned("vitality"));
        Host.command("skills vein");
        // The vein command turns off both hidden vein toggles, while buy_max stays on.
        assertFalse(SkillsMining.isVeinEnabled(p, "hidden_vein_overworld") || SkillsMining.isVeinEnabled(p, "hidden_vein_nether"));
        assertFalse(SkillsUiClient.isVeinEnabled("hidden_vein_nether"));
        assertTrue(SkillsMining.isVeinEnabled(p, "buy_max"));
        // The requirement is granted so that reset can be shown to clear it too.
        p.getAdvancements().award(Host.advancement("combat/arbalist"), "requirement");
        Host.command("skills reset");
        for (Upgrade u : Upgrade.ALL_UPGRADES) {
            // After a reset even tier1 is gone.
            assertFalse(done(p, path(u), u.isMultiTier() ? "tier1" : "impossible"), u.id());
        }
        assertFalse(done(p, "combat/arbalist", "requirement"));
        assertEquals(20, health(p));
        assertEquals(1.0, breakSpeed(p), 1e-9);
        assertTrue(SkillsMining.isVeinEnabled(p, "hidden_vein_nether") && SkillsUiClient.isVeinEnabled("hidden_vein_nether"));
        assertFalse(SkillsUiClient.isUpgradeOwned("vitality"));
    }

    @Test
    void aPlayerWithoutOperatorRightsIsRefused() {
        // Permission level 0 also skips the reset that join performs for operators, so the upgrade
        // owned next survives.
        ServerPlayer p = Host.join(0);
        Host.own(p, "mining/hidden_vein_overworld");
        Host.command("skills all");
        Host.command("skills vein");
        Host.command("skills reset");
        var chat = Host.MC.getConnection().chat();
        // Only the last chat line is checked; each of the three commands is refused the same way.
        assertEquals("Unknown or incomplete command", chat.get(chat.size() - 1).getString());
        assertFalse(done(p, "combat/vitality", "impossible"));
        assertTrue(done(p, "mining/hidden_vein_overworld", "impossible"));
        assertTrue(SkillsMining.isVeinEnabled(p, "hidden_vein_overworld"));
    }
}
