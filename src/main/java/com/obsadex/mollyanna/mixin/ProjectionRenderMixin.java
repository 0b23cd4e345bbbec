/*
 * Intercepts every entity render call on the client before any drawing begins. Only living
 * entities that carry ProjectionOwner data, have a published owner and pass VisualScope.allowed
 * for that owner are affected. For those, a hidden alternate frame draws nothing, and a hologram
 * is drawn by ProjectionGhostRenderer in place of the normal model. Every other entity renders
 * normally.
 */
package com.obsadex.mollyanna.mixin;

import com.mojang.blaze3d.vertex.PoseStack;
import com.obsadex.mollyanna.client.ProjectionGhostRenderer;
import com.obsadex.mollyanna.client.VisualScope;
import com.obsadex.mollyanna.projection.ProjectionOwner;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Renders owned projections through the ghost renderer, or hides hidden frames. */
@Mixin(EntityRenderDispatcher.class)
public class ProjectionRenderMixin {

    @Inject(method = "render", at = @At("HEAD"), cancellable = true)
    private void jslop$renderGhost(Entity entity, double x, double y, double z, float yaw, float partialTicks, PoseStack pose, MultiBufferSource buffer, int light, CallbackInfo info) {
        // The conditions short-circuit in order, so get() on the owner is reached only after
        // isEmpty has ruled out an empty Optional.
        if (!(entity instanceof ProjectionOwner owner)
                || !(entity instanceof LivingEntity living)
                || owner.jslop$projectionOwner().isEmpty()
                || !VisualScope.allowed(owner.jslop$projectionOwner().get())) return;

        // The hidden frame takes precedence over the hologram: when both flags are set, nothing is
        // drawn.
        if (owner.jslop$hiddenAlternateFrame()) { info.cancel(); return; }

        if (!owner.jslop$hologram()) return;

        ProjectionGhostRenderer.render(living, owner.jslop$projectionOwner().get(),
                x, y, z, partialTicks, pose, buffer);
        // Cancelling skips the dispatcher's own drawing, so the ghost replaces the model rather
        // than drawing over it.
        info.cancel();
    }
}
