/*
 * Hooks the server's handling of player movement packets for players using the projection suite.
 * Before the packet is processed, a running AirFreeze drops the packet outright, and max speed
 * sets f_19794_ on the player for the rest of the handler. After the handler returns, f_19794_ is
 * cleared, and at max speed f_9736_ and f_9737_ are zeroed.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.projection.AirFreeze;
import com.obsadex.mollyanna.projection.ProjectionSuite;

import net.minecraft.network.protocol.game.ServerboundMovePlayerPacket;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerGamePacketListenerImpl.class)
public class ProjectionPhasingMixin {
    @Shadow public ServerPlayer f_9743_;

    @Shadow private boolean f_9736_;
    @Shadow private int f_9737_;

    /**
     * Injecting just after the thread check means this code runs on the server thread, not on the
     * network thread that first received the packet.
     */
    @Inject(method = "handleMovePlayer", cancellable = true,
            at = @At(value = "INVOKE",
                    target = "Lnet/minecraft/network/protocol/PacketUtils;ensureRunningOnSameThread(Lnet/minecraft/network/protocol/Packet;Lnet/minecraft/network/PacketListener;Lnet/minecraft/server/level/ServerLevel;)V",
                    shift = At.Shift.AFTER))
    private void jslop$phase(ServerboundMovePlayerPacket packet, CallbackInfo ci) {
        // While AirFreeze runs, the move is discarded: both fields are reset and the rest of
        // handleMovePlayer is skipped.
        if (AirFreeze.running(this.f_9743_)) {
            this.f_9736_ = false;
            this.f_9737_ = 0;
            ci.cancel();
            return;
        }

        /* At max speed the player moves without physics for this packet. */
        if (ProjectionSuite.maxSpeed(this.f_9743_)) this.f_9743_.f_19794_ = true;
    }

    /* Restore physics after the packet unless spectating; clear the floating state at max speed. */
    @Inject(method = "handleMovePlayer", at = @At("RETURN"))
    private void jslop$unphase(ServerboundMovePlayerPacket packet, CallbackInfo info) {
        if (!Mollyanna.has(this.f_9743_)) return;

        // A player for whom m_5833_ is true keeps f_19794_ as it is.
        if (this.f_9743_.f_19794_ && !this.f_9743_.m_5833_()) this.f_9743_.f_19794_ = false;

        // Repeating the reset after every move packet keeps f_9737_ at zero for as long as max
        // speed holds.
        if (ProjectionSuite.maxSpeed(this.f_9743_)) {
            this.f_9736_ = false;
            this.f_9737_ = 0;
        }
    }
}
