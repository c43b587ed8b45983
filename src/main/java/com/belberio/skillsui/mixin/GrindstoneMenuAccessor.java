/*
 * Exposes GrindstoneMenu's repairSlots container so GrindstoneRefundMixin can read both input
 * stacks when the result is taken.
 */
package com.belberio.skillsui.mixin;

import net.minecraft.world.Container;
import net.minecraft.world.inventory.GrindstoneMenu;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(GrindstoneMenu.class)
public interface GrindstoneMenuAccessor {
    @Accessor("repairSlots")
    Container skillsui$getRepairSlots();
}
