/*
 * Reports every finished technique roll to AlmCompat.onSpinApplied. When the roll comes from the
 * two spin packets, the redirects around applyCTToPlayer make this call land between beginSpin and
 * endSpin.
 */
package dev.raldator.mixin;

import dev.raldator.compat.AlmCompat;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.jujutsualm.network.CTSpinHelper", remap = false)
public class AlmSpinHelperMixin {
    /**
     * TAIL runs only when the method returns normally, so an apply that throws reports nothing.
     */
    @Inject(method = "applyCTToPlayer(Lnet/minecraft/server/level/ServerPlayer;IZ)V",
            at = @At("TAIL"), require = 1, remap = false)
    private static void jt$afterSpin(ServerPlayer player, int techniqueId, boolean sixEyes, CallbackInfo info) {
        AlmCompat.onSpinApplied(player, techniqueId, sixEyes);
    }
}
