/*
 * Checks the combat upgrades that change bows, crossbows and critical hits for players who own
 * them. The same shots from a fresh player or a cow keep vanilla values. Arrows come from
 * releasing a bow drawn for 10 ticks. Crit damage is measured as the health the target lost from
 * 20.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.projectile.arrow.AbstractArrow;
import net.minecraft.world.item.BowItem;
import net.minecraft.world.item.CrossbowItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import org.junit.jupiter.api.Test;

class CombatMixinsTest {
    /** Draws a bow for 10 ticks and lets go. */
    private static AbstractArrow shoot(LivingEntity shooter) {
        ItemStack bow = new ItemStack(Items.BOW);
        // USE_DURATION minus 10 leaves 10 ticks of use as the draw time.
        return ((BowItem) Items.BOW).releaseUsing(bow, shooter.level(), shooter, BowItem.USE_DURATION - 10);
    }

    private static float critDamage(ServerPlayer player) {
        Cow target = new Cow(Host.SERVER.overworld());
        // Forces the next attack to count as critical.
        player.critical = true;
        player.attack(target);
        return 20F - target.getHealth();
    }

    @Test
    void axemanAddsItsTiersToTheCritMultiplier() {
        ServerPlayer player = Host.join();
        Host.own(player, "combat/axeman", 2);
        // Two Axeman tiers raise the crit damage from 1.5 to 1.7.
        assertEquals(1.7F, critDamage(player), 1e-5F);
        assertEquals(1.5F, critDamage(Host.join()), 1e-5F);
    }

    @Test
    void powerShotDrawsBowsLongerAndChargesCrossbowsFaster() {
        ServerPlayer player = Host.join(), plain = Host.join();
        Host.own(player, "combat/power_shot", 3);
        // 10 ticks count as 13: power (0.65^2 + 2 x 0.65) / 3, speed 3 x power.
        assertEquals(1.7225F, shoot(player).speed, 1e-5F);
        assertEquals(1.25F, shoot(plain).speed, 1e-5F);
        // Three Power Shot tiers cut the crossbow charge from 25 ticks to 19.
        assertEquals(19, CrossbowItem.getChargeDuration(new ItemStack(Items.CROSSBOW), player));
        assertEquals(25, CrossbowItem.getChargeDuration(new ItemStack(Items.CROSSBOW), plain));
    }

    @Test
    void piercingShotAddsTiersAndFiveWithArbalist() {
        ServerPlayer player = Host.join();
        Host.own(player, "combat/piercing_shot", 2);
        // Two Piercing Shot tiers give pierce 2; Arbalist then adds 5, for 7.
        assertEquals(2, shoot(player).getPierceLevel());
        Host.own(player, "combat/arbalist");
        assertEquals(7, shoot(player).getPierceLevel());
    }

    @Test
    void bowMasteryAndArbalistAddArrowDamage() {
        ServerPlayer player = Host.join();
        Host.own(player, "combat/bow_mastery", 2);
        // Two Bow Mastery tiers raise the arrow's base damage from 2.0 to 3.0, and Arbalist adds 2
        // more for 5.0.
        assertEquals(3.0, shoot(player).getBaseDamage(), 1e-9);
        Host.own(player, "combat/arbalist");
        assertEquals(5.0, shoot(player).getBaseDamage(), 1e-9);
    }

    @Test
    void mobShootersAreUnchanged() {
        Cow cow = new Cow(Host.SERVER.overworld());
        // A cow owner isn't a ServerPlayer, so speed, pierce, damage and charge time all keep
        // their vanilla values.
        AbstractArrow arrow = shoot(cow);
        assertEquals(1.25F, arrow.speed, 1e-5F);
        assertEquals(0, arrow.getPierceLevel());
        assertEquals(2.0, arrow.getBaseDamage(), 1e-9);
        assertEquals(25, CrossbowItem.getChargeDuration(new ItemStack(Items.CROSSBOW), cow));
    }
}
