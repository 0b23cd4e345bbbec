/*
 * Hooks the projection sorcery skill at its start and at its return. At the start, a server player
 * whose Air Freeze is running, or who can start it now, has the skill cancelled. Any other entity
 * runs the skill between AlternateProjection.skillEnter and skillExit, and begin is also called
 * for server players.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.projection.AirFreeze;
import com.obsadex.mollyanna.projection.AlternateProjection;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.SkillProjectionSorceryProcedure", remap = false)
public class AlternateProjectionSkillMixin {
    @Inject(method = "execute", at = @At("HEAD"), remap = false, cancellable = true)
    private static void jslop$beginLiveRoute(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // Because of the short-circuit, tryRun is only attempted when Air Freeze is not already
        // running.
        if (entity instanceof ServerPlayer serverPlayer
                && (AirFreeze.running(serverPlayer) || AirFreeze.tryRun(serverPlayer))) {
            // This is checked again because tryRun may have changed the state. The stored skill
            // value is zeroed only if Air Freeze reports running now, and the call is cancelled in
            // both cases.
            if (AirFreeze.running(serverPlayer)) {
                serverPlayer.getPersistentData().m_128347_("skill", 0.0D);
            }
            ci.cancel();
            return;
        }

        // skillEnter is called for every entity that reaches this point, and begin only for server
        // players. skillExit at RETURN closes the pair.
        AlternateProjection.skillEnter();
        if (entity instanceof ServerPlayer serverPlayer) {
            AlternateProjection.begin(serverPlayer);
        }
    }

    @Inject(method = "execute", at = @At("RETURN"), remap = false)
    private static void jslop$endLiveRoute(LevelAccessor world, Entity entity, CallbackInfo ci) {
        AlternateProjection.skillExit();
    }
}
