// Stand-in for Minecraft (not the game): the players on the server: joining and respawning.
package net.minecraft.server.players;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    // Kept per player across joins, like the game's saved advancements.
    private final Map<UUID, PlayerAdvancements> advancements = new HashMap<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    /** Host: the player joins over the connection with the given operator level (2 = may use /skills). */
    public ServerPlayer placeNewPlayer(Connection connection, String name, int permissionLevel) {
        UUID uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        ServerPlayer player = new ServerPlayer(server.overworld(), name, uuid,
                advancements.computeIfAbsent(uuid, id -> new PlayerAdvancements()), permissionLevel);
        // A second login of the same player replaces the first.
        players.removeIf(p -> p.getUUID().equals(uuid));
        ServerGamePacketListenerImpl listener = new ServerGamePacketListenerImpl(connection, player);
        players.add(player);
        player.getAdvancements().sendAll(player, server.getAdvancements().getAllAdvancements());
        sendExperience(player);
        ServerPlayConnectionEvents.JOIN.invoker().onPlayReady(listener, listener, server);
        // What the player's first tick would send.
        player.getAdvancements().flushDirty(player, true);
        return player;
    }

    /** Host: after death (keepEverything false) or leaving the End (true), a new player takes the old one's place. */
    public ServerPlayer respawn(ServerPlayer old, boolean keepEverything) {
        ServerPlayer player = new ServerPlayer(server.overworld(), old.getName().getString(), old.getUUID(),
                old.getAdvancements(), old.permissionLevel);
        player.connection = old.connection;
        player.connection.player = player;
        player.restoreFrom(old, keepEverything);
        players.set(players.indexOf(old), player);
        sendExperience(player);
        return player;
    }

    private static void sendExperience(ServerPlayer player) {
        player.connection.send(new ClientboundSetExperiencePacket(
                player.experienceProgress, player.totalExperience, player.experienceLevel));
    }
}
