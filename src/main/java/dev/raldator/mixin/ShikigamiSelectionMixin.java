package dev.raldator.mixin;

import org.spongepowered.asm.mixin.Mixin;

/** Marker mixin; ShikigamiMixinPlugin injects the selection hooks into this target. */
@Mixin(
	targets = "net.mcreator.jujutsucraft.procedures.KeyChangeTechniqueOnKeyPressedProcedure",
	remap = false,
	priority = -2000000000)
public abstract class ShikigamiSelectionMixin {}
