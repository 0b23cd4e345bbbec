/*
 * Client request to invest in a dodge upgrade, forwarded to DodgeSystem.invest on the server
 * thread together with the sending player. action, track and rank travel as single bytes and are
 * read back as signed values from -128 to 127, so larger values wrap. revision travels as a full
 * int.
 */
package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.defense.DodgeSystem;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PacketDodgeInvestment(int action, int track, int rank, int revision) {
    public PacketDodgeInvestment(FriendlyByteBuf buf) {
        this(buf.readByte(), buf.readByte(), buf.readByte(), buf.readInt());
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeByte(action);
        buf.writeByte(track);
        buf.writeByte(rank);
        buf.writeInt(revision);
    }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            if (ctx.getSender() != null) {
                DodgeSystem.invest(ctx.getSender(), action, track, rank, revision);
            }
        });
        ctx.setPacketHandled(true);
    }
}
