package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsBreeding;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.animal.Animal;

import org.jspecify.annotations.Nullable;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Applies the Breeding skill tree to vanilla breeding: faster infant growth,
 * shorter breeding cooldown, and a chance of a second/third child.
 */
@Mixin(Animal.class)
public class AnimalBreedMixin {

    /**
     * The player who caused the breed: this animal's love cause, or the
     * mate's if this animal has none.
     */
    @Nullable
    private static ServerPlayer breedingPlayer(Animal self, Animal mate) {
        ServerPlayer player = self.getLoveCause();
        return player != null ? player : mate.getLoveCause();
    }

    /** Advance {@code child}'s growth timer by the player's growth-speed bonus. */
    private static void applyGrowthSpeed(AgeableMob child, ServerPlayer player) {
        double fraction = SkillsBreeding.totalGrowthSpeedFraction(player);
        if (fraction <= 0) {
            return;
        }
        // An infant's age is negative and counts up to zero, so scaling it shortens the wait:
        // -24000 with fraction 0.25 becomes -18000.
        child.setAge((int) Math.round(child.getAge() * (1 - fraction)));
    }

    /**
     * TAIL, so vanilla has already set both parents' breeding cooldown and the scaling below is
     * not overwritten.
     */
    @Inject(method = "finalizeSpawnChildFromBreeding", at = @At("TAIL"))
    private void skillsui$fasterGrowthAndCooldown(ServerLevel level, Animal mate, @Nullable AgeableMob child, CallbackInfo ci) {
        Animal self = (Animal) (Object) this;
        ServerPlayer player = breedingPlayer(self, mate);
        if (player == null) {
            return;
        }

        // Egg-laying animals finalize their breeding without a child.
        if (child != null) {
            applyGrowthSpeed(child, player);
        }

        // Shorten both parents' breeding cooldown.
        double cooldownFraction = SkillsBreeding.totalCooldownReductionFraction(player);
        if (cooldownFraction > 0) {
            // A parent's cooldown age is positive and counts down to zero; 6000 with fraction 0.5
            // becomes 3000.
            self.setAge((int) Math.round(self.getAge() * (1 - cooldownFraction)));
            mate.setAge((int) Math.round(mate.getAge() * (1 - cooldownFraction)));
        }
    }

    /**
     * Extra children are built here directly, not through finalizeSpawnChildFromBreeding, so each
     * gets its growth bonus by hand.
     */
    @Inject(method = "spawnChildFromBreeding", at = @At("TAIL"))
    private void skillsui$maybeSpawnExtraChild(ServerLevel level, Animal mate, CallbackInfo ci) {
        Animal self = (Animal) (Object) this;
        ServerPlayer player = breedingPlayer(self, mate);
        if (player == null) {
            return;
        }

        double doubleChance = SkillsBreeding.totalDoubleBreedChance(player);
        // nextDouble is in [0, 1), so a chance of 1 or more always passes and 0 or less never
        // rolls.
        if (doubleChance <= 0 || level.getRandom().nextDouble() >= doubleChance) {
            return;
        }

        // No offspring means no extra child and no roll for a third.
        AgeableMob secondChild = self.getBreedOffspring(level, mate);
        if (secondChild == null) {
            return;
        }
        // Set baby first so applyGrowthSpeed scales the negative infant age.
        secondChild.setBaby(true);
        secondChild.setPos(self.getX(), self.getY(), self.getZ());
        applyGrowthSpeed(secondChild, player);
        level.addFreshEntityWithPassengers(secondChild);

        // A further chance of a third child.
        double tripleChance = SkillsBreeding.totalTripleBreedChance(player);
        // Rolled only after a second child spawned, so three children happen at doubleChance ×
        // tripleChance, e.g. 0.2 × 0.5 = 0.1.
        if (tripleChance <= 0 || level.getRandom().nextDouble() >= tripleChance) {
            return;
        }
        AgeableMob thirdChild = self.getBreedOffspring(level, mate);
        if (thirdChild == null) {
            return;
        }
        thirdChild.setBaby(true);
        thirdChild.setPos(self.getX(), self.getY(), self.getZ());
        applyGrowthSpeed(thirdChild, player);
        level.addFreshEntityWithPassengers(thirdChild);
    }
}
