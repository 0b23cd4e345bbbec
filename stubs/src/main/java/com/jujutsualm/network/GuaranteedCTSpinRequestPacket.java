/* Stand-in for ALM's guaranteed spin request: picked like a regular spin here; the rarity names the spin. */
package com.jujutsualm.network;

import java.util.function.Supplier;

import com.jujutsualm.client.ClientCTConfig;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class GuaranteedCTSpinRequestPacket {
    private final String rarityName;

    public GuaranteedCTSpinRequestPacket(String rarityName) { this.rarityName = rarityName; }
    public GuaranteedCTSpinRequestPacket(FriendlyByteBuf buf) { this(buf.m_130136_(64)); }
    public void encode(FriendlyByteBuf buf) { buf.m_130070_(rarityName); }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> spin(ctx.get().getSender()));
        ctx.get().setPacketHandled(true);
    }

    private void spin(ServerPlayer player) {
        CTSpinHelper.applyCTToPlayer(player, 1 + (int) (Math.random() * 45), Math.random() * 100 < ClientCTConfig.getSixEyesChance());
    }
}
