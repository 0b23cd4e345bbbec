package com.obsadex.mollyanna.projection;

import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.network.ModNetwork;
import com.obsadex.mollyanna.network.PacketProjectionCamera;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * The alternate projection: a Mollyanna player's run of JujutsuCraft's Projection Sorcery skill (one Air Freeze does
 * not take) starts a live route. Each tick while the projection that run spawned lasts, its frame is hidden and the
 * player's client gets its position as the camera's anchor; the route ends with a stop message when the projection
 * ends, the player cancels or dies, or after {@link #MAX_ROUTE_TICKS}.
 */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AlternateProjection {
    /** Ticks a live route lasts at most (10 s). */
    public static final int MAX_ROUTE_TICKS = 200;

    /**
     * One live route; the session tells a cancel for this route from a stale one, and age counts
     * its ticks.
     */
    private static final class Route {
        final UUID session = UUID.randomUUID();
        final Entity projection;
        int age;

        Route(Entity projection) { this.projection = projection; }
    }

    /**
     * Weakly keyed, so a player object nothing else holds no longer keeps its route.
     */
    private static final Map<ServerPlayer, Route> ROUTES = new WeakHashMap<>();
    /** Players whose route begun in the skill's run waits for the projection the run spawns. */
    private static final List<ServerPlayer> BEGUN = new ArrayList<>();
    /** Runs of the skill the server is inside (one may start another). */
    private static int depth;

    private AlternateProjection() {}

    /**
     * Each call must be matched by one skillExit; depth counts nested runs.
     */
    public static void skillEnter() { depth++; }

    /** When the outermost run returns, each route begun in it follows its player's newest projection. */
    public static void skillExit() {
        // Only the outermost exit places routes, so a nested run's begun players wait until the
        // run enclosing it has spawned its projection too.
        if (--depth > 0) return;
        for (ServerPlayer player : BEGUN) {
            Entity projection = null;
            // The newest projection is the one with the highest entity id, matched by the owner's
            // UUID string in its persistent data.
            for (Entity e : ((ServerLevel) player.m_9236_()).m_8583_())
                if (e instanceof ProjectionOwner && player.m_20148_().toString().equals(e.getPersistentData().m_128461_("OWNER_UUID"))
                        && (projection == null || e.m_19879_() > projection.m_19879_())) projection = e;
            // With no projection found the player gets no route; a new route replaces the player's
            // current one.
            if (projection != null) ROUTES.put(player, new Route(projection));
        }
        // Emptied so the next outermost run starts with no begun players.
        BEGUN.clear();
    }

    public static void begin(ServerPlayer player) {
        if (Mollyanna.has(player)) BEGUN.add(player);
    }

    /** The client's cancel: the route ends if it is still that session, and the camera snaps back. */
    public static void cancel(ServerPlayer player, UUID session) {
        Route route = ROUTES.get(player);
        // No route, or a cancel from an older session: nothing changes.
        if (route == null || !route.session.equals(session)) return;
        ROUTES.remove(player);
        send(player, route, false, true);
    }

    /** After every entity's tick, since the projection's base tick clears its hidden frame; for the players online. */
    @SubscribeEvent
    public static void tick(TickEvent.ServerTickEvent e) {
        // END phase, after every entity has ticked, so the hidden flag set here survives until the
        // projection's next base tick.
        if (e.phase != TickEvent.Phase.END) return;
        for (ServerPlayer player : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11314_()) {
            Route route = ROUTES.get(player);
            if (route == null) continue;
            boolean dead = !player.m_6084_();
            // Age only grows on ticks both are alive: it reaches 201 on the 201st tick, and the
            // route ends there. A dead player gets firstPerson so the camera returns to them.
            if (dead || !route.projection.m_6084_() || ++route.age > MAX_ROUTE_TICKS) {
                ROUTES.remove(player);
                send(player, route, false, dead);
                continue;
            }
            ((ProjectionOwner) route.projection).jslop$setHiddenAlternateFrame(true);
            send(player, route, true, false);
        }
    }

    /**
     * The client gets the session, the dimension id, the game time and the projection's eye
     * position as the anchor.
     */
    private static void send(ServerPlayer player, Route route, boolean active, boolean firstPerson) {
        ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new PacketProjectionCamera(route.session,
                player.m_9236_().m_46472_().m_135782_(), active, player.m_9236_().m_46467_(), route.projection.m_146892_(), firstPerson));
    }
}
