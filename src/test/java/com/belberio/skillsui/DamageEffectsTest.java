/*
 * Checks the effects given when a player takes damage. Panic gives Speed and Berserker gives
 * Strength, but only for a hit that is neither blocked nor zero, and each effect only when its own
 * upgrade is owned.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.*;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import org.junit.jupiter.api.Test;

class DamageEffectsTest {
    /**
     * One generic source is shared by every hit in these tests.
     */
    private static final DamageSource HIT = new DamageSource("generic");

    @Test
    void unblockedDamageGivesPanicSpeedAndBerserkerStrength() {
        ServerPlayer p = Host.join();
        Host.own(p, "combat/panic");
        Host.own(p, "combat/berserker");
        p.hurt(HIT, 2.0F);
        var speed = p.getEffect(MobEffects.SPEED);
        var strength = p.getEffect(MobEffects.STRENGTH);
        // Amplifier 1 means Speed II; both effects last 100 ticks.
        assertEquals(1, speed.getAmplifier());
        assertEquals(100, speed.getDuration());
        assertEquals(0, strength.getAmplifier());
        assertEquals(100, strength.getDuration());
    }

    @Test
    void blockedOrZeroDamageGivesNothingAndEachEffectNeedsItsUpgrade() {
        ServerPlayer p = Host.join();
        Host.own(p, "combat/panic");
        // The blocking flag is set directly to make the 4.0 hit count as blocked.
        p.blocking = true;
        p.hurt(HIT, 4.0F);
        p.blocking = false;
        p.hurt(HIT, 0.0F);
        assertNull(p.getEffect(MobEffects.SPEED));
        p.hurt(HIT, 1.0F);
        assertNotNull(p.getEffect(MobEffects.SPEED));
        // Only panic is owned here, so no Strength is given.
        assertNull(p.getEffect(MobEffects.STRENGTH));
        ServerPlayer none = Host.join();
        none.hurt(HIT, 1.0F);
        assertNull(none.getEffect(MobEffects.SPEED));
    }
}
