package dev.raldator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Black Flash chaining (TraitConfig): after a Black Flash the next window opens open_delay_ticks
 * later; a hit inside it is the next Black Flash, and each window is shorter, down to the minimum.
 * A hit before the window opens breaks the chain, and so does a window that passes without a hit.
 * Windows count from the tick the Black Flash registers.
 * blessed_after_hits Black Flashes in a row grant Blessed. The procedure counts each Black Flash in
 * "jjc_black_flashes"; the chain state lives in the player's persistent data.
 */
public final class BlackFlashChain {
    /**
     * FLASHES is the procedure's counter, stored as a double; SEEN is its value at the last tick.
     */
    private static final String FLASHES = "jjc_black_flashes", SEEN = "jt_bf_seen";
    private static final String CHAIN = "jt_bf_chain", OPEN = "jt_bf_open", CLOSE = "jt_bf_close", IN_WINDOW = "jt_bf_in_window";

    private BlackFlashChain() {}

    /** A hit lands now: true inside the open window; before it the chain breaks. */
    public static boolean hit(ServerPlayer player) {
        CompoundTag d = player.getPersistentData();
        // A chain of 0 means none: no window can apply.
        if (!TraitConfig.chainEnabled() || d.m_128451_(CHAIN) == 0) return false;
        int now = player.f_19797_;
        // The window is half-open: from OPEN up to but not including CLOSE.
        if (now >= d.m_128451_(OPEN) && now < d.m_128451_(CLOSE)) {
            d.m_128379_(IN_WINDOW, true);
            return true;
        }
        // A hit after the window closes does not break the chain here; the tick ends it.
        if (now < d.m_128451_(OPEN)) end(player, "Black Flash chain broken: too early.");
        return false;
    }

    public static void tick(ServerPlayer player) {
        CompoundTag d = player.getPersistentData();
        double flashes = d.m_128459_(FLASHES);
        // A Black Flash registered when the counter grew since the last tick.
        boolean flashed = flashes > d.m_128459_(SEEN);
        // SEEN and IN_WINDOW are updated before the config check, so flashes and hits from while
        // chaining was off are never counted later.
        d.m_128347_(SEEN, flashes);
        boolean inWindow = d.m_128471_(IN_WINDOW);
        d.m_128473_(IN_WINDOW);
        if (!TraitConfig.chainEnabled()) return;
        int now = player.f_19797_, chain = d.m_128451_(CHAIN);
        if (!flashed) {
            if (chain > 0 && now >= d.m_128451_(CLOSE)) end(player, "Black Flash chain ended at " + chain + ".");
            return;
        }
        // A flash after a hit in the window extends the chain; any other flash starts a new chain
        // at 1.
        chain = inWindow ? chain + 1 : 1;
        // With a start of 20, a step of 4 and a minimum of 6, chains 1 to 4 get 20, 16, 12 and 8
        // ticks, and every later one 6.
        int window = Math.max(TraitConfig.chainMin(), TraitConfig.chainStart() - TraitConfig.chainStep() * (chain - 1));
        d.m_128405_(CHAIN, chain);
        d.m_128405_(OPEN, now + TraitConfig.chainOpen());
        d.m_128405_(CLOSE, now + TraitConfig.chainOpen() + window);
        BlackFlashResetNet.send(player);
        player.m_5661_(Component.m_237113_("Black Flash x" + chain + ": next window in " + TraitConfig.chainOpen() + " ticks, " + window + " ticks long"), true);
        // Blessed is only granted to a player not holding it.
        if (chain >= TraitConfig.chainHits() && !TraitData.has(player, Trait.BLESSED)) {
            TraitData.set(player, Trait.BLESSED, true);
            TraitData.grantEffect(player, Trait.BLESSED, true);
            player.m_5661_(Component.m_237113_(chain + " Black Flashes in a row: " + Trait.BLESSED.display + "!"), false);
        }
    }

    private static void end(ServerPlayer player, String message) {
        player.getPersistentData().m_128405_(CHAIN, 0);
        player.m_5661_(Component.m_237113_(message), true);
    }
}
