/*
 * Takes over the server handling of CTApplyPacket. The packet's own handle body never runs;
 * instead AlmCompat.finish is queued with the sender and the packet's technique id and six eyes
 * flag.
 */
package dev.raldator.mixin;

import dev.raldator.compat.AlmCompat;

import java.util.function.Supplier;

import net.minecraftforge.network.NetworkEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(targets = "com.jujutsualm.network.CTApplyPacket", remap = false)
public class AlmApplyResultMixin {
    @Shadow @Final private int techniqueId;
    @Shadow @Final private boolean sixEyes;

    /**
     * Runs at the head and cancels, so only this replacement runs. The packet is marked handled
     * right away, and finish runs later on the work queue, where getSender is read.
     */
    @Inject(method = "handle", at = @At("HEAD"), cancellable = true, remap = false)
    private void result(Supplier<NetworkEvent.Context> supplier, CallbackInfo info) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> AlmCompat.finish(context.getSender(), techniqueId, sixEyes));
        context.setPacketHandled(true);
        info.cancel();
    }
}
