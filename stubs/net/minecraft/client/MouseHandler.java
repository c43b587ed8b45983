// Stand-in for Minecraft (not the game): the mouse position, kept in GUI-scaled pixels.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

public class MouseHandler {
    double xpos;
    double ypos;

    public double getScaledXPos(Window window) {
        return Math.min(xpos, window.guiScaledWidth());
    }

    public double getScaledYPos(Window window) {
        return Math.min(ypos, window.guiScaledHeight());
    }
}
