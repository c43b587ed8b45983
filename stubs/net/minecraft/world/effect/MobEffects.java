// Stand-in for Minecraft (not the game): the status effects the mod gives.
package net.minecraft.world.effect;

import net.minecraft.core.Holder;

public final class MobEffects {
    public static final Holder<MobEffect> SPEED = Holder.direct(new MobEffect());
    public static final Holder<MobEffect> STRENGTH = Holder.direct(new MobEffect());
}
