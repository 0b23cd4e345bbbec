/*
 * Wraps each technique roll made by CTSpinRequestPacket between AlmCompat.beginSpin and
 * AlmCompat.endSpin.
 */
package dev.raldator.mixin;

import com.jujutsualm.network.CTSpinHelper;

import dev.raldator.compat.AlmCompat;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.jujutsualm.network.CTSpinRequestPacket", remap = false)
public class AlmFreshSpinMixin {
    /**
     * Redirects every applyCTToPlayer call in any method of the packet. With require = 1, loading
     * fails when none is found. The finally block closes the spin even when the apply throws.
     */
    @Redirect(method = "*", at = @At(value = "INVOKE",
            target = "Lcom/jujutsualm/network/CTSpinHelper;applyCTToPlayer(Lnet/minecraft/server/level/ServerPlayer;IZ)V"), require = 1, remap = false)
    private static void jt$fresh(ServerPlayer player, int techniqueId, boolean sixEyes) {
        AlmCompat.beginSpin(player);
        try {
            CTSpinHelper.applyCTToPlayer(player, techniqueId, sixEyes);
        } finally {
            AlmCompat.endSpin(player);
        }
    }
}
