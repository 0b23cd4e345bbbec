/*
 * Accessor mixin that lets other code set LivingEntity's f_20922_ int field through
 * jt$setAttackTimer.
 */
package dev.raldator.mixin;

import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(value = LivingEntity.class, remap = false)
public interface BlackFlashAttackTimer {
    @Accessor(value = "f_20922_", remap = false)
    void jt$setAttackTimer(int attackTimer);
}
