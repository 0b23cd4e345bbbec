/*
 * Drops a health change on a living entity when it happens during a tracked attack and DodgeSystem
 * decides the entity evades.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.defense.DodgeSystem;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(LivingEntity.class)
public class DodgeHealthMixin {

    @Inject(method = "setHealth", at = @At("HEAD"), cancellable = true)
    private void directCombat(float health, CallbackInfo ci) {
        LivingEntity self = (LivingEntity) (Object) this;
        Entity source = DodgeSystem.ATTACK.get();
        // All four must hold. An attack source is set on this thread, it is not the entity itself,
        // and the new health is below what m_21223_ returns, so raising or keeping the value
        // always passes. evade is called only once the first three hold.
        if (source != null && source != self
                && health < self.m_21223_()
                && DodgeSystem.evade(self, source)) {
            ci.cancel();
        }
    }
}
