/*
 * Sets up one SimpleChannel carrying two messages. ValuesMsg goes from server to client with the
 * live value array, the custom trait's name and an optional command list. EditMsg carries an
 * admin's edited values, name and commands back to the server. register must run first: while
 * channel is null, sendValues and sendEdit do nothing. Both messages share the same wire layout: a
 * count followed by doubles, a name, a flag, and commands only when the flag is set. Both handlers
 * run on the main thread.
 */
package dev.raldator;

import dev.raldator.client.ClientHooks;
import dev.raldator.fix.ShikiPreview;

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

public final class TraitNet {
    private static final String VERSION = "5";
    private static SimpleChannel channel;

    private TraitNet() {}

    public static void register() {
        // Clients and servers must speak protocol "10" exactly.
        channel = NetworkRegistry.ChannelBuilder
                .named(new ResourceLocation("raldator", "main"))
                .networkProtocolVersion(() -> "10")
                .clientAcceptedVersions(v -> "10".equals(v))
                .serverAcceptedVersions(v -> "10".equals(v))
                .simpleChannel();
        // Ids 0 and 1 are the discriminators that tell the two messages apart. Other network
        // groups then register their own messages.
        channel.messageBuilder(ValuesMsg.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .decoder(ValuesMsg::new).encoder(ValuesMsg::encode).consumerMainThread(ValuesMsg::handle).add();
        channel.messageBuilder(EditMsg.class, 1, NetworkDirection.PLAY_TO_SERVER)
                .decoder(EditMsg::new).encoder(EditMsg::encode).consumerMainThread(EditMsg::handle).add();
        BlackFlashResetNet.register();
        ServerFixNet.register();
    }

    /** Push a value snapshot + the custom trait's name + its command list to the client
     *  (optionally opening the GUI). */
    public static void sendValues(ServerPlayer player, double[] values, boolean open) {
        // The array sent is the one returned by append, not the caller's array.
        values = ShikiPreview.append(player, values, open); // + preview traits
        // The stored commands are only sent when opening the editor for admins (permission 4);
        // everyone else gets blanks.
        if (channel != null) {
            // When withCmd is false, encode writes no command strings at all, so the blank list
            // never goes on the wire.
            boolean withCmd = open && player.m_20310_(4);
            channel.send(PacketDistributor.PLAYER.with(() -> player),
                new ValuesMsg(open, values, CustomTrait.name(), withCmd, withCmd ? CustomTrait.commands() : CustomTrait.blank()));
        }
    }

    // Wire form of the command list: an int count + strings (null written as empty).
    static void writeCmds(FriendlyByteBuf buf, String[] cmds) {
        // Null entries are written as empty strings, so the reader always gets non-null strings.
        buf.writeInt(cmds.length);
        for (String c : cmds) buf.m_130070_(c == null ? "" : c);
    }
    static String[] readCmds(FriendlyByteBuf buf) {
        int n = buf.readInt();
        // A count outside 0..64 throws, so decoding the packet fails. Each string is read with a
        // 1000-character cap.
        if (n < 0 || n > 64) throw new IllegalArgumentException("bad command count " + n);
        String[] out = new String[n];
        for (int i = 0; i < n; i++) out[i] = buf.m_130136_(1000);
        return out;
    }

    /** Admin save of the values only (no name or command change). */
    public static void sendEdit(double[] values) { sendEdit(values, null, false, null); }

    /** Admin save with the custom trait's NAME and command PRESET (hasCmd=false → name+stats
     *  only). A null name/command falls back to the locally known name / a blank command list. */
    public static void sendEdit(double[] values, String customName, boolean hasCmd, String[] command) {
        // A null name or command list is filled in before sending, so EditMsg.encode always has a
        // name and a list to write.
        if (channel != null)
            channel.sendToServer(new EditMsg(values,
                customName == null ? CustomTrait.name() : customName, hasCmd,
                command == null ? CustomTrait.blank() : command));
    }

    private static void write(FriendlyByteBuf buf, double[] v) {
        buf.writeInt(v.length);
        for (double d : v) buf.writeDouble(d);
    }
    private static double[] read(FriendlyByteBuf buf) {
        int n = buf.readInt();
        // Unlike readCmds, a bad length becomes an empty array instead of throwing. On the server,
        // that empty array fails the size check in EditMsg.handle, so the edit is ignored.
        if (n < 0 || n > 4096) n = 0;
        double[] v = new double[n];
        for (int i = 0; i < n; i++) v[i] = buf.readDouble();
        return v;
    }

    /**
     * Field order matches the wire order used by the decoding constructor and encode.
     */
    public static class ValuesMsg {
        final boolean open; final double[] values;
        final String name; final boolean hasCmd; final String[] command;
        ValuesMsg(boolean open, double[] v, String name, boolean hasCmd, String[] command) {
            this.open = open; this.values = v; this.name = name; this.hasCmd = hasCmd; this.command = command;
        }
        ValuesMsg(FriendlyByteBuf buf) {
            open = buf.readBoolean(); values = read(buf);
            // The name is read with a 64-character cap.
            name = buf.m_130136_(64);
            // When no commands were sent, the local field holds the blank list, so it is never
            // null.
            hasCmd = buf.readBoolean(); command = hasCmd ? readCmds(buf) : CustomTrait.blank();
        }
        void encode(FriendlyByteBuf buf) {
            buf.writeBoolean(open); write(buf, values);
            buf.m_130070_(name);
            buf.writeBoolean(hasCmd); if (hasCmd) writeCmds(buf, command);
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            // DistExecutor calls ClientHooks only on a client, so a dedicated server never runs
            // that client code.
            c.enqueueWork(() -> DistExecutor.unsafeRunWhenOn(Dist.CLIENT,
                () -> () -> ClientHooks.receive(open, values, name, hasCmd, command)));
            c.setPacketHandled(true);
        }
    }

    public static class EditMsg {
        final double[] values;
        final String name; final boolean hasCmd; final String[] command;
        EditMsg(double[] v, String name, boolean hasCmd, String[] command) {
            this.values = v; this.name = name; this.hasCmd = hasCmd; this.command = command;
        }
        EditMsg(FriendlyByteBuf buf) {
            values = read(buf);
            name = buf.m_130136_(64);
            hasCmd = buf.readBoolean(); command = hasCmd ? readCmds(buf) : CustomTrait.blank();
        }
        void encode(FriendlyByteBuf buf) {
            write(buf, values);
            buf.m_130070_(name);
            buf.writeBoolean(hasCmd); if (hasCmd) writeCmds(buf, command);
        }
        void handle(Supplier<NetworkEvent.Context> ctx) {
            NetworkEvent.Context c = ctx.get();
            ServerPlayer sender = c.getSender();
            // An edit applies only when there is a sending player with permission level 2 and an
            // array exactly TraitValues.size() long. A shorter or longer array is dropped without
            // notice. Changing commands also needs level 4, but a level 2 admin can still change
            // the name and stats.
            if (sender != null && sender.m_20310_(2) && values.length == TraitValues.size())
                TraitStore.applyEdit(sender.m_20194_(), values, name,
                    hasCmd && sender.m_20310_(4), command, sender);
            // The packet is marked handled even when the edit was rejected.
            c.setPacketHandled(true);
        }
    }
}
