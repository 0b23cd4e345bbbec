/*
 * Makes the attack logic procedure return false, without running its body, when the target evades
 * the source.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.defense.DodgeSystem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "net.mcreator.jujutsucraft.procedures.LogicAttackProcedure", remap = false)
public class DodgeTargetMixin {

    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void evade(LevelAccessor level, Entity source, Entity target,
            CallbackInfoReturnable<Boolean> ci) {
        // When evade returns false, nothing is set, and the original procedure runs and decides
        // the result.
        if (DodgeSystem.evade(target, source)) ci.setReturnValue(false);
    }
}
