// Stand-in for Minecraft (not the game): a turtle, whose breeding lays eggs, so it finalizes without a child.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.level.Level;

public class Turtle extends Animal {
    public Turtle(Level level) {
        super(level);
    }

    /** None at breeding: the babies hatch from the eggs later. */
    @Override
    public AgeableMob getBreedOffspring(ServerLevel level, AgeableMob partner) {
        return null;
    }

    @Override
    public void spawnChildFromBreeding(ServerLevel level, Animal mate) {
        finalizeSpawnChildFromBreeding(level, mate, null);
    }
}
