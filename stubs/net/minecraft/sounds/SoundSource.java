// Stand-in for Minecraft (not the game): the volume category of a sound.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
