/*
 * Hooks the return of two PlayerAdvancements methods that take an advancement and a criterion. It
 * passes the owning player and the advancement to TraitAuthority.
 */
package dev.raldator.mixin;

import dev.raldator.fix.TraitAuthority;

import net.minecraft.advancements.Advancement;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Notifies TraitAuthority after a player's advancement criterion changes. */
@Mixin(value = PlayerAdvancements.class, remap = false)
public class TraitAdvancementMixin {
	/**
	 * Shadow binds this field to the target's own player field so the handler can read it.
	 */
	@Shadow
	private ServerPlayer f_135968_;

	/**
	 * Runs on every return, whatever boolean the method produces; the criterion argument is not
	 * passed on.
	 */
	@Inject(method = {"m_135988_", "m_135998_"}, at = @At("RETURN"), remap = false)
	private void changed(Advancement advancement, String criterion, CallbackInfoReturnable<Boolean> cir) {
		TraitAuthority.advancementChanged(f_135968_, advancement);
	}
}
