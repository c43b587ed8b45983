// Stand-in for Minecraft (not the game): what caused some damage.
package net.minecraft.world.damagesource;

public record DamageSource(String msgId) {
}
