package dev.raldator.mixin;

import org.spongepowered.asm.mixin.Mixin;

/** Marker mixin; ShikigamiMixinPlugin injects the decide hook into this target. */
@Mixin(
	targets = "net.mcreator.jujutsucraft.procedures.TechniqueDecideProcedure",
	remap = false,
	priority = -2000000000)
public abstract class ShikigamiDecideMixin {}
