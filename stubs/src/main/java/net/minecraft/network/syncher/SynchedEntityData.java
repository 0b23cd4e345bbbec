/* Stand-in for Minecraft's SynchedEntityData: an entity's synched values; a change tells the entity. The host's
 * clients copy them into their copy of the entity after each server tick. */
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> IDS = new HashMap<>();
    private final Entity entity;
    private final Map<EntityDataAccessor<?>, Object> values = new HashMap<>();

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    public static <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        // Ids restart at 1 per class; Minecraft continues from the superclass's ids.
        return new EntityDataAccessor<>(IDS.merge(owner, 1, Integer::sum), serializer);
    }

    public <T> void m_135372_(EntityDataAccessor<T> key, T value) { values.put(key, value); }

    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) { return (T) values.get(key); }

    @SuppressWarnings("unchecked")
    public void copyTo(SynchedEntityData to) { values.forEach((k, v) -> to.m_135381_((EntityDataAccessor<Object>) k, v)); }

    /** The values by accessor id. */
    @Override
    public String toString() {
        Map<Integer, Object> byId = new TreeMap<>();
        values.forEach((k, v) -> byId.put(k.id(), v));
        return byId.toString();
    }

    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        if (Objects.equals(values.get(key), value)) return;
        values.put(key, value);
        entity.m_7350_(key);
    }
}
