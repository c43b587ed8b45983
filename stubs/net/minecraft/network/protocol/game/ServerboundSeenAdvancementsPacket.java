// Stand-in for Minecraft (not the game): the client opened an advancement tab, or closed the screen (tab null).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.Identifier;

public record ServerboundSeenAdvancementsPacket(Identifier tab) implements Packet<Object> {
    public static ServerboundSeenAdvancementsPacket closedScreen() {
        return new ServerboundSeenAdvancementsPacket(null);
    }

    public boolean isClosed() {
        return tab == null;
    }
}
