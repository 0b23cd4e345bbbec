/* Stand-in (host): the clients in this process, one per logged-in player. Each has its own level with a copy of
 * every player; a packet or an input for a player is handled with that player's client as Minecraft's current one. */
package net.minecraftforge.fml.host;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public final class Clients {
    /** By player UUID, so a respawned player keeps its client. */
    private static final Map<UUID, Minecraft> CLIENTS = new LinkedHashMap<>();
    static MinecraftServer server;

    private Clients() {}

    /** A server starts: clients left from an earlier one in this process (a session that was not quit) are dropped. */
    static void start(MinecraftServer started) {
        server = started;
        CLIENTS.clear();
    }

    /** Runs work on the player's client. */
    public static void on(ServerPlayer player, Runnable work) {
        Minecraft before = Minecraft.m_91087_();
        Minecraft.setCurrent(CLIENTS.get(player.m_20148_()));
        try {
            work.run();
        } finally {
            Minecraft.setCurrent(before);
        }
    }

    /** The server player behind the current client. */
    public static ServerPlayer serverPlayer() {
        return server.m_6846_().m_11259_(Minecraft.m_91087_().f_91074_.m_20148_());
    }

    public static Minecraft of(ServerPlayer player) { return CLIENTS.get(player.m_20148_()); }

    /**
     * After each server tick, as the entity tracker does: every client's level gets a copy of each entity the server
     * level holds, which takes the entity's tracked state, as do the copies of the players; copies of entities that are
     * gone are dropped.
     */
    public static void track(ServerLevel level) {
        for (ServerPlayer p : server.m_6846_().m_11314_()) for (Player copy : copies(p)) copy.sync(p);
        for (Minecraft mc : CLIENTS.values()) {
            Map<UUID, Entity> gone = new HashMap<>();
            for (Entity e : mc.f_91073_.entities()) gone.put(e.m_20148_(), e);
            // Every entity at any distance, synced every tick; Minecraft's tracker sends only
            // entities in each type's tracking range, at its update interval.
            for (Entity e : level.m_8583_()) {
                Entity copy = gone.remove(e.m_20148_());
                if (copy == null) {
                    copy = e.m_6095_().m_20615_(mc.f_91073_);
                    copy.m_20084_(e.m_20148_());
                    copy.sync(e);
                    mc.f_91073_.m_7967_(copy);
                    Entity joined = copy;
                    on(server.m_6846_().m_11259_(mc.f_91074_.m_20148_()), () -> MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(joined, mc.f_91073_)));
                }
                copy.sync(e);
            }
            mc.f_91073_.entities().removeAll(gone.values());
        }
    }

    /** The player's copies in the clients' levels. */
    public static List<Player> copies(ServerPlayer player) {
        List<Player> copies = new ArrayList<>();
        for (Minecraft mc : CLIENTS.values()) {
            Player p = mc.f_91073_.m_46003_(player.m_20148_());
            if (p != null) copies.add(p);
        }
        return copies;
    }

    /** The player's client connects: its own level with its local player and everyone already there. */
    static void join(ServerPlayer player) {
        Minecraft mc = new Minecraft();
        RenderSystem.initRenderThread();
        mc.f_91073_ = new ClientLevel();
        mc.f_91073_.walls = server.m_129783_().walls;
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player.name());
        mc.f_91074_.m_20084_(player.m_20148_());
        CLIENTS.put(player.m_20148_(), mc);
        on(player, () -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.f_91074_)));
        add(player, mc.f_91074_);
        for (ServerPlayer other : server.m_6846_().m_11314_()) {
            if (other == player || of(other) == null) continue;
            add(player, copy(mc.f_91073_, other));
            add(other, copy(of(other).f_91073_, player));
        }
    }

    private static Player copy(ClientLevel level, ServerPlayer of) {
        RemotePlayer p = new RemotePlayer(level, of.name());
        p.m_20084_(of.m_20148_());
        return p;
    }

    private static void add(ServerPlayer client, Player entity) {
        on(client, () -> {
            ClientLevel level = Minecraft.m_91087_().f_91073_;
            level.addPlayer(entity);
            MinecraftForge.EVENT_BUS.post(new EntityJoinLevelEvent(entity, level));
        });
    }

    static void leave(ServerPlayer player) {
        Minecraft mc = of(player);
        if (mc == null) return;
        on(player, () -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_)));
        CLIENTS.remove(player.m_20148_());
        for (Minecraft other : CLIENTS.values()) other.f_91073_.removePlayer(other.f_91073_.m_46003_(player.m_20148_()));
    }
}
