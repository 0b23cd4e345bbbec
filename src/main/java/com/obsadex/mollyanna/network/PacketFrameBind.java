/*
 * Server-to-client message naming a frame and a target as two ints. They are written as var-ints
 * with m_130130_ and read back in the same order with m_130242_. FrameFx.bind receives both
 * numbers unchanged on the client thread, and the DistExecutor wrapper keeps that client class off
 * a dedicated server.
 */
package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.client.projection.FrameFx;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Tells clients to bind a frame to a target entity. */
public record PacketFrameBind(int frame, int target) {
    public PacketFrameBind(FriendlyByteBuf buf) {
        this(buf.m_130242_(), buf.m_130242_());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(frame); buf.m_130130_(target);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> FrameFx.bind(frame, target)));
        ctx.setPacketHandled(true);
    }
}
