package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsLearning;

import it.unimi.dsi.fastutil.objects.Object2IntMap;

import net.minecraft.core.Holder;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.GrindstoneMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Grindstone refund: taking a disenchanted result from the grindstone grants
 * bonus experience levels based on the enchantment levels of the inputs.
 *
 * <p>The grindstone result-slot logic lives in an anonymous {@code Slot}
 * subclass inside {@link GrindstoneMenu} (the {@code $4} suffix); this mixin
 * targets that class directly and reaches the enclosing menu through its
 * synthetic {@code this$0} field.</p>
 */
@Mixin(targets = "net.minecraft.world.inventory.GrindstoneMenu$4")
public class GrindstoneRefundMixin {

    /** Multiplier applied to the summed enchantment levels to get the bonus levels. */
    private static final double BONUS_MULTIPLIER = 1.5D;

    /**
     * Refers to the enclosing GrindstoneMenu; the name must match that field exactly or the shadow
     * fails to apply.
     */
    @Shadow(aliases = "this$0")
    private GrindstoneMenu this$0;

    /**
     * Runs at HEAD so the repair slots, read via {@link GrindstoneMenuAccessor},
     * still hold the input items.
     */
    @Inject(method = "onTake", at = @At("HEAD"))
    private void skillsui$refundLevels(Player player, ItemStack stack, CallbackInfo ci) {
        // Client-side takes and players without the skill get nothing.
        if (!(player instanceof ServerPlayer serverPlayer)
            || !SkillsLearning.isGrindstoneRefundOwned(serverPlayer)) {
            return;
        }
        Container repairSlots = ((GrindstoneMenuAccessor) this$0).skillsui$getRepairSlots();
        // Slots 0 and 1 are the two inputs; an empty or unenchanted one adds 0.
        int totalLevels = enchantLevelSum(repairSlots.getItem(0))
            + enchantLevelSum(repairSlots.getItem(1));
        // Sharpness III plus Unbreaking II gives 5 × 1.5 = 7.5, which rounds to 8 levels.
        int bonusLevels = (int) Math.round(totalLevels * BONUS_MULTIPLIER);
        // Inputs with no enchantments grant nothing.
        if (bonusLevels > 0) {
            serverPlayer.giveExperienceLevels(bonusLevels);
        }
    }

    /**
     * Sum of every enchantment level on the stack but its curses, which the grindstone keeps; 0
     * when it has none.
     */
    private static int enchantLevelSum(ItemStack stack) {
        int sum = 0;
        for (Object2IntMap.Entry<Holder<Enchantment>> entry : stack.getEnchantments().entrySet()) {
            if (!entry.getKey().is(EnchantmentTags.CURSE)) {
                sum += entry.getIntValue();
            }
        }
        return sum;
    }
}
