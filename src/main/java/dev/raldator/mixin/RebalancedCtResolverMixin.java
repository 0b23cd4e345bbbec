/*
 * Passes the resolver's computed CE maximum through RebalancedCompat.boost and returns that
 * instead.
 */
package dev.raldator.mixin;

import com.jujutsurebalanced.data.CTData;
import com.jujutsurebalanced.data.SorcererRank;

import dev.raldator.compat.RebalancedCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.jujutsurebalanced.data.CTResolver", remap = false)
public class RebalancedCtResolverMixin {
    /**
     * Runs at each return and swaps the value in; with require = 0, a missing method leaves the
     * value unboosted.
     */
    @Inject(method = "resolveCeMax(Lcom/jujutsurebalanced/data/CTData;Lcom/jujutsurebalanced/data/SorcererRank;)D",
            at = @At("RETURN"), cancellable = true, require = 0, remap = false)
    private static void jt$boost(CTData ctData, SorcererRank rank, CallbackInfoReturnable<Double> info) {
        info.setReturnValue(RebalancedCompat.boost(info.getReturnValue()));
    }
}
