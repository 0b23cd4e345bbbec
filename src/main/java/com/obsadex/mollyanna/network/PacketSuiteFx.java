/*
 * Effect cue sent to clients and handed whole to SuiteClient.fx on the client thread. The wire
 * layout is fixed: type as one byte, then the player UUID, the three doubles of a, the three
 * doubles of b, arg as a var-int and value as a float. The buffer constructor reads the fields in
 * that same order.
 */
package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.client.projection.SuiteClient;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** Suite effect cue sent to clients. */
public record PacketSuiteFx(int type, UUID player, Vec3 a, Vec3 b, int arg,
                             float value) {
    public PacketSuiteFx(FriendlyByteBuf buf) {
        // type is read back as a signed byte, so only values from 0 to 127 round-trip unchanged;
        // 200 would arrive as -56.
        this(buf.readByte(), buf.m_130259_(),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()),
                buf.m_130242_(), buf.readFloat());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeByte(type);
        buf.m_130077_(player);
        // a and b must be non-null, because their components are read directly.
        buf.writeDouble(a.f_82479_);  buf.writeDouble(a.f_82480_);  buf.writeDouble(a.f_82481_);
        buf.writeDouble(b.f_82479_);  buf.writeDouble(b.f_82480_);  buf.writeDouble(b.f_82481_);
        buf.m_130130_(arg); buf.writeFloat(value);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> SuiteClient.fx(this)));
        ctx.setPacketHandled(true);
    }
}
