package dev.raldator;

import dev.raldator.fix.StatFix;
import dev.raldator.fix.TraitAuthority;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/** NBT trait flags + stat queries. */
public final class TraitData {
    private TraitData() {}

    public static boolean has(Entity e, Trait t) {
        // Flags are stored as NBT booleans, so a missing key reads as false.
        CompoundTag d = e.getPersistentData();
        return d != null && d.m_128471_(t.key);
    }

    public static void set(Entity e, Trait t, boolean on) {
        CompoundTag d = e.getPersistentData();
        // Read before writing so the custom command only fires on a false-to-true change.
        boolean hadBefore = d != null && d.m_128471_(t.key);
        // TraitAuthority is told about every write, including clears and repeated values.
        if (d != null) d.m_128379_(t.key, on);
        TraitAuthority.written(e, t, on);
        // A custom trait that activates (first grant only) may run its command (server players).
        if (on && !hadBefore && e instanceof ServerPlayer sp) CustomTrait.activated(sp, t);
    }

    /** True if the entity currently has at least one trait. */
    public static boolean hasAny(Entity e) {
        for (Trait t : Trait.values()) if (has(e, t)) return true;
        return false;
    }

    /** Current trait set as a '0'/'1' string in Trait ordinal order. */
    public static String bits(Entity e) {
        StringBuilder sb = new StringBuilder();
        for (Trait t : Trait.values()) sb.append(has(e, t) ? '1' : '0');
        return sb.toString();
    }

    /** Apply a saved '0'/'1' string back onto the entity's traits (traits not marked '1' are cleared). */
    public static void applyBits(Entity e, String bits) {
        Trait[] all = Trait.values();
        // Positions beyond the string's length count as '0', so a short saved string clears later
        // traits.
        for (int i = 0; i < all.length; i++) set(e, all[i], i < bits.length() && bits.charAt(i) == '1');
        // Re-activate every granted trait for server players, then drain the custom trait's pending work.
        if (e instanceof ServerPlayer sp) {
            // Activation is repeated here for every '1' even if set() already fired it for a fresh
            // grant.
            for (int i = 0; i < all.length; i++)
                if (i < bits.length() && bits.charAt(i) == '1') CustomTrait.activated(sp, all[i]);
            CustomTrait.drain(sp);
        }
    }

    // --- stat queries over the entity's traits ---
    private static double product(Entity e, Stat s) { double m = 1.0; for (Trait t : Trait.values()) if (has(e, t)) m *= ShikiHooks.eff(t, s, e); return m; }
    /**
     * Additive stats start at 0 and multiplicative ones (product) at 1, so no traits means no
     * change.
     */
    private static double sum(Entity e, Stat s)     { double a = 0.0; for (Trait t : Trait.values()) if (has(e, t)) a += ShikiHooks.eff(t, s, e); return a; }

    /**
     * Multipliers compound: two 1.5x CE traits give 2.25x, not 2.0x.
     */
    public static double ceMult(Entity e)      { return product(e, Stat.CE_MULT); }
    public static double ceFlat(Entity e)      { return sum(e, Stat.CE_FLAT); }
    public static double healthBonus(Entity e) { return sum(e, Stat.HEALTH); }
    public static double bfBonus(Entity e)     { return sum(e, Stat.BF); }
    public static double meleeMult(Entity e)   { return product(e, Stat.PHYS); }
    public static double ctMult(Entity e)      { return product(e, Stat.CT); }
    public static double regenBonus(Entity e)  { return sum(e, Stat.REGEN); }
    /** Movement-speed multiplier. Perfect Body doubles speed. */
    public static double speedMult(Entity e) { return StatFix.speed(e); }
    /** RCT cast-speed multiplier (Advanced RCT: 1.5x faster cast). */
    public static double rctSpeed(Entity e)  { return StatFix.rctSpeed(e); }
    /** Fatigue gain multiplier (Advanced RCT: half fatigue). */
    public static double fatigueMult(Entity e)  { return product(e, Stat.FATIGUE); }
    /** Night vision granted while the night-vision stat is active for the trait. */
    public static boolean nightVision(Entity e) {
        // NIGHT_VISION is a flag stored as a double; 0.5 is the on/off threshold.
        for (Trait t : Trait.values())
            if (has(e, t) && ShikiHooks.eff(t, Stat.NIGHT_VISION, e) >= 0.5) return true;
        return false;
    }

    /** Apply the traits' cursed-energy bonuses to a cursed-energy total. */
    public static double applyCe(Entity e, double ce) {
        return StatFix.applyCe(e, ce);
    }

    /** Grant a trait's status effect if not already present, optionally healing newly-granted max health. */
    public static void grantEffect(Player player, Trait trait, boolean healAddedHealth) {
        // Already-active effects are left untouched, so re-granting never re-heals.
        if (player.m_21023_(trait.effect.get())) return;
        float maxBefore = player.m_21233_();
        // Duration -1 makes the effect infinite; ambient and particles are both off.
        player.m_7292_(new MobEffectInstance(trait.effect.get(), -1, 0, false, false));
        float maxAfter = player.m_21233_();
        if (healAddedHealth && maxAfter > maxBefore) {
            // Heals only the added amount, capped at the new max: max 20 to 30 at health 12 gives
            // 22.
            player.m_21153_(Math.min(maxAfter, player.m_21223_() + (maxAfter - maxBefore)));
        }
    }

    // Plain trait products, without the StatFix adjustments.
    public static double jtOriginal$speedMult(Entity e) { return product(e, Stat.SPEED); }
    public static double jtOriginal$rctSpeed(Entity e)  { return product(e, Stat.RCT); }
}
