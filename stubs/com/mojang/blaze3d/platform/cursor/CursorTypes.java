// Stand-in for Minecraft (not the game): the cursor shapes a screen can request.
package com.mojang.blaze3d.platform.cursor;

public enum CursorTypes { RESIZE_ALL, RESIZE_EW, RESIZE_NS }
