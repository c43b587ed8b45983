/*
 * Checks the Mod Menu config screen built with Cloth Config. Its four entries start from
 * SkillsConfig. A scale outside the accepted range blocks Save & Quit and saves nothing. A valid
 * save writes every entry and resizes the Skills window. SkillsConfig holds static fields shared
 * by every test, so they are restored after each test.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.*;

import com.terraformersmc.modmenu.api.ModMenuApi;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.fabricmc.loader.api.FabricLoader;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ConfigScreenTest {
    @AfterEach
    void reset() {
        // Static config outlives the test, so its defaults are put back here, along with closing
        // any open screen.
        SkillsConfig.freePurchases = false;
        SkillsConfig.ignoreChainOrder = false;
        SkillsConfig.showDebugOverlay = false;
        SkillsConfig.guiScale = 1.5f;
        Host.closeScreen();
    }

    @SuppressWarnings("unchecked")
    static <T extends Comparable<T>> void set(ClothConfigScreen screen, int entry, T value) {
        ((AbstractConfigListEntry<T>) screen.entries().get(entry)).setValue(value);
    }

    @Test
    void modMenuConfigSavesIntoSkillsConfigAndRefusesAScaleOutOfRange() {
        Host.join();
        ModMenuApi api = FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class).get(0);
        // Creates the screen with no parent, so closing it leaves no screen open.
        ClothConfigScreen screen = (ClothConfigScreen) api.getModConfigScreenFactory().create(null);
        Host.MC.gui.setScreen(screen);
        assertTrue(SkillsScreenTest.texts(Host.MC.render()).contains("Skills Debug"));
        assertEquals(List.of("Free purchases (skip XP cost)", "Ignore chain order", "Show debug overlay", "Skills GUI scale"),
                screen.entries().stream().map(e -> e.getFieldName().getString()).toList());
        assertEquals(List.of(false, false, false, 1.5f), screen.entries().stream().map(e -> (Object) e.getValue()).toList());
        set(screen, 0, true);
        set(screen, 1, true);
        set(screen, 2, true);
        // 0.9 and 3.1 are both refused. The screen stays open and even the three booleans already
        // set true are not saved.
        for (float bad : new float[]{0.9f, 3.1f}) {
            set(screen, 3, bad);
            SkillsScreenTest.clickText("Save & Quit");
            assertSame(screen, Host.MC.gui.screen());
            assertFalse(SkillsConfig.freePurchases);
            assertEquals(1.5f, SkillsConfig.guiScale);
        }
        set(screen, 3, 3.0f);
        SkillsScreenTest.clickText("Save & Quit");
        // A successful save closes the screen.
        assertNull(Host.MC.gui.screen());
        assertTrue(SkillsConfig.freePurchases && SkillsConfig.ignoreChainOrder && SkillsConfig.showDebugOverlay);
        assertEquals(3.0f, SkillsConfig.guiScale);
        // the saved scale takes effect: the Skills window is three times the base 252x140
        int[] w = SkillsScreenTest.win(Host.openSkills());
        // 756 = 3 × 252 and 420 = 3 × 140.
        assertEquals(756, w[2] - w[0]);
        assertEquals(420, w[3] - w[1]);
    }
}
