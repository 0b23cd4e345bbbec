/* Stand-in for ALM's mod class: its network channel with the spin, apply and spin-history messages. */
package com.jujutsualm;

import com.jujutsualm.network.CTApplyPacket;
import com.jujutsualm.network.CTSpinRequestPacket;
import com.jujutsualm.network.GuaranteedCTSpinRequestPacket;
import com.jujutsualm.network.SpinHistorySyncPacket;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

@Mod("jujutsualm")
public class JujutsuAlm {
    public static SimpleChannel CHANNEL;

    public JujutsuAlm() {
        CHANNEL = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("jujutsualm", "main"))
                .networkProtocolVersion(() -> "1").clientAcceptedVersions("1"::equals).serverAcceptedVersions("1"::equals).simpleChannel();
        CHANNEL.messageBuilder(CTSpinRequestPacket.class, 0, NetworkDirection.PLAY_TO_SERVER).encoder((m, b) -> {})
                .decoder(b -> new CTSpinRequestPacket()).consumerMainThread(CTSpinRequestPacket::handle).add();
        CHANNEL.messageBuilder(GuaranteedCTSpinRequestPacket.class, 1, NetworkDirection.PLAY_TO_SERVER).encoder(GuaranteedCTSpinRequestPacket::encode)
                .decoder(GuaranteedCTSpinRequestPacket::new).consumerMainThread(GuaranteedCTSpinRequestPacket::handle).add();
        CHANNEL.messageBuilder(CTApplyPacket.class, 2, NetworkDirection.PLAY_TO_SERVER).encoder(CTApplyPacket::encode)
                .decoder(CTApplyPacket::new).consumerMainThread(CTApplyPacket::handle).add();
        CHANNEL.messageBuilder(SpinHistorySyncPacket.class, 3, NetworkDirection.PLAY_TO_CLIENT).encoder(SpinHistorySyncPacket::encode)
                .decoder(SpinHistorySyncPacket::new).consumerMainThread(SpinHistorySyncPacket::handle).add();
    }
}
