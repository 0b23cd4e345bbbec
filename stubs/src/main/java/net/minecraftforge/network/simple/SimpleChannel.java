/* Stand-in for Forge's SimpleChannel: each message is really encoded (its id, then its payload) into a buffer and
 * decoded and handled on the other side, on that player's client or on the server. */
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.host.Clients;
import net.minecraftforge.fml.host.Host;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

public class SimpleChannel {
    private record Entry<M>(int id, Class<M> type, NetworkDirection direction, BiConsumer<M, FriendlyByteBuf> encoder,
                            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {}

    /** Every channel made, for the start to list. */
    public static final List<SimpleChannel> ALL = new ArrayList<>();
    private final ResourceLocation name;
    private final String version;
    private final Map<Class<?>, Entry<?>> byClass = new HashMap<>();
    private final Map<Integer, Entry<?>> byId = new TreeMap<>();

    public SimpleChannel(ResourceLocation name, String version) { this.name = name; this.version = version; ALL.add(this); }

    /** Its name, protocol and messages by id. */
    @Override
    public String toString() {
        List<String> messages = new ArrayList<>();
        byId.forEach((id, e) -> messages.add(id + " " + e.type.getSimpleName()));
        return name + " (protocol " + version + "): " + String.join(", ", messages);
    }

    /** The host's send verb: a message class of this channel by its simple name, or null. */
    public Class<?> message(String simpleName) {
        return byClass.keySet().stream().filter(c -> c.getSimpleName().equals(simpleName)).findFirst().orElse(null);
    }

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                                    BiConsumer<M, Supplier<NetworkEvent.Context>> consumer, Optional<NetworkDirection> direction) {
        // An empty direction throws NoSuchElementException here, unlike Forge, where an empty
        // Optional lets the message travel either way.
        messageBuilder(type, id, direction.orElseThrow()).encoder(encoder).decoder(decoder).consumerMainThread(consumer).add();
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int id, NetworkDirection direction) {
        return new MessageBuilder<>(this, type, id, direction);
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        for (ServerPlayer p : target.players()) {
            FriendlyByteBuf buf = encode(message, NetworkDirection.PLAY_TO_CLIENT, p.name());
            Clients.on(p, () -> receive(buf, NetworkDirection.PLAY_TO_CLIENT, null));
        }
    }

    public <M> void sendToServer(M message) {
        ServerPlayer sender = Clients.serverPlayer();
        FriendlyByteBuf buf = encode(message, NetworkDirection.PLAY_TO_SERVER, "server");
        receive(buf, NetworkDirection.PLAY_TO_SERVER, sender);
    }

    @SuppressWarnings("unchecked")
    private <M> FriendlyByteBuf encode(M message, NetworkDirection direction, String to) {
        Entry<M> e = (Entry<M>) byClass.get(message.getClass());
        if (e == null) throw new IllegalArgumentException("unregistered message " + message.getClass() + " on " + name);
        if (e.direction != direction) throw new IllegalStateException(message.getClass().getSimpleName() + " cannot go " + direction);
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeByte(e.id);
        e.encoder.accept(message, buf);
        Host.print("[net] " + name + " " + message.getClass().getSimpleName() + " -> " + to + " (" + buf.readableBytes() + " bytes)");
        return buf;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        // An unknown id gives a null entry and then a NullPointerException, where Forge logs an
        // invalid discriminator and drops the packet.
        Entry<M> e = (Entry<M>) byId.get((int) buf.readByte());
        M message = e.decoder.apply(buf);
        // Forge does not fail on bytes left over after decoding; this stub throws.
        if (buf.readableBytes() != 0) throw new IllegalStateException(buf.readableBytes() + " bytes left after decoding on " + name);
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        e.consumer.accept(message, () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int id;
        private final NetworkDirection direction;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int id, NetworkDirection direction) {
            this.channel = channel; this.type = type; this.id = id; this.direction = direction;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> e) { encoder = e; return this; }
        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> d) { decoder = d; return this; }
        /**
         * The consumer is stored as given, so it runs directly on receipt; Forge's
         * consumerMainThread wraps it to queue the work and mark the packet handled.
         */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> c) { consumer = c; return this; }

        public void add() {
            Entry<M> e = new Entry<>(id, type, direction, encoder, decoder, consumer);
            if (channel.byId.put(id, e) != null) throw new IllegalStateException("duplicate message id " + id + " on " + channel.name);
            channel.byClass.put(type, e);
        }
    }
}
