// Stand-in for Minecraft (not the game): a payload's encoded bytes sent to the client.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ClientboundCustomPayloadPacket(Identifier id, byte[] data) implements Packet<Object> {
}
