/*
 * Injects at the head of TraitData.set so that CompanionBond.traitWrite receives the entity, trait
 * and enabled flag before the write is applied.
 */
package dev.raldator.mixin;

import com.example.jjshikigami.CompanionBond;

import dev.raldator.Trait;
import dev.raldator.TraitData;

import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** Reports every trait write to the companion bond. */
@Mixin(value = TraitData.class, remap = false)
public abstract class ShikigamiBondMixin {
	/**
	 * Not cancellable, so the hook cannot stop the write. Because it runs before TraitData changes
	 * anything, traitWrite is called before the new value is stored.
	 */
	@Inject(method = "set", at = @At("HEAD"), remap = false)
	private static void bond(Entity entity, Trait trait, boolean enabled, CallbackInfo ci) {
		CompanionBond.traitWrite(entity, trait, enabled);
	}
}
