/*
 * Stops the cursed technique start procedure before its body runs for an entity that is dodging or
 * that GuardSystem says is blocked from acting.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.defense.DodgeSystem;
import com.obsadex.mollyanna.defense.GuardSystem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure", remap = false)
public class DodgeCastGateMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void recovery(LevelAccessor level, double x, double y, double z,
            Entity entity, CallbackInfo ci) {
        // The dodge is checked first. GuardSystem.blocksAction is consulted only when DodgeSystem
        // reports no active dodge.
        if (DodgeSystem.active(entity) || GuardSystem.blocksAction(entity)) {
            ci.cancel();
        }
    }
}
