/* Stand-in for ALM's apply message: a client applies a technique (with or without Six Eyes) to its player. */
package com.jujutsualm.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class CTApplyPacket {
    private final int techniqueId;
    private final boolean sixEyes;

    public CTApplyPacket(int techniqueId, boolean sixEyes) { this.techniqueId = techniqueId; this.sixEyes = sixEyes; }
    public CTApplyPacket(FriendlyByteBuf buf) { this(buf.readInt(), buf.readBoolean()); }
    public void encode(FriendlyByteBuf buf) { buf.writeInt(techniqueId); buf.writeBoolean(sixEyes); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> CTSpinHelper.applyCTToPlayer(ctx.get().getSender(), techniqueId, sixEyes));
        ctx.get().setPacketHandled(true);
    }
}
