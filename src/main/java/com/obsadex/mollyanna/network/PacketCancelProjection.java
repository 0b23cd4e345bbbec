package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.projection.AlternateProjection;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** The client asks to end its projection camera session; the server ends it if it is still that session. */
public record PacketCancelProjection(UUID session) {
    /**
     * The session UUID alone, read in encode's order.
     */
    public PacketCancelProjection(FriendlyByteBuf buf) { this(buf.m_130259_()); }
    public void encode(FriendlyByteBuf buf) { buf.m_130077_(session); }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // Runs later on the main thread. AlternateProjection.cancel gets the sender and the
        // session and checks that it is still the current one.
        ctx.enqueueWork(() -> AlternateProjection.cancel(ctx.getSender(), session));
        ctx.setPacketHandled(true);
    }
}
