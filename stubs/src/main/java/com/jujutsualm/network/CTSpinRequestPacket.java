/* Stand-in for ALM's spin request: the server picks a technique (1 to 45) and rolls Six Eyes, both plain random
 * picks (stand-in values), and applies them to the sender. */
package com.jujutsualm.network;

import java.util.function.Supplier;

import com.jujutsualm.client.ClientCTConfig;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public class CTSpinRequestPacket {
    public static void handle(CTSpinRequestPacket msg, Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> spin(ctx.get().getSender()));
        ctx.get().setPacketHandled(true);
    }

    private static void spin(ServerPlayer player) {
        CTSpinHelper.applyCTToPlayer(player, 1 + (int) (Math.random() * 45), Math.random() * 100 < ClientCTConfig.getSixEyesChance());
    }
}
