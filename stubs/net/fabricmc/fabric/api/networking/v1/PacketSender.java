// Stand-in for Fabric API (not the real one): what join listeners get to send packets through (the player's connection).
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
