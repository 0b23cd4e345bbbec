package dev.raldator;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Cross-player trait sync.
 *
 * Sends a player's trait bit string whenever it changed since the last send
 * (or periodically, as a drift safety net), and on login, respawn, dimension
 * change and when another player starts tracking them.
 */
@Mod.EventBusSubscriber(modid = "raldator", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class TraitSync {

    /**
     * Resend interval in ticks; 100 ticks is 5 seconds at 20 ticks per second.
     */
    private static final int REFRESH_TICKS = 100;

    /** Sync this player's traits and remember the bits that were sent. Server only. */
    public static void broadcast(ServerPlayer player) {
        ServerFixNet.sync(player, null);
        // The sent bits are kept in persistent data so tick() can compare against them.
        player.getPersistentData().m_128359_("jt_sent_bits", TraitData.bits(player));
    }

    /**
     * Lowest priority, so changes made by other handlers this tick are sent in the same tick.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.END) return;
        if (!(e.player instanceof ServerPlayer sp)) return;
        // A missing key reads as an empty string, so a player who was never sent anything counts
        // as changed unless their bits are also empty.
        boolean changed = !TraitData.bits(sp).equals(sp.getPersistentData().m_128461_("jt_sent_bits"));
        if (changed || sp.f_19797_ % REFRESH_TICKS == 0) broadcast(sp);
    }

    /** Catch a client coming into view of someone already wearing a trait. */
    @SubscribeEvent
    public static void tracking(PlayerEvent.StartTracking e) {
        // Sends to the watcher only, not to all players.
        if (e.getEntity() instanceof ServerPlayer watcher && e.getTarget() instanceof ServerPlayer target)
            ServerFixNet.sync(target, watcher);
    }

    @SubscribeEvent
    public static void login(PlayerEvent.PlayerLoggedInEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) broadcast(sp);
    }

    @SubscribeEvent
    public static void respawn(PlayerEvent.PlayerRespawnEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) broadcast(sp);
    }

    @SubscribeEvent
    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent e) {
        if (e.getEntity() instanceof ServerPlayer sp) broadcast(sp);
    }
}
