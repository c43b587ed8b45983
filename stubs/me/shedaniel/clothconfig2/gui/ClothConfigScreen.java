// Stand-in for Cloth Config (not the library): the built config screen, one row per entry.
package me.shedaniel.clothconfig2.gui;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/**
 * Shows each entry only as a text row with no editing widget, unlike Cloth Config's fields. Values
 * change only through setValue, and Save & Quit is the only button.
 */
public class ClothConfigScreen extends Screen {
    private final Screen parent;
    private final List<ConfigCategory> categories;

    public ClothConfigScreen(Component title, Screen parent, Collection<ConfigCategory> categories) {
        super(title);
        this.parent = parent;
        this.categories = List.copyOf(categories);
    }

    // Host: every entry of every category, in order.
    public List<AbstractConfigListEntry<?>> entries() {
        List<AbstractConfigListEntry<?>> all = new ArrayList<>();
        categories.forEach(category -> all.addAll(category.getEntries()));
        return all;
    }

    // Host: runs every save consumer, or none while an entry is out of range (the Save button is then off).
    public boolean save() {
        if (entries().stream().anyMatch(AbstractConfigListEntry::hasError)) return false;
        entries().forEach(AbstractConfigListEntry::save);
        return true;
    }

    @Override
    protected void init() {
        addRenderableWidget(Button.builder(Component.literal("Save & Quit"), button -> {
            if (save()) onClose();
        }).build()).setPosition(width / 2 - 75, height - 28);
    }

    @Override
    public void onClose() {
        minecraft.gui.setScreen(parent);
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float a) {
        super.extractRenderState(graphics, mouseX, mouseY, a);
        graphics.centeredText(font, title, width / 2, 8, -1);
        int y = 24;
        for (ConfigCategory category : categories) {
            graphics.centeredText(font, category.getName(), width / 2, y, 0xFFFFFF55);
            y += 16;
            for (AbstractConfigListEntry<?> entry : category.getEntries()) {
                String row = entry.getFieldName().getString() + ": " + entry.getValue() + (entry.isEdited() ? " *" : "");
                graphics.text(font, row, width / 2 - 150, y, entry.hasError() ? 0xFFFF5555 : -1, true);
                if (entry.getTooltip() != null && mouseY >= y && mouseY < y + 16 && Math.abs(mouseX - width / 2) <= 150) {
                    graphics.setTooltipForNextFrame(font, entry.getTooltip(), mouseX, mouseY);
                }
                y += 16;
            }
        }
    }
}
