// Stand-in for Minecraft (not the game): the link between the integrated server and the client; a packet is handled at once, in the sender's thread.
package net.minecraft.network;

import java.util.Objects;
import java.util.function.Consumer;
import net.minecraft.network.protocol.Packet;

public class Connection {
    private Consumer<Packet<?>> clientHandler;
    private Consumer<Packet<?>> serverHandler;

    public void setClientHandler(Consumer<Packet<?>> handler) {
        clientHandler = handler;
    }

    public void setServerHandler(Consumer<Packet<?>> handler) {
        serverHandler = handler;
    }

    public void sendToClient(Packet<?> packet) {
        Objects.requireNonNull(clientHandler, "No client on this connection").accept(packet);
    }

    public void sendToServer(Packet<?> packet) {
        Objects.requireNonNull(serverHandler, "No server on this connection").accept(packet);
    }
}
