// Stand-in for Minecraft (not the game): an entity with health, attributes and effects, that can be hurt.
package net.minecraft.world.entity;

import java.util.HashMap;
import java.util.Map;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.core.Holder;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    protected final Map<Holder<Attribute>, AttributeInstance> attributes = new HashMap<>();
    private final Map<Holder<MobEffect>, MobEffectInstance> effects = new HashMap<>();
    private float health = (float) getAttribute(Attributes.MAX_HEALTH).getValue();
    /** Host: holding up a shield; a blocked hit deals nothing. */
    public boolean blocking;

    protected LivingEntity(Level level) {
        super(level);
    }

    public AttributeInstance getAttribute(Holder<Attribute> attribute) {
        return attributes.computeIfAbsent(attribute, AttributeInstance::new);
    }

    public boolean addEffect(MobEffectInstance effect) {
        effects.put(effect.getEffect(), effect);
        return true;
    }

    /** Null when the entity does not have it. */
    public MobEffectInstance getEffect(Holder<MobEffect> effect) {
        return effects.get(effect);
    }

    public float getHealth() {
        return health;
    }

    /** Takes the damage (none when blocking), then tells the damage listeners; true when it was not blocked. */
    public boolean hurt(DamageSource source, float amount) {
        float taken = blocking ? 0.0F : amount;
        health = Math.max(0.0F, health - taken);
        ServerLivingEntityEvents.AFTER_DAMAGE.invoker().afterDamage(this, source, amount, taken, blocking);
        return !blocking;
    }
}
