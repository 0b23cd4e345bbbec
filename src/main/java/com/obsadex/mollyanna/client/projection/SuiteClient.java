package com.obsadex.mollyanna.client.projection;

import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.network.PacketSuiteFx;
import com.obsadex.mollyanna.network.PacketSuiteState;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** The client side of the Projection Sorcery suite. */
public final class SuiteClient {
    private SuiteClient() {}

    /** The USABLE flag is kept in this client's copy of the player, where {@link Mollyanna#has} reads it. */
    public static void receive(PacketSuiteState pkt) {
        Player player = Minecraft.m_91087_().f_91073_.m_46003_(pkt.player());
        if (player != null) player.getPersistentData().m_128379_(Mollyanna.CLIENT_KEY, (pkt.flags() & PacketSuiteState.USABLE) != 0);
    }

    /** No effect cue is played yet. */
    public static void fx(PacketSuiteFx pkt) {
    }
}
