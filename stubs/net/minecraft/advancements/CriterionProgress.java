// Stand-in for Minecraft (not the game): whether one criterion of an advancement is done.
package net.minecraft.advancements;

public class CriterionProgress {
    boolean done;

    public boolean isDone() {
        return done;
    }
}
