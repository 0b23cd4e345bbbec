/* Stand-in for Minecraft's EntityDataSerializers: the ones the mods use. */
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

/**
 * Each serializer is an empty marker with no encoding.
 */
public final class EntityDataSerializers {
    public static final EntityDataSerializer<Integer> f_135028_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Boolean> f_135035_ = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = new EntityDataSerializer<>() {};

    private EntityDataSerializers() {}
}
