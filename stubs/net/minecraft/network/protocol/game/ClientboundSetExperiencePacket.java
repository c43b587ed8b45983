// Stand-in for Minecraft (not the game): the player's experience, sent to the client (which reads only the level).
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;

public class ClientboundSetExperiencePacket implements Packet<Object> {
    private final int experienceLevel;

    public ClientboundSetExperiencePacket(float experienceProgress, int totalExperience, int experienceLevel) {
        this.experienceLevel = experienceLevel;
    }

    public int getExperienceLevel() {
        return experienceLevel;
    }
}
