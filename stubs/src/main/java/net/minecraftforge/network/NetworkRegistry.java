/* Stand-in for Forge's NetworkRegistry: builds named channels with their protocol version. */
package net.minecraftforge.network;

import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.simple.SimpleChannel;

public class NetworkRegistry {
    public static SimpleChannel newSimpleChannel(ResourceLocation name, Supplier<String> version, Predicate<String> client, Predicate<String> server) {
        return ChannelBuilder.named(name).networkProtocolVersion(version).clientAcceptedVersions(client).serverAcceptedVersions(server).simpleChannel();
    }

    public static class ChannelBuilder {
        private ResourceLocation name;
        private Supplier<String> version;
        private Predicate<String> client, server;

        public static ChannelBuilder named(ResourceLocation name) { ChannelBuilder b = new ChannelBuilder(); b.name = name; return b; }
        public ChannelBuilder networkProtocolVersion(Supplier<String> v) { version = v; return this; }
        public ChannelBuilder clientAcceptedVersions(Predicate<String> p) { client = p; return this; }
        public ChannelBuilder serverAcceptedVersions(Predicate<String> p) { server = p; return this; }

        /** Both sides run this same code, so each side's version must be accepted by the other. */
        public SimpleChannel simpleChannel() {
            String v = version.get();
            // Throws here, at build time, when either predicate refuses the channel's own version;
            // Forge instead checks the remote side's version during the connection handshake.
            if (!client.test(v) || !server.test(v)) throw new IllegalStateException("channel " + name + " refuses its own version " + v);
            return new SimpleChannel(name, v);
        }
    }
}
