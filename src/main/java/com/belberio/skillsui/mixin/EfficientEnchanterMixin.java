package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsLearning;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.EnchantmentMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Chance for an enchantment applied at the table to refund the lapis it
 * cost. The pressed button index is treated as {@code index + 1} lapis spent.
 *
 * <p>Only acts when vanilla actually accepted the enchantment
 * ({@code cir.getReturnValue()} true): a rejected button press deducted
 * nothing, so refunding would be a dupe.</p>
 */
@Mixin(EnchantmentMenu.class)
public class EfficientEnchanterMixin {

    @Inject(method = "clickMenuButton", at = @At("RETURN"))
    private void skillsui$refundLapis(Player player, int button, CallbackInfoReturnable<Boolean> cir) {
        // False means vanilla rejected the press and took no lapis. A negative button never maps
        // to a lapis cost.
        if (!cir.getReturnValueZ() || button < 0 || !(player instanceof ServerPlayer serverPlayer)) {
            return;
        }
        double chance = SkillsLearning.totalEfficientEnchantChance(serverPlayer);
        // One roll per accepted enchantment; a chance of 1 or more always refunds.
        if (chance <= 0 || serverPlayer.level().getRandom().nextDouble() >= chance) {
            return;
        }
        // Buttons 0, 1 and 2 refund 1, 2 and 3 lapis.
        int lapisSpent = button + 1;
        serverPlayer.getInventory().add(new ItemStack(Items.LAPIS_LAZULI, lapisSpent));
    }
}
