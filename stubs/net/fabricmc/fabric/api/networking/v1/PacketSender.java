// Stand-in for Fabric API (not the real one): something packets can be sent through.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.network.protocol.Packet;

public interface PacketSender {
    void send(Packet<?> packet);
}
