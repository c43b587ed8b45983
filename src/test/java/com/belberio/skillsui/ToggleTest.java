/*
 * Checks that clicking an owned upgrade with an on/off switch flips it on the server and in its
 * tooltip, while an owned upgrade without one is refused.
 */
package com.belberio.skillsui;

import static com.belberio.skillsui.PurchaseTest.*;
import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class ToggleTest {
    @Test
    void clickingAnOwnedToggleFlipsIt() {
        ServerPlayer p = Host.join();
        Host.own(p, "mining/auto_smelt");
        Host.own(p, "mining/hidden_vein_overworld");
        Host.own(p, "combat/panic");
        open();
        // An owned toggle starts enabled.
        assertTrue(shown("mining/auto_smelt").contains("Enabled | Unlocked"));
        click("mining/auto_smelt", 0);
        // SkillsMining reads the switch on the server.
        assertFalse(SkillsMining.isVeinEnabled(p, "auto_smelt"));
        assertTrue(shown("mining/auto_smelt").contains("Disabled | Unlocked"));
        click("mining/auto_smelt", 0);
        assertTrue(SkillsMining.isVeinEnabled(p, "auto_smelt"));
        assertTrue(shown("mining/auto_smelt").contains("Enabled | Unlocked"));
        // Ore-chance upgrades toggle without being listed by id.
        click("mining/hidden_vein_overworld", 0);
        // Once disabled, the ore chance drops out of the overworld's list.
        assertTrue(SkillsMining.ownedOreChances(p, "overworld").isEmpty());
        assertTrue(shown("mining/hidden_vein_overworld").contains("Disabled | Unlocked"));
        // An owned upgrade without a toggle is denied.
        click("combat/panic", 0);
        assertEquals(DENIED, lastSound());
        // The refused click leaves Panic owned.
        assertTrue(done(p, "combat/panic", "impossible"));
    }
}
