/*
 * Cancels the guard start procedure before its body for every player, and for any other entity
 * while it is dodging.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.defense.DodgeSystem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.StartGuardProcedure", remap = false)
public class DodgeGuardGateMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void recovery(LevelAccessor world, Entity entity, CallbackInfo ci) {
        // Players are always refused, so the dodge check never runs for them. Non-players can
        // start a guard whenever DodgeSystem reports no dodge.
        if (entity instanceof Player || DodgeSystem.active(entity)) {
            ci.cancel();
        }
    }
}
