package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsCombat;
import com.llamalad7.mixinextras.injector.ModifyReturnValue;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;

/**
 * Bow damage: arrows owned by a player deal extra damage, by
 * {@link SkillsCombat#bowDamageBonus} (Bow Mastery tiers, plus Arbalist) on top
 * of the arrow's own base damage from {@link AbstractArrow#getBaseDamage}.
 */
@Mixin(AbstractArrow.class)
public class BowDamageMixin {

    @ModifyReturnValue(
        method = "getBaseDamage",
        at = @At("RETURN")
    )
    private double skillsui$bowDamageBonus(double original) {
        AbstractArrow self = (AbstractArrow) (Object) this;
        // Arrows from mobs, dispensers or with no owner keep their own damage.
        if (!(self.getOwner() instanceof ServerPlayer player)) {
            return original;
        }
        return original + SkillsCombat.bowDamageBonus(player);
    }
}
