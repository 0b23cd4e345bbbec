package dev.raldator.mixin;

import org.spongepowered.asm.mixin.Mixin;

/** Marker mixin; ShikigamiMixinPlugin injects the activation hook into this target. */
@Mixin(
	targets = "net.mcreator.jujutsucraft.procedures.StartCursedTechniqueProcedure",
	remap = false,
	priority = -2000000000)
public abstract class ShikigamiActivationMixin {}
