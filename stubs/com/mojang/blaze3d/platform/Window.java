// Stand-in for Minecraft (not the game): the game window, as its GUI-scaled size.
package com.mojang.blaze3d.platform;

public record Window(int guiScaledWidth, int guiScaledHeight) {}
