/*
 * Registers a play-to-client channel with a single message, State, that carries a player UUID and
 * that player's trait bit string. register must run before sync; until then the channel is null
 * and sync does nothing. On receipt, the client hands the pair to ClientTraitState, and the call
 * is made only on the client side.
 */
package dev.raldator;

import dev.raldator.client.ClientTraitState;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * Sends a player's trait bits to clients for client-side display.
 */
public final class ServerFixNet {
	/**
	 * Stays null until register runs.
	 */
	private static SimpleChannel channel;

	public static void register() {
		channel = NetworkRegistry.ChannelBuilder.named(new ResourceLocation("raldator", "serverfix"))
				.networkProtocolVersion(() -> "1.5.5")
				.clientAcceptedVersions(version -> "1.5.5".equals(version))
				.serverAcceptedVersions(version -> "1.5.5".equals(version)).simpleChannel();
		// Discriminator 0 is the only message id on the channel.
		channel.messageBuilder(State.class, 0, NetworkDirection.PLAY_TO_CLIENT).encoder(State::encode).decoder(State::new)
				.consumerMainThread(State::handle).add();
	}

	/** Send the subject's trait bits to one observer, or to the subject and everyone tracking it when observer is null. */
	public static void sync(ServerPlayer subject, ServerPlayer observer) {
		if (channel != null)
			channel.send(observer == null ? PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> subject)
					: PacketDistributor.PLAYER.with(() -> observer), new State(subject.m_20148_(), TraitData.bits(subject)));
	}

	/**
	 * The UUID is sent as two longs, most significant first; the read order must match the write
	 * order in the overload below.
	 */
	private static UUID uuid(FriendlyByteBuf b) { return new UUID(b.readLong(), b.readLong()); }
	private static void uuid(FriendlyByteBuf b, UUID u) { b.writeLong(u.getMostSignificantBits()); b.writeLong(u.getLeastSignificantBits()); }

	public static final class State {
		final UUID id; final String bits;
		State(UUID id, String bits) { this.id = id; this.bits = bits; }
		/**
		 * The bits string is read with a 64-character limit, so a longer string sent by encode
		 * fails to decode.
		 */
		State(FriendlyByteBuf b) { id = ServerFixNet.uuid(b); bits = b.m_130136_(64); }
		void encode(FriendlyByteBuf b) { ServerFixNet.uuid(b, id); b.m_130070_(bits); }
		void handle(Supplier<NetworkEvent.Context> ctx) {
			// DistExecutor keeps the client class from being touched on a dedicated server.
			DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () -> ClientTraitState.receive(id, bits));
			ctx.get().setPacketHandled(true);
		}
	}
}
