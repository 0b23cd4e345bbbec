/* Stand-in for ALM's spin-history sync: the server's records of a player's spins, kept by the client for its screens. */
package com.jujutsualm.network;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public class SpinHistorySyncPacket {
    /** What each client last received. */
    private static final Map<Minecraft, List<Record>> RECEIVED = new WeakHashMap<>();
    private final List<Record> records;

    public SpinHistorySyncPacket(List<Record> records) { this.records = records; }

    public SpinHistorySyncPacket(FriendlyByteBuf buf) {
        records = new ArrayList<>();
        for (int n = buf.readInt(); n > 0; n--) {
            String name = buf.m_130136_(256), spin = buf.m_130136_(64);
            records.add(new Record(name, spin.isEmpty() ? null : spin, buf.readBoolean()));
        }
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(records.size());
        for (Record r : records) {
            buf.m_130070_(r.techniqueName);
            buf.m_130070_(r.spinType == null ? "" : r.spinType);
            buf.writeBoolean(r.sixEyes);
        }
    }

    public void handle(Supplier<NetworkEvent.Context> ctx) {
        RECEIVED.put(Minecraft.m_91087_(), records);
        ctx.get().setPacketHandled(true);
    }

    /** The records this client last received, oldest first. */
    public static List<Record> received() { return RECEIVED.getOrDefault(Minecraft.m_91087_(), List.of()); }

    /** One spin: the technique's name, the kind of spin (null: a regular one) and whether it gave Six Eyes. */
    public static class Record {
        public String techniqueName;
        public String spinType;
        public boolean sixEyes;

        public Record(String techniqueName, String spinType, boolean sixEyes) {
            this.techniqueName = techniqueName; this.spinType = spinType; this.sixEyes = sixEyes;
        }
    }
}
