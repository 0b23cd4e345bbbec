/*
 * Rewrites the CE regeneration value that CTResolver computes by passing it through
 * RebalancedCompat.regen on return. The CTData and rank arguments are taken only to match the
 * target signature and are not used.
 */
package dev.raldator.mixin;

import com.jujutsurebalanced.data.CTData;
import com.jujutsurebalanced.data.SorcererRank;

import dev.raldator.compat.RebalancedCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Passes the resolved CE regen through the compatibility facade. */
@Mixin(targets = "com.jujutsurebalanced.data.CTResolver", remap = false)
public class RebalancedRegenMixin {
	/**
	 * require = 1 makes Mixin report an error when resolveCeRegen cannot be hooked, unlike the
	 * leveling hook, which silently skips a missing target.
	 */
	@Inject(method = "resolveCeRegen(Lcom/jujutsurebalanced/data/CTData;Lcom/jujutsurebalanced/data/SorcererRank;)D", at = @At("RETURN"), cancellable = true, require = 1, remap = false)
	private static void jt$regen(CTData data, SorcererRank rank, CallbackInfoReturnable<Double> cir) {
		cir.setReturnValue(RebalancedCompat.regen(cir.getReturnValue()));
	}
}
