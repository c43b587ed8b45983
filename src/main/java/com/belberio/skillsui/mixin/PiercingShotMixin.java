package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsCombat;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Piercing Shot: arrows owned by a player pierce additional entities, by
 * {@link SkillsCombat#piercingShotBonus} on top of the arrow's own pierce
 * level from {@link AbstractArrow#getPierceLevel}.
 */
@Mixin(AbstractArrow.class)
public class PiercingShotMixin {

    @ModifyReturnValue(
        method = "getPierceLevel",
        at = @At("RETURN")
    )
    private byte skillsui$piercingShotBonus(byte original) {
        AbstractArrow self = (AbstractArrow) (Object) this;
        // Arrows from mobs, dispensers or with no owner keep their own pierce level.
        if (!(self.getOwner() instanceof ServerPlayer player)) {
            return original;
        }
        // Level 1 plus a bonus of 2 gives 3; the sum is cast back to the byte return type.
        return (byte) (original + SkillsCombat.piercingShotBonus(player));
    }
}
