// Stand-in for Minecraft (not the game): the client's end of the connection, handling what the server sends.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.common.ClientboundCustomPayloadPacket;
import net.minecraft.network.protocol.game.ClientboundSetExperiencePacket;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.network.protocol.game.ClientboundUpdateAdvancementsPacket;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;

/**
 * Handles only custom payload, experience, advancement and system chat packets and drops all
 * others, and keeps system chat in a list, unlike Minecraft's listener, which handles every game
 * packet and shows system chat in the chat window.
 */
public class ClientPacketListener {
    private final Minecraft minecraft;
    private final Connection connection;
    private final ClientAdvancements advancements = new ClientAdvancements();
    private final List<Component> chat = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
        connection.setClientHandler(this::handle);
    }

    private void handle(Packet<?> packet) {
        // A connection the client has since replaced gets nothing through.
        if (minecraft.getConnection() != this) return;
        if (packet instanceof ClientboundCustomPayloadPacket p) {
            ClientPlayNetworking.receive(PayloadTypeRegistry.clientboundPlay().decode(p.id(), p.data()));
        } else if (packet instanceof ClientboundSetExperiencePacket p) {
            minecraft.player.experienceLevel = p.getExperienceLevel();
        } else if (packet instanceof ClientboundUpdateAdvancementsPacket p) {
            advancements.update(p);
        } else if (packet instanceof ClientboundSystemChatPacket p) {
            chat.add(p.content());
        }
    }

    public ClientAdvancements getAdvancements() {
        return advancements;
    }

    // Host: the system chat messages received, oldest first.
    public List<Component> chat() {
        return chat;
    }

    public void send(Packet<?> packet) {
        connection.sendToServer(packet);
    }

    public void sendCommand(String command) {
        send(new ServerboundChatCommandPacket(command));
    }
}
