// Stand-in for Minecraft (not the game): the client's own player, as the server last told it.
package net.minecraft.client.player;

public class LocalPlayer {
    public int experienceLevel;
}
