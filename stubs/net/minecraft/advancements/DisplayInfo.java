// Stand-in for Minecraft (not the game): how an advancement is shown: icon, title, description, frame, hidden, and its place in the tree.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStackTemplate;

public class DisplayInfo {
    private final ItemStackTemplate icon;
    private final Component title;
    private final Component description;
    private final AdvancementType type;
    private final boolean hidden;
    private float x;
    private float y;

    public DisplayInfo(ItemStackTemplate icon, Component title, Component description, AdvancementType type, boolean hidden) {
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.type = type;
        this.hidden = hidden;
    }

    /** Set by the client's layout, in grid cells. */
    public void setLocation(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public ItemStackTemplate getIcon() {
        return icon;
    }

    public Component getTitle() {
        return title;
    }

    public Component getDescription() {
        return description;
    }

    public AdvancementType getType() {
        return type;
    }

    public boolean isHidden() {
        return hidden;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }
}
