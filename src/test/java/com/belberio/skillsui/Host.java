package com.belberio.skillsui;

import net.fabricmc.loader.impl.FabricLoaderImpl;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import org.lwjgl.glfw.GLFW;

/** Boots the stand-in host once per JVM, the way the start example does; each test joins its own player. */
public final class Host {
    public static final MinecraftServer SERVER;
    public static final Minecraft MC;
    private static int joined;

    static {
        FabricLoaderImpl.boot();
        SERVER = new MinecraftServer();
        MC = new Minecraft();
    }

    /** A new player joins from the client; an operator's client state is cleared with /skills reset. */
    public static ServerPlayer join(int permissionLevel) {
        closeScreen();
        ServerPlayer player = MC.connect(SERVER, "player" + ++joined, permissionLevel);
        if (permissionLevel >= 2) command("skills reset");
        return player;
    }

    public static ServerPlayer join() {
        return join(4);
    }

    public static void command(String command) {
        MC.getConnection().sendCommand(command);
    }

    public static AdvancementHolder advancement(String path) {
        return SERVER.getAdvancements().get(Identifier.fromNamespaceAndPath("skillsui", path));
    }

    /** Grants an upgrade on the server ("owned"): its impossible criterion, or its first tiers. */
    public static void own(ServerPlayer player, String path, int tiers) {
        for (int t = 1; t <= tiers; t++) player.getAdvancements().award(advancement(path), "tier" + t);
        if (tiers == 0) player.getAdvancements().award(advancement(path), "impossible");
        player.getAdvancements().flushDirty(player, true);
    }

    public static void own(ServerPlayer player, String path) {
        own(player, path, 0);
    }

    /** Presses U, ticks the client and draws one frame of what opened. */
    public static GuiGraphicsExtractor openSkills() {
        MC.pressKey(GLFW.GLFW_KEY_U);
        MC.tick();
        MC.tick();
        return MC.render();
    }

    public static void closeScreen() {
        MC.gui.setScreen(null);
    }

    private Host() {}
}
