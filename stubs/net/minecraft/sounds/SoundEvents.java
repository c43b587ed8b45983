// Stand-in for Minecraft (not the game): the sounds the mod plays.
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;

public final class SoundEvents {
    public static final SoundEvent EXPERIENCE_ORB_PICKUP =
            new SoundEvent(Identifier.withDefaultNamespace("entity.experience_orb.pickup"));
    public static final Holder<SoundEvent> SHIELD_BLOCK =
            Holder.direct(new SoundEvent(Identifier.withDefaultNamespace("item.shield.block")));
}
