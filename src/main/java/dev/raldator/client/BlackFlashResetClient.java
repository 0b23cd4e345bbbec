package dev.raldator.client;

import dev.raldator.mixin.BlackFlashAttackTimer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;

/**
 * Client side of the black-flash reset: sets the LOCAL player's attack-timer field directly.
 */
public final class BlackFlashResetClient {
    private BlackFlashResetClient() { }

    public static void receive() {
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        // The large timer value gives a full-strength next attack.
        if (self != null) ((BlackFlashAttackTimer) self).jt$setAttackTimer(10000);
    }
}
