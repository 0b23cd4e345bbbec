package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.client.ProjectionCamera;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

/** One anchor of a projection camera session (server tick and position), or its stop when not active. */
public record PacketProjectionCamera(UUID session, ResourceLocation dimension, boolean active, long tick,
                                     Vec3 anchor, boolean firstPerson) {
    public PacketProjectionCamera(FriendlyByteBuf buf) {
        // Read in the same order encode writes: session, dimension, active, tick, the anchor's x,
        // y and z, then firstPerson. A change to one side must be made to the other.
        this(buf.m_130259_(), buf.m_130281_(), buf.readBoolean(), buf.readLong(),
                new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble()), buf.readBoolean());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130077_(session); buf.m_130085_(dimension); buf.writeBoolean(active); buf.writeLong(tick);
        buf.writeDouble(anchor.f_82479_); buf.writeDouble(anchor.f_82480_); buf.writeDouble(anchor.f_82481_);
        buf.writeBoolean(firstPerson);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        // Runs on the main thread, and only on the client, where ProjectionCamera is.
        ctx.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ProjectionCamera.receive(this)));
        // The packet is marked handled at once, and the work runs later on the main thread.
        ctx.setPacketHandled(true);
    }
}
