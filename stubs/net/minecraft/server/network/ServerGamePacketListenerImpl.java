// Stand-in for Minecraft (not the game): the server's end of a player's connection: sends to the client, handles what it sends.
package net.minecraft.server.network;

import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ServerboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundSeenAdvancementsPacket;
import net.minecraft.server.level.ServerPlayer;

/**
 * Only custom payloads, chat commands and seen-advancements packets are handled; any other packet
 * from the client is ignored, unlike in the game.
 */
public class ServerGamePacketListenerImpl implements PacketSender {
    public ServerPlayer player;
    private final Connection connection;
    private ServerboundSeenAdvancementsPacket lastSeenAdvancements;

    public ServerGamePacketListenerImpl(Connection connection, ServerPlayer player) {
        this.connection = connection;
        this.player = player;
        player.connection = this;
        connection.setServerHandler(this::handle);
    }

    public void send(Packet<?> packet) {
        connection.sendToClient(packet);
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** Host: the last seen-advancements packet, or null. */
    public ServerboundSeenAdvancementsPacket lastSeenAdvancements() {
        return lastSeenAdvancements;
    }

    private void handle(Packet<?> packet) {
        if (packet instanceof ServerboundCustomPayloadPacket custom) {
            ServerPlayNetworking.receive(player, PayloadTypeRegistry.serverboundPlay().decode(custom.id(), custom.data()));
        } else if (packet instanceof ServerboundChatCommandPacket command) {
            player.level().getServer().getCommands().performPrefixedCommand(
                    new CommandSourceStack(player, player.permissionLevel), command.command());
        } else if (packet instanceof ServerboundSeenAdvancementsPacket seen) {
            // The game acts on this packet, but here it is only stored.
            lastSeenAdvancements = seen;
        }
    }
}
