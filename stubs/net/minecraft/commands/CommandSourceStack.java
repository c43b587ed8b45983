// Stand-in for Minecraft (not the game): who runs a command: a player with an operator level.
package net.minecraft.commands;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSystemChatPacket;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permissionLevel;

    public CommandSourceStack(ServerPlayer player, int permissionLevel) {
        this.player = player;
        this.permissionLevel = permissionLevel;
    }

    public boolean hasPermission(int level) {
        return permissionLevel >= level;
    }

    /** The stand-in's commands always come from a player. */
    public ServerPlayer getPlayerOrException() {
        return player;
    }

    public void sendSuccess(Supplier<Component> message, boolean allowLogging) {
        player.connection.send(new ClientboundSystemChatPacket(message.get()));
    }

    public void sendFailure(Component message) {
        player.connection.send(new ClientboundSystemChatPacket(message));
    }
}
