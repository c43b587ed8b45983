package com.belberio.skillsui.mixin;

import com.belberio.skillsui.SkillsLearning;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Second Wind: carries the player's experience level, total experience, and
 * progress over to the new player instance in {@link ServerPlayer#restoreFrom}
 * when {@code keepEverything} is false, instead of vanilla's reset.
 */
@Mixin(ServerPlayer.class)
public class SecondWindMixin {

    /**
     * TAIL, so these writes come after vanilla's reset and replace it.
     */
    @Inject(method = "restoreFrom", at = @At("TAIL"))
    private void skillsui$keepXpOnDeath(ServerPlayer oldPlayer, boolean keepEverything, CallbackInfo ci) {
        // True means vanilla already copies everything, as when returning from the End.
        if (keepEverything) {
            return;
        }
        // The skill is read from oldPlayer; this is the new instance being filled in.
        if (!SkillsLearning.isSecondWindOwned(oldPlayer)) {
            return;
        }
        ServerPlayer self = (ServerPlayer) (Object) this;
        // Level, total and progress are copied together so they stay consistent with each other.
        self.experienceLevel = oldPlayer.experienceLevel;
        self.totalExperience = oldPlayer.totalExperience;
        self.experienceProgress = oldPlayer.experienceProgress;
    }
}
