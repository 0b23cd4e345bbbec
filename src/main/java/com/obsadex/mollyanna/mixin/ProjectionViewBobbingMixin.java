/*
 * Skips GameRenderer.bobView entirely for any frame in which ProjectionCamera.active() is true,
 * leaving the pose stack untouched. When it returns false, the normal bobbing runs.
 */
package com.obsadex.mollyanna.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obsadex.mollyanna.client.ProjectionCamera;

import net.minecraft.client.renderer.GameRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Disables view bobbing while the projection camera is active. */
@Mixin(GameRenderer.class)
public class ProjectionViewBobbingMixin {
    @Inject(method = "bobView", at = @At("HEAD"), cancellable = true)
    private void jslop$stableProjectionCamera(PoseStack pose, float partialTick, CallbackInfo ci) {
        if (ProjectionCamera.active()) ci.cancel();
    }
}
