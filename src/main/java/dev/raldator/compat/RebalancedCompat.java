package dev.raldator.compat;

import dev.raldator.TraitData;
import dev.raldator.fix.StatFix;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.server.ServerLifecycleHooks;

/**
 * Rebalanced's cursed energy with the traits in it: the CE max it resolves for a player gets the trait multiplier and
 * flat bonus, the regain the regain bonus. Rebalanced then writes the max and the regain, so StatFix leaves both to it
 * that tick and a trait counts once.
 */
public final class RebalancedCompat {
    /** The tick (the player's tick count) in which Rebalanced last resolved the player's values. */
    private static final String TICK = "jt_rb_tick";
    /** The player whose tick Rebalanced's stats handler is running, for the resolvers that take no player. */
    private static final ThreadLocal<Player> CURRENT = new ThreadLocal<>();

    private RebalancedCompat() {}

    /**
     * The resolvers that take no player use the player set by begin; outside begin and end they
     * return the value unchanged.
     */
    public static double boost(double ceMax) { return boost(ceMax, CURRENT.get()); }

    public static double boost(double ceMax, UUID player) { return boost(ceMax, find(player)); }

    public static double regen(double ceRegen) { return regen(ceRegen, CURRENT.get()); }

    public static double regen(double ceRegen, UUID player) { return regen(ceRegen, find(player)); }

    public static void begin(Player player) { CURRENT.set(player); }

    /**
     * Must run once Rebalanced's handler is done, or a later call on this thread would still boost
     * for that player.
     */
    public static void end() { CURRENT.remove(); }

    /** True while Rebalanced has resolved this player's CE max and regain in the current tick. */
    public static boolean resolved(Player player) {
        CompoundTag data = player.getPersistentData();
        return data.m_128441_(TICK) && data.m_128459_(TICK) == player.f_19797_;
    }

    private static double boost(double ceMax, Player player) {
        if (player == null) return ceMax;
        // Stamping the tick here makes StatFix skip its own CE pass for this tick, so the trait
        // bonus lands only once.
        player.getPersistentData().m_128347_(TICK, player.f_19797_);
        return StatFix.applyCe(player, ceMax);
    }

    private static double regen(double ceRegen, Player player) {
        if (player == null) return ceRegen;
        player.getPersistentData().m_128347_(TICK, player.f_19797_);
        return ceRegen * (1 + TraitData.regenBonus(player));
    }

    private static Player find(UUID id) {
        // With no running server there is no player, and the boost or regain passes through
        // unchanged.
        return ServerLifecycleHooks.getCurrentServer() == null ? null : ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(id);
    }
}
