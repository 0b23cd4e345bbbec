/* Stand-in for Minecraft's CompoundTag: named values (booleans as bytes, numbers, strings, UUIDs, compounds). */
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Values are plain Java objects kept in insertion order, not Minecraft's tag objects, and a UUID
 * is stored as itself where Minecraft stores a four-int array tag.
 */
public class CompoundTag implements Tag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    private Number num(String key) { return values.get(key) instanceof Number n ? n : 0; }

    public boolean m_128441_(String key) { return values.containsKey(key); }
    public boolean m_128456_() { return values.isEmpty(); }
    public Set<String> m_128431_() { return values.keySet(); }
    public void m_128473_(String key) { values.remove(key); }

    public boolean m_128471_(String key) { return num(key).byteValue() != 0; }
    public void m_128379_(String key, boolean v) { values.put(key, (byte) (v ? 1 : 0)); }
    public byte m_128445_(String key) { return num(key).byteValue(); }
    public void m_128344_(String key, byte v) { values.put(key, v); }
    public int m_128451_(String key) { return num(key).intValue(); }
    public void m_128405_(String key, int v) { values.put(key, v); }
    public long m_128454_(String key) { return num(key).longValue(); }
    public void m_128356_(String key, long v) { values.put(key, v); }
    public float m_128457_(String key) { return num(key).floatValue(); }
    public void m_128350_(String key, float v) { values.put(key, v); }
    public double m_128459_(String key) { return num(key).doubleValue(); }
    public void m_128347_(String key, double v) { values.put(key, v); }
    public String m_128461_(String key) { return values.get(key) instanceof String s ? s : ""; }
    public void m_128359_(String key, String v) { values.put(key, v); }
    public void m_128362_(String key, UUID v) { values.put(key, v); }
    public boolean m_128403_(String key) { return values.get(key) instanceof UUID; }
    public UUID m_128342_(String key) { return (UUID) values.get(key); }
    public CompoundTag m_128469_(String key) { return values.get(key) instanceof CompoundTag c ? c : new CompoundTag(); }
    public Tag m_128365_(String key, Tag tag) { values.put(key, tag); return tag; }

    public CompoundTag m_6426_() {
        CompoundTag copy = new CompoundTag();
        values.forEach((k, v) -> copy.values.put(k, v instanceof CompoundTag c ? c.m_6426_() : v));
        return copy;
    }

    /** Binary form: per entry a type letter, the key and the value; 'E' ends the compound. */
    public void write(DataOutput out) throws IOException {
        // This layout is a type letter, a writeUTF key and the value for each entry, then 'E'. It
        // is not Minecraft's NBT encoding, so files written by one cannot be read by the other.
        for (Map.Entry<String, Object> e : values.entrySet()) {
            Object v = e.getValue();
            char type = v instanceof Byte ? 'b' : v instanceof Integer ? 'i' : v instanceof Long ? 'l' : v instanceof Float ? 'f'
                    : v instanceof Double ? 'd' : v instanceof String ? 's' : v instanceof UUID ? 'u' : 'c';
            out.writeByte(type);
            out.writeUTF(e.getKey());
            switch (type) {
                case 'b' -> out.writeByte((Byte) v);
                case 'i' -> out.writeInt((Integer) v);
                case 'l' -> out.writeLong((Long) v);
                case 'f' -> out.writeFloat((Float) v);
                case 'd' -> out.writeDouble((Double) v);
                case 's' -> out.writeUTF((String) v);
                case 'u' -> out.writeUTF(v.toString());
                default -> ((CompoundTag) v).write(out);
            }
        }
        out.writeByte('E');
    }

    public static CompoundTag read(DataInput in) throws IOException {
        CompoundTag tag = new CompoundTag();
        for (char type; (type = (char) in.readByte()) != 'E'; ) {
            String key = in.readUTF();
            tag.values.put(key, switch (type) {
                case 'b' -> in.readByte();
                case 'i' -> in.readInt();
                case 'l' -> in.readLong();
                case 'f' -> in.readFloat();
                case 'd' -> in.readDouble();
                case 's' -> in.readUTF();
                case 'u' -> UUID.fromString(in.readUTF());
                default -> read(in);
            });
        }
        return tag;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("{");
        values.forEach((k, v) -> {
            if (sb.length() > 1) sb.append(',');
            sb.append(k).append(':');
            if (v instanceof String || v instanceof UUID) sb.append('"').append(v).append('"');
            else sb.append(v).append(v instanceof Byte ? "b" : v instanceof Double ? "d" : v instanceof Float ? "f" : v instanceof Long ? "L" : "");
        });
        return sb.append('}').toString();
    }
}
