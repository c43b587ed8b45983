// Stand-in for Minecraft (not the game): the client, driven by the host's input calls instead of a window.
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.Connection;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class Minecraft {
    private static Minecraft instance;
    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public final MouseHandler mouseHandler = new MouseHandler();
    /**
     * The window is always 960 by 540, where Minecraft takes its size from the real window.
     */
    private final Window window = new Window(960, 540);
    public LocalPlayer player;
    private ClientPacketListener connection;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public ClientPacketListener getConnection() {
        return connection;
    }

    public void setScreenAndShow(Screen screen) {
        gui.setScreen(screen);
    }

    // Host: joins the server through a new in-memory connection.
    public ServerPlayer connect(MinecraftServer server, String name, int permissionLevel) {
        Connection link = new Connection();
        connection = new ClientPacketListener(this, link);
        player = new LocalPlayer();
        return server.getPlayerList().placeNewPlayer(link, name, permissionLevel);
    }

    // Host: with no screen open a key press clicks the key mappings bound to it.
    public void pressKey(int key) {
        if (gui.screen() != null) gui.screen().keyPressed(new KeyEvent(key));
        else KeyMapping.click(key);
    }

    public void tick() {
        if (gui.screen() != null) gui.screen().tick();
        // Only END_CLIENT_TICK fires here. START_CLIENT_TICK and the rest of Minecraft's client
        // tick never run.
        ClientTickEvents.END_CLIENT_TICK.invoker().onEndTick(this);
    }

    public void mouseMoved(double x, double y) {
        mouseHandler.xpos = x;
        mouseHandler.ypos = y;
    }

    public boolean mouseClick(double x, double y, int button) {
        mouseMoved(x, y);
        Screen screen = gui.screen();
        if (screen == null) return false;
        MouseButtonEvent event = new MouseButtonEvent(x, y, button);
        // Press and release reach the screen in one call, where Minecraft delivers them as
        // separate mouse events.
        boolean handled = screen.mouseClicked(event, false);
        // The click may have closed the screen; the release goes to the one it was pressed on.
        screen.mouseReleased(event);
        return handled;
    }

    public boolean mouseDrag(double x, double y, int button, double dx, double dy) {
        mouseMoved(x, y);
        return gui.screen() != null && gui.screen().mouseDragged(new MouseButtonEvent(x, y, button), dx, dy);
    }

    public boolean mouseScroll(double x, double y, double scrollX, double scrollY) {
        mouseMoved(x, y);
        return gui.screen() != null && gui.screen().mouseScrolled(x, y, scrollX, scrollY);
    }

    public boolean typeChar(char c) {
        return gui.screen() != null && gui.screen().charTyped(c);
    }

    // Host: one frame of the open screen, recorded.
    public GuiGraphicsExtractor render() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        if (gui.screen() != null) gui.screen().extractRenderState(graphics, (int) mouseHandler.xpos, (int) mouseHandler.ypos, 0.0F);
        return graphics;
    }
}
