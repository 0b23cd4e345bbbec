/*
 * Snapshot of one player's projection suite, sent to clients and passed to SuiteClient.receive on
 * the client thread. flags packs booleans as bits, so a player at max with a hologram sends 1 | 4
 * = 5. flags and frameTier travel as bytes and the four counters as shorts, so counter values
 * above 32767 wrap on reading.
 */
package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.client.projection.SuiteClient;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Projection suite state sent from the server to clients. */
public record PacketSuiteState(UUID player, int flags, int frameTier, float momentum, int grace,
                                int remaining, int idle, int seizeAge) {
    /**
     * Each constant is a distinct power of two in bits 0 to 3, so any combination fits in the
     * flags byte and each one is tested with a bitwise AND.
     */
    public static final int MAX = 1, SPEED = 2, HOLOGRAM = 4, USABLE = 8;

    public PacketSuiteState(FriendlyByteBuf buf) {
        this(buf.m_130259_(), buf.readByte(), buf.readByte(), buf.readFloat(), buf.readShort(),
                buf.readShort(), buf.readShort(), buf.readShort());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(player); buf.writeByte(flags); buf.writeByte(frameTier);
        buf.writeFloat(momentum); buf.writeShort(grace); buf.writeShort(remaining);
        buf.writeShort(idle); buf.writeShort(seizeAge);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> SuiteClient.receive(this)));
        ctx.setPacketHandled(true);
    }
}
