/*
 * Changes the value returned by jujutsucraft's GetReachProcedure.execute at its return. A
 * ServerPlayer for whom ProjectionSuite.maxMomentum is true gets twice the computed reach, so 3.0
 * becomes 6.0. Any other entity, including a client-side player, gets the original value.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.projection.ProjectionSuite;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Doubles server-side reach for players at max momentum. */
@Mixin(targets = "net.mcreator.jujutsucraft.procedures.GetReachProcedure", remap = false)
public class ProjectionReachMixin {
    @Inject(method = "execute", at = @At("RETURN"), cancellable = true, remap = false)
    private static void jslop$momentumReach(Entity entity, CallbackInfoReturnable<Double> cir) {
        if (entity instanceof ServerPlayer player && ProjectionSuite.maxMomentum(player)) {
            cir.setReturnValue(cir.getReturnValue() * 2.0D);
        }
    }
}
