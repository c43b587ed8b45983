// Stand-in for Minecraft (not the game): a kind of status effect; MobEffects holds them.
package net.minecraft.world.effect;

public final class MobEffect {
}
