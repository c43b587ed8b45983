/*
 * Checks the breeding upgrades by seeding the level's random and breeding two cows directly. Each
 * result lists both parents' ages and then the age of every entity spawned by the call. Vanilla
 * parents get a 6000-tick cooldown and babies an age of -24000. With quick_recovery and
 * fast_growth owned, these become 4200 and -18000, and the seeded rolls decide whether twins or
 * triplets add more babies.
 */
package com.belberio.skillsui;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Cow;
import net.minecraft.world.entity.animal.Turtle;
import org.junit.jupiter.api.Test;

class BreedingTest {
    private static final ServerLevel LEVEL = Host.SERVER.overworld();

    /** Breeds two cows with the random seeded; returns the parents' ages, then each baby's age. */
    private static List<Integer> breed(ServerPlayer feeder, long seed) {
        // Only b is put in love by the feeder, so the feeder's upgrades are found through that one
        // parent; with a null feeder neither parent has one.
        Cow a = new Cow(LEVEL), b = new Cow(LEVEL);
        if (feeder != null) b.setInLove(feeder);
        int before = LEVEL.entities().size();
        LEVEL.getRandom().setSeed(seed);
        a.spawnChildFromBreeding(LEVEL, b);
        List<Integer> ages = new java.util.ArrayList<>(List.of(a.getAge(), b.getAge()));
        // New babies are taken as the entities appended after the count recorded before breeding.
        LEVEL.entities().subList(before, LEVEL.entities().size()).forEach(e -> ages.add(((AgeableMob) e).getAge()));
        return ages;
    }

    // Seed 0 rolls 0.73; 4109 rolls 0.097 then 0.99; 4102 rolls 0.098 then 0.126.
    @Test
    void feederGetsFasterGrowthShorterCooldownAndExtraBabies() {
        ServerPlayer player = Host.join();
        for (String id : new String[] {"twins", "triplets", "fast_growth", "quick_recovery"}) {
            Host.own(player, "breeding/" + id);
        }
        // Seed 0 gives a single baby; 4109 gives a second; 4102 gives a second and a third.
        assertEquals(List.of(4200, 4200, -18000), breed(player, 0));
        assertEquals(List.of(4200, 4200, -18000, -18000), breed(player, 4109));
        assertEquals(List.of(4200, 4200, -18000, -18000, -18000), breed(player, 4102));
    }

    @Test
    void breedingWithoutAnOwningFeederIsVanilla() {
        // A feeder who owns nothing and a missing feeder both give the vanilla 6000 and -24000.
        assertEquals(List.of(6000, 6000, -24000), breed(Host.join(), 4102));
        assertEquals(List.of(6000, 6000, -24000), breed(null, 4102));
    }

    @Test
    void eggLayingBreedingShortensOnlyTheParentsCooldown() {
        ServerPlayer player = Host.join();
        Host.own(player, "breeding/fast_growth");
        Host.own(player, "breeding/quick_recovery");
        Turtle a = new Turtle(LEVEL), b = new Turtle(LEVEL);
        b.setInLove(player);
        a.spawnChildFromBreeding(LEVEL, b);
        // Turtles spawn no baby entity here, so only the parents' cooldown is checked and
        // shortened.
        assertEquals(List.of(4200, 4200), List.of(a.getAge(), b.getAge()));
    }
}
