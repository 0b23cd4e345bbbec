/*
 * Does for GuaranteedCTSpinRequestPacket what AlmFreshSpinMixin does for ordinary spins, but opens
 * the spin with a label built from the packet's rarity name.
 */
package dev.raldator.mixin;

import com.jujutsualm.network.CTSpinHelper;

import dev.raldator.compat.AlmCompat;

import net.minecraft.server.level.ServerPlayer;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(targets = "com.jujutsualm.network.GuaranteedCTSpinRequestPacket", remap = false)
public class AlmGuaranteedFreshSpinMixin {
    @Shadow @Final private String rarityName;

    /**
     * Not static, unlike the ordinary spin redirect, because it reads the shadowed rarityName of
     * the packet instance.
     */
    @Redirect(method = "*", at = @At(value = "INVOKE",
            target = "Lcom/jujutsualm/network/CTSpinHelper;applyCTToPlayer(Lnet/minecraft/server/level/ServerPlayer;IZ)V"), require = 1, remap = false)
    private void jt$fresh(ServerPlayer player, int techniqueId, boolean sixEyes) {
        // A rarityName of Epic gives the label Guaranteed Epic.
        AlmCompat.beginSpin(player, "Guaranteed " + rarityName);
        try {
            CTSpinHelper.applyCTToPlayer(player, techniqueId, sixEyes);
        } finally {
            AlmCompat.endSpin(player);
        }
    }
}
