/*
 * Skips GameRenderer.bobView whenever a client dodge is active, so no view bobbing is applied to
 * the pose during a dodge.
 */
package com.obsadex.mollyanna.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obsadex.mollyanna.client.defense.DodgeClient;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GameRenderer.class)
public class DodgeCameraMixin {

    @Inject(method = "bobView", at = @At("HEAD"), cancellable = true)
    private void jslop$dodgeCamera(PoseStack pose, float partialTick, CallbackInfo ci) {
        // Cancelling at HEAD leaves the pose stack untouched for that frame.
        if (DodgeClient.active()) {
            ci.cancel();
        }
    }
}
