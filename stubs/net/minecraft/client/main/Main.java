// Stand-in for Minecraft (not the game): the start example: one player joins, presses U and sees the Skills screen.
package net.minecraft.client.main;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import org.lwjgl.glfw.GLFW;

public class Main {
    public static void main(String[] args) {
        FabricLoaderImpl.boot();
        MinecraftServer server = new MinecraftServer();
        Minecraft minecraft = new Minecraft();
        minecraft.connect(server, "Player", 4);
        minecraft.pressKey(GLFW.GLFW_KEY_U);
        minecraft.tick();
        minecraft.tick();
        System.out.println("Screen: " + minecraft.gui.screen().getClass().getSimpleName());
        System.out.print(minecraft.render());
    }
}
