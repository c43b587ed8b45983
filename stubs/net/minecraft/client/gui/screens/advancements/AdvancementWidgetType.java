// Stand-in for Minecraft (not the game): the obtained/unobtained look of an advancement node.
package net.minecraft.client.gui.screens.advancements;

import net.minecraft.advancements.AdvancementType;
import net.minecraft.resources.Identifier;

public enum AdvancementWidgetType {
    OBTAINED("obtained"),
    UNOBTAINED("unobtained");

    private final String name;

    AdvancementWidgetType(String name) {
        this.name = name;
    }

    public Identifier boxSprite() {
        return Identifier.withDefaultNamespace("advancements/box_" + name);
    }

    public Identifier frameSprite(AdvancementType type) {
        return Identifier.withDefaultNamespace("advancements/" + type.getSerializedName() + "_frame_" + name);
    }
}
