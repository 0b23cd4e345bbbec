package dev.raldator.mixin;

import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;

import org.spongepowered.asm.mixin.Mixin;

/**
 * Marker on the procedure that rolls the Black Flash; TraitsMixinPlugin.postApply routes its
 * Math.random() roll through BlackFlashRoll.adjust.
 */
@Mixin(value = RangeAttackProcedure.class, remap = false)
public abstract class RangeAttackBlackFlashMixin {
}
