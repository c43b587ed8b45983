// Stand-in for Minecraft (not the game): a packet between client and server.
package net.minecraft.network.protocol;

public interface Packet<T> {
}
