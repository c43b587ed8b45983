/*
 * Mixin applies this interface to ItemCombinerMenu, so code can cast such a menu to it and read
 * the player using it.
 */
package com.belberio.skillsui.mixin;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ItemCombinerMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Exposes {@link ItemCombinerMenu}'s {@code player} field.
 */
@Mixin(ItemCombinerMenu.class)
public interface ItemCombinerMenuAccessor {
    @Accessor("player")
    Player skillsui$getPlayer();
}
