/*
 * Carries one suite action id from a client to ProjectionSuite.input, which runs on the server
 * thread with the sending player. Five ids are named, TOGGLE through AIR_FREEZE. The id is sent as
 * a single byte, and this record does not check that it is one of the five.
 */
package com.obsadex.mollyanna.network;

import com.obsadex.mollyanna.projection.ProjectionSuite;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

/** Player-originated suite actions. Authority remains on the server. */
public record PacketSuiteInput(int action) {
    public static final int TOGGLE = 0, STRIKE = 1, SEIZE = 2, QUERY = 3, AIR_FREEZE = 4;

    public PacketSuiteInput(FriendlyByteBuf buf) { this(buf.readByte()); }
    public void encode(FriendlyByteBuf buf) { buf.writeByte(action); }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context ctx = supplier.get();
        ctx.enqueueWork(() -> {
            ServerPlayer player = ctx.getSender();
            if (player != null) ProjectionSuite.input(player, action);
        });
        ctx.setPacketHandled(true);
    }
}
