/* Stand-in (host): the clients in this process, one per logged-in player. Each has its own level with a copy of
 * every player; a packet or an input for a player is handled with that player's client as Minecraft's current one. */
package net.minecraftforge.fml.host;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityJoinLevelEvent;

public final class Clients {
    private static final Map<ServerPlayer, Minecraft> CLIENTS = new LinkedHashMap<>();

    private Clients() {}

    /** Runs work on the player's client. */
    public static void on(ServerPlayer player, Runnable work) {
        Minecraft before = Minecraft.m_91087_();
        Minecraft.setCurrent(CLIENTS.get(player));
        try {
            work.run();
        } finally {
            Minecraft.setCurrent(before);
        }
    }

    /** The server player behind the current client. */
    public static ServerPlayer serverPlayer() {
        for (Map.Entry<ServerPlayer, Minecraft> e : CLIENTS.entrySet()) if (e.getValue() == Minecraft.m_91087_()) return e.getKey();
        throw new IllegalStateException("no client is current");
    }

    public static Minecraft of(ServerPlayer player) { return CLIENTS.get(player); }

    /** The player's client connects: its own level with its local player and everyone already there. */
    static void join(ServerPlayer player) {
        Minecraft mc = new Minecraft();
        mc.f_91073_ = new ClientLevel();
        mc.f_91074_ = new LocalPlayer(mc.f_91073_, player.name());
        mc.f_91074_.m_20084_(player.m_20148_());
        CLIENTS.put(player, mc);
        on(player, () -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingIn(mc.f_91074_)));
        for (ServerPlayer other : CLIENTS.keySet()) {
            if (other == player) add(player, mc.f_91074_);
            else {
                add(player, copy(CLIENTS.get(player).f_91073_, other));
                add(other, copy(CLIENTS.get(other).f_91073_, player));
            }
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
        Minecraft mc = CLIENTS.get(player);
        if (mc == null) return;
        on(player, () -> MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(mc.f_91074_)));
        CLIENTS.remove(player);
        for (Minecraft other : CLIENTS.values()) other.f_91073_.removePlayer(other.f_91073_.m_46003_(player.m_20148_()));
    }
}
