/*
 * Owns a separate SimpleChannel, raldator:bfreset at protocol "1", that carries one empty Reset
 * message from server to client. register must run before send: until then channel is null and
 * send does nothing. On arrival, Reset.handle runs on the main thread, calls
 * BlackFlashResetClient.receive on the client side only, and marks the packet handled.
 */
package dev.raldator;

import dev.raldator.client.BlackFlashResetClient;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/** Tells a client to reset its local attack timer after a chained Black Flash. */
public final class BlackFlashResetNet {
    private static SimpleChannel channel;

    private BlackFlashResetNet() {}

    public static void register() {
        channel = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("raldator", "bfreset"))
                .networkProtocolVersion(() -> "1")
                .clientAcceptedVersions("1"::equals)
                .serverAcceptedVersions("1"::equals).simpleChannel();
        // Reset has no fields: the encoder writes nothing and the decoder builds a fresh instance,
        // so its arrival alone is the signal; discriminator 0 is this channel's only message.
        channel.messageBuilder(Reset.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder((m, b) -> { }).decoder(b -> new Reset()).consumerMainThread(Reset::handle).add();
    }

    /** The player's next attack is at full strength. */
    public static void send(ServerPlayer player) {
        if (channel != null) channel.send(PacketDistributor.PLAYER.with(() -> player), new Reset());
    }

    public static final class Reset {
        void handle(Supplier<NetworkEvent.Context> ctx) {
            // DistExecutor keeps the client class from being loaded on a dedicated server.
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> BlackFlashResetClient::receive);
            ctx.get().setPacketHandled(true);
        }
    }
}
