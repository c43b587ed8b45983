// Stand-in for Minecraft (not the game): an animal that breeds once fed by a player.
package net.minecraft.world.entity.animal;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.AgeableMob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Animal extends AgeableMob {
    private ServerPlayer loveCause;

    protected Animal(Level level) {
        super(level);
    }

    /** Host: fed by this player (the one that caused the breeding). */
    public void setInLove(Player player) {
        loveCause = player instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    public ServerPlayer getLoveCause() {
        return loveCause;
    }

    public void spawnChildFromBreeding(ServerLevel level, Animal mate) {
        AgeableMob child = getBreedOffspring(level, mate);
        if (child != null) {
            child.setBaby(true);
            child.setPos(getX(), getY(), getZ());
            finalizeSpawnChildFromBreeding(level, mate, child);
            level.addFreshEntityWithPassengers(child);
        }
    }

    /** Both parents wait 6000 ticks before breeding again; the child is null when breeding lays eggs. */
    public void finalizeSpawnChildFromBreeding(ServerLevel level, Animal mate, AgeableMob child) {
        setAge(6000);
        mate.setAge(6000);
    }
}
