/*
 * Client request to perform a dodge, handed to DodgeSystem.request on the server thread together
 * with the sending player. forward and side travel as single bytes and are signed on reading, so
 * -1, 0 and 1 arrive unchanged. sequence is a full int and yaw is a float.
 */
package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.defense.DodgeSystem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketDodgeRequest(int sequence, int forward, int side, float yaw) {
    public PacketDodgeRequest(FriendlyByteBuf buf) {
        this(buf.readInt(), buf.readByte(), buf.readByte(), buf.readFloat());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(sequence);
        buf.writeByte(forward);
        buf.writeByte(side);
        buf.writeFloat(yaw);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            // A message without a sending player is ignored rather than forwarded.
            if (ctx.getSender() != null) {
                DodgeSystem.request(ctx.getSender(), sequence, forward, side, yaw);
            }
        });
        ctx.setPacketHandled(true);
    }
}
