/* Stand-in for Forge's PacketDistributor: which server players' clients a message goes to. */
package net.minecraftforge.network;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public class PacketDistributor<T> {
    public static final PacketDistributor<ServerPlayer> PLAYER = new PacketDistributor<>(p -> List.of(p));
    /** Everyone in the entity's level tracks it here (one small level), so: all players there, itself included. */
    public static final PacketDistributor<Entity> TRACKING_ENTITY_AND_SELF = new PacketDistributor<>(e -> {
        List<ServerPlayer> out = new ArrayList<>(e.m_20194_().m_6846_().m_11314_());
        if (e instanceof ServerPlayer p && !out.contains(p)) out.add(p);
        return out;
    });
    /**
     * The same list as above minus the entity itself; Forge sends only to players tracking it.
     */
    public static final PacketDistributor<Entity> TRACKING_ENTITY = new PacketDistributor<>(e -> {
        List<ServerPlayer> out = new ArrayList<>(e.m_20194_().m_6846_().m_11314_());
        out.remove(e);
        return out;
    });

    private final Function<T, List<ServerPlayer>> targets;

    private PacketDistributor(Function<T, List<ServerPlayer>> targets) { this.targets = targets; }

    public PacketTarget with(Supplier<T> input) { return new PacketTarget(targets.apply(input.get())); }

    public record PacketTarget(List<ServerPlayer> players) {}
}
