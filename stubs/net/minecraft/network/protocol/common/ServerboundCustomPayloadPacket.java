// Stand-in for Minecraft (not the game): a payload's encoded bytes sent to the server.
package net.minecraft.network.protocol.common;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ServerboundCustomPayloadPacket(Identifier id, byte[] data) implements Packet<Object> {
}
