// Stand-in for Minecraft (not the game): a plain arrow.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;

public class Arrow extends AbstractArrow {
    public Arrow(Level level, LivingEntity owner, float speed) {
        super(level, owner, speed);
    }
}
