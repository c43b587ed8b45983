// Stand-in for Minecraft (not the game): the client's screen slot.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;

public class Gui {
    private final Minecraft minecraft;
    private Screen screen;

    public Gui(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public Screen screen() {
        return screen;
    }

    // The old screen is told it was removed before the new one is laid out at the window's size.
    public void setScreen(Screen next) {
        Screen old = screen;
        screen = next;
        if (old != null) old.removed();
        if (next != null) next.init(minecraft, minecraft.getWindow().guiScaledWidth(), minecraft.getWindow().guiScaledHeight());
    }
}
