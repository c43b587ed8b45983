/*
 * Plugs a config screen into Mod Menu, built with Cloth Config, titled Skills Debug with a single
 * Debug category. Its entries take their starting values from the current SkillsConfig static
 * fields and write back through save consumers. The screen is built anew each time the factory is
 * invoked with the parent screen.
 */
package com.belberio.skillsui;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.network.chat.Component;

public class SkillsModMenu implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // Runs on every opening, so each entry starts from the field's value at that moment and
        // shows changes made since the last opening.
        return parent -> {
            ConfigBuilder builder = ConfigBuilder.create()
                    .setParentScreen(parent)
                    .setTitle(Component.literal("Skills Debug"));

            ConfigCategory debug = builder.getOrCreateCategory(Component.literal("Debug"));
            ConfigEntryBuilder entryBuilder = ConfigEntryBuilder.create();

            // The default is what the entry's reset restores, matching the field's initializer.
            // The save consumer writes the static field only when the screen is saved.
            debug.addEntry(entryBuilder.startBooleanToggle(
                            Component.literal("Free purchases (skip XP cost)"), SkillsConfig.freePurchases)
                    .setDefaultValue(false)
                    .setTooltip(Component.literal("Purchases won't spend XP levels. Singleplayer only."))
                    .setSaveConsumer(val -> SkillsConfig.freePurchases = val)
                    .build());

            debug.addEntry(entryBuilder.startBooleanToggle(
                            Component.literal("Ignore chain order"), SkillsConfig.ignoreChainOrder)
                    .setDefaultValue(false)
                    .setTooltip(Component.literal("Lets you buy any node without owning the previous one first. Singleplayer only."))
                    .setSaveConsumer(val -> SkillsConfig.ignoreChainOrder = val)
                    .build());

            debug.addEntry(entryBuilder.startBooleanToggle(
                            Component.literal("Show debug overlay"), SkillsConfig.showDebugOverlay)
                    .setDefaultValue(false)
                    .setTooltip(Component.literal("Shows a status line in the Skills screen for why a click did or didn't purchase something."))
                    .setSaveConsumer(val -> SkillsConfig.showDebugOverlay = val)
                    .build());

            // Limits the accepted input to the 1.0–3.0 range with 1.5 as the reset value.
            // SkillsConfig.guiScale itself has no bounds.
            debug.addEntry(entryBuilder.startFloatField(
                            Component.literal("Skills GUI scale"), SkillsConfig.guiScale)
                    .setDefaultValue(1.5f)
                    .setMin(1.0f)
                    .setMax(3.0f)
                    .setTooltip(Component.literal("How much bigger the Skills (U key) window is drawn. 1.0 = vanilla size."))
                    .setSaveConsumer(val -> SkillsConfig.guiScale = val)
                    .build());

            // Returns the built screen. The save consumers above run only when the user saves it.
            return builder.build();
        };
    }
}
