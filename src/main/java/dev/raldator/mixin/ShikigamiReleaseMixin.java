/*
 * Calls ShikigamiSkill.release with the entity at the start of the key-release procedure's
 * execute. The hook does not cancel, so the procedure's own handling still follows.
 */
package dev.raldator.mixin;

import com.example.jjshikigami.ShikigamiSkill;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Forwards the technique key release to the shikigami skill. */
@Mixin(
	targets = "net.mcreator.jujutsucraft.procedures.KeyStartTechniqueOnKeyReleasedProcedure",
	remap = false)
public abstract class ShikigamiReleaseMixin {
	/**
	 * With no descriptor, execute is matched by name; the handler's parameters must still fit that
	 * method's single Entity parameter.
	 */
	@Inject(method = "execute", at = @At("HEAD"), remap = false)
	private static void shi$release(Entity entity, CallbackInfo ci) {
		ShikigamiSkill.release(entity);
	}
}
