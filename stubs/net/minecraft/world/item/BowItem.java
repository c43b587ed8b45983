// Stand-in for Minecraft (not the game): the bow: the longer it is drawn, the faster its arrow.
package net.minecraft.world.item;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.entity.projectile.arrow.Arrow;
import net.minecraft.world.level.Level;

public class BowItem extends Item {
    /** Ticks a bow can be held; timeLeft counts down from it. */
    public static final int USE_DURATION = 72000;

    /** The shot arrow, or null when drawn too briefly to shoot. */
    public AbstractArrow releaseUsing(ItemStack stack, Level level, LivingEntity entity, int timeLeft) {
        float power = getPowerForTime(USE_DURATION - timeLeft);
        return power < 0.1F ? null : new Arrow(level, entity, power * 3.0F);
    }

    /** 0 to 1: a second of drawing (20 ticks) gives full power. */
    public static float getPowerForTime(int ticks) {
        float seconds = ticks / 20.0F;
        return Math.min((seconds * seconds + seconds * 2.0F) / 3.0F, 1.0F);
    }
}
