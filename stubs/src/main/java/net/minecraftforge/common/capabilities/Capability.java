/* Stand-in for Forge's Capability: data attached to an entity, made on first use by the attaching mod's factory
 * (what AttachCapabilitiesEvent does in Forge); the factory answers null for entities it does not attach to. */
package net.minecraftforge.common.capabilities;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.world.entity.Entity;

public final class Capability<T> {
    private final String name;
    private final Function<Entity, T> factory;

    private static final Map<String, Capability<?>> ALL = new HashMap<>();

    public Capability(String name, Function<Entity, T> factory) {
        this.name = name;
        this.factory = factory;
        ALL.put(name, this);
    }

    public static Capability<?> byName(String name) { return ALL.get(name); }

    public String getName() { return name; }
    public T attach(Entity entity) { return factory.apply(entity); }
}
