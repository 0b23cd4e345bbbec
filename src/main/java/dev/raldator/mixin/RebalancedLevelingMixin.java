/*
 * Hooks the return of a leveling resolver's CE maximum so RebalancedCompat.boost can replace the
 * computed value, using the player's UUID as its key.
 */
package dev.raldator.mixin;

import dev.raldator.compat.RebalancedCompat;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/** Passes the leveling resolver's CE maximum through the trait boost. */
@Mixin(targets = "com.jujutsurebalanced.util.LevelingStatResolver", remap = false)
public class RebalancedLevelingMixin {
	/**
	 * With require = 0, loading goes on if ceMax is absent, and the hook is simply skipped;
	 * cancellable is needed for setReturnValue to take effect.
	 */
	@Inject(method = "ceMax(Ljava/util/UUID;)D", at = @At("RETURN"), cancellable = true, remap = false, require = 0)
	private static void jt$boost(UUID id, CallbackInfoReturnable<Double> cir) {
		cir.setReturnValue(RebalancedCompat.boost(cir.getReturnValue(), id));
	}
}
