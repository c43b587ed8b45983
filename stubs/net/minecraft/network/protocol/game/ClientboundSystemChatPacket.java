// Stand-in for Minecraft (not the game): a system message shown in the client's chat.
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public record ClientboundSystemChatPacket(Component content) implements Packet<Object> {
}
