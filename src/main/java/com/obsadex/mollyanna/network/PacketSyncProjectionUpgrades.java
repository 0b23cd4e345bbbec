package com.obsadex.mollyanna.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/** Projection upgrades sent to clients. Nothing sends it yet, so it holds only its id. */
public record PacketSyncProjectionUpgrades() {
    /**
     * Reads nothing, matching encode, which writes nothing.
     */
    public PacketSyncProjectionUpgrades(FriendlyByteBuf buf) { this(); }
    public void encode(FriendlyByteBuf buf) { }

    public void handle(Supplier<NetworkEvent.Context> supplier) {
        // Marked handled with no work done.
        supplier.get().setPacketHandled(true);
    }
}
