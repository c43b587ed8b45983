// Stand-in for Minecraft (not the game): a player on the server, with its connection, advancements and operator level.
package net.minecraft.server.level;

import java.util.UUID;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl connection;
    public final int permissionLevel;
    private final PlayerAdvancements advancements;

    public ServerPlayer(ServerLevel level, String name, UUID uuid, PlayerAdvancements advancements, int permissionLevel) {
        super(level, uuid, name);
        this.advancements = advancements;
        this.permissionLevel = permissionLevel;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public PlayerAdvancements getAdvancements() {
        return advancements;
    }

    /** Fills this respawned player from the old one: attribute modifiers always; experience only with keepEverything. */
    public void restoreFrom(ServerPlayer oldPlayer, boolean keepEverything) {
        oldPlayer.attributes.forEach((attribute, instance) -> getAttribute(attribute).replaceFrom(instance));
        if (keepEverything) {
            experienceLevel = oldPlayer.experienceLevel;
            totalExperience = oldPlayer.totalExperience;
            experienceProgress = oldPlayer.experienceProgress;
        } else {
            experienceLevel = 0;
            totalExperience = 0;
            experienceProgress = 0.0F;
        }
    }
}
