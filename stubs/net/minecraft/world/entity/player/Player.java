// Stand-in for Minecraft (not the game): a player: experience, inventory, main hand and melee attacks.
package net.minecraft.world.entity.player;

import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    public int experienceLevel;
    public int totalExperience;
    /** Share of the way to the next level, 0 to 1. */
    public float experienceProgress;
    /** Host: the next attack is a critical hit (in the game: attacking while falling). */
    public boolean critical;
    private final String name;
    private final Inventory inventory = new Inventory();
    private ItemStack mainHand = ItemStack.EMPTY;

    protected Player(Level level, UUID uuid, String name) {
        super(level);
        this.uuid = uuid;
        this.name = name;
    }

    public Component getName() {
        return Component.literal(name);
    }

    public Inventory getInventory() {
        return inventory;
    }

    public ItemStack getMainHandItem() {
        return mainHand;
    }

    public void setMainHandItem(ItemStack stack) {
        mainHand = stack;
    }

    public void giveExperiencePoints(int amount) {
        totalExperience = Math.max(0, totalExperience + amount);
        float points = experienceProgress * getXpNeededForNextLevel() + amount;
        while (points >= getXpNeededForNextLevel()) {
            points -= getXpNeededForNextLevel();
            experienceLevel++;
        }
        experienceProgress = Math.max(0.0F, points) / getXpNeededForNextLevel();
    }

    private int getXpNeededForNextLevel() {
        return experienceLevel >= 30 ? 112 + (experienceLevel - 30) * 9
                : experienceLevel >= 15 ? 37 + (experienceLevel - 15) * 5 : 7 + experienceLevel * 2;
    }

    /** Negative to take levels; going below 0 leaves no experience at all. */
    public void giveExperienceLevels(int levels) {
        experienceLevel += levels;
        if (experienceLevel < 0) {
            experienceLevel = 0;
            experienceProgress = 0.0F;
            totalExperience = 0;
        }
    }

    /** Hits with the attack_damage attribute; a critical hit does 1.5 times that. */
    public void attack(Entity target) {
        float damage = (float) getAttribute(Attributes.ATTACK_DAMAGE).getValue();
        if (critical) {
            damage *= 1.5F;
        }
        if (target instanceof LivingEntity living) {
            living.hurt(new DamageSource("player"), damage);
        }
    }
}
