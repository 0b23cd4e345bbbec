/*
 * Stops auto-jump on the local player while a client dodge is active. updateAutoJump is cancelled,
 * and a shadowed field is zeroed at the start of each aiStep.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.client.defense.DodgeClient;

import net.minecraft.client.player.LocalPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LocalPlayer.class)
public class DodgeAutoJumpMixin {

    @Shadow
    private int f_108613_;

    @Inject(method = "aiStep", at = @At("HEAD"))
    private void jslop$clearQueuedAutoJump(CallbackInfo ci) {
        // This runs at HEAD, so the rest of aiStep in the same tick sees the field as 0.
        if (DodgeClient.active()) {
            f_108613_ = 0;
        }
    }

    @Inject(method = "updateAutoJump", at = @At("HEAD"), cancellable = true)
    private void jslop$dodgeAutoJump(float moveX, float moveZ, CallbackInfo ci) {
        if (DodgeClient.active()) {
            ci.cancel();
        }
    }
}
