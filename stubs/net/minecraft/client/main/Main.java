// Stand-in for Minecraft (not the game): the start example: one player joins, presses U and sees the Skills screen.
package net.minecraft.client.main;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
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
        GuiGraphicsExtractor frame = minecraft.render();
        System.out.print(frame);
        // The tab strip shows icons; a tab's title is its tooltip.
        for (GuiGraphicsExtractor.Sprite tab : frame.sprites()) {
            if (!tab.id().getPath().startsWith("advancements/tab_")) continue;
            minecraft.mouseMoved(tab.x() + tab.width() / 2.0, tab.y() + tab.height() / 2.0);
            System.out.println("Tab: " + minecraft.render().tooltip().text());
        }
    }
}
