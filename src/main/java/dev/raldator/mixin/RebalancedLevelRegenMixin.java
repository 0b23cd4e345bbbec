/*
 * Passes the leveling resolver's CE regen value through RebalancedCompat.regen, together with the
 * player's UUID.
 */
package dev.raldator.mixin;

import dev.raldator.compat.RebalancedCompat;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(targets = "com.jujutsurebalanced.util.LevelingStatResolver", remap = false)
public class RebalancedLevelRegenMixin {
    /**
     * Unlike the CE maximum hook, require = 1 here makes loading fail when ceRegen is not found.
     */
    @Inject(method = "ceRegen(Ljava/util/UUID;)D", at = @At("RETURN"), cancellable = true,
            require = 1, remap = false)
    private static void jt$regen(UUID uuid, CallbackInfoReturnable<Double> info) {
        info.setReturnValue(RebalancedCompat.regen(info.getReturnValue(), uuid));
    }
}
