// Stand-in for Minecraft (not the game): a key press, by GLFW key code.
package net.minecraft.client.input;

public record KeyEvent(int key) {}
