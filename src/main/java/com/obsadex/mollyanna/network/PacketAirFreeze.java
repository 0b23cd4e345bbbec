/*
 * Carries one air-freeze phase from server to client, where AirFreezeFx.receive consumes it on the
 * client thread. The five constants SET through RUN_END are the values of the phase byte. The
 * short constructor sets cast to 0 and all three coordinates to NaN, and placed() tests x alone to
 * separate positioned packets from unpositioned ones.
 */
package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.client.projection.AirFreezeFx;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Air freeze phase sent to clients; the coordinates are NaN when no position is given. */
public record PacketAirFreeze(int frame, int owner, int index, float size, byte phase, int cast,
                               double x, double y, double z) {
    public static final byte SET = 0, BURST = 1, PASS = 2, RUN = 3, RUN_END = 4;

    public PacketAirFreeze(int frame, int owner, int index, float size, byte phase) {
        this(frame, owner, index, size, phase, 0, Double.NaN, Double.NaN, Double.NaN);
    }

    /**
     * The read order must match encode exactly: three var-ints read with m_130242_ to pair with
     * m_130130_, then a float, a byte, an int and three doubles.
     */
    public PacketAirFreeze(FriendlyByteBuf buf) {
        this(buf.m_130242_(), buf.m_130242_(), buf.m_130242_(), buf.readFloat(), buf.readByte(),
                buf.readInt(), buf.readDouble(), buf.readDouble(), buf.readDouble());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130130_(frame); buf.m_130130_(owner); buf.m_130130_(index);
        buf.writeFloat(size); buf.writeByte(phase); buf.writeInt(cast);
        buf.writeDouble(x); buf.writeDouble(y); buf.writeDouble(z);
    }

    /**
     * NaN survives the double round trip, so placed() gives the same answer on the client as on
     * the server.
     */
    public boolean placed() { return !Double.isNaN(x); }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // DistExecutor keeps the AirFreezeFx reference inside a lambda that runs only on the
        // client dist, so a dedicated server never loads that class.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> AirFreezeFx.receive(this)));
        ctx.setPacketHandled(true);
    }
}
