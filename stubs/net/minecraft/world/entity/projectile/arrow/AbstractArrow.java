// Stand-in for Minecraft (not the game): a shot arrow: who shot it, its speed, damage and pierce level.
package net.minecraft.world.entity.projectile.arrow;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public abstract class AbstractArrow extends Entity {
    private final Entity owner;
    /** Host: blocks per tick it leaves the bow with. */
    public final float speed;
    private double baseDamage = 2.0;
    private byte pierceLevel;

    protected AbstractArrow(Level level, Entity owner, float speed) {
        super(level);
        this.owner = owner;
        this.speed = speed;
    }

    public Entity getOwner() {
        return owner;
    }

    public double getBaseDamage() {
        return baseDamage;
    }

    /** How many entities it passes through. */
    public byte getPierceLevel() {
        return pierceLevel;
    }
}
