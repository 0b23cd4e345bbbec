/*
 * Builds a common ForgeConfigSpec holding a damage debug toggle and a black_flash_chain section of
 * chain timing values, and exposes typed getters for them. Each getter catches any failure to read
 * the value and returns the same default the spec declares, so callers always get a usable number.
 * chancePercent reads a trait's live CHANCE stat instead of the config. setChainEnabled is the
 * only writer, and it saves the file straight away.
 */
package dev.raldator;

import net.minecraftforge.common.ForgeConfigSpec;

/** Common config: Black Flash chaining window + the debug toggle. */
public final class TraitConfig {
    public static final ForgeConfigSpec SPEC;
    private static final ForgeConfigSpec.BooleanValue DEBUG;

    private static final ForgeConfigSpec.BooleanValue CHAIN_ENABLED;
    private static final ForgeConfigSpec.IntValue CHAIN_OPEN;
    private static final ForgeConfigSpec.IntValue CHAIN_START;
    private static final ForgeConfigSpec.IntValue CHAIN_STEP;
    private static final ForgeConfigSpec.IntValue CHAIN_MIN;
    private static final ForgeConfigSpec.IntValue CHAIN_HITS;

    static {
        ForgeConfigSpec.Builder b = new ForgeConfigSpec.Builder();
        DEBUG = b.comment("Show an action-bar line for every hit changed by a damage trait "
                        + "(physical / cursed energy, before and after).")
                .define("debug_damage", false);

        // Keys defined between push and pop are grouped under the black_flash_chain section of the
        // file. Each defineInRange bound is the range the spec accepts for that key.
        b.push("black_flash_chain");
        CHAIN_ENABLED = b
            .comment("Black Flash chaining: after a Black Flash you can chain more by landing a hit in a timing "
                   + "window that shrinks every time.")
            .define("enabled", true);
        CHAIN_OPEN = b
            .comment("Ticks (20 = 1 second) after a Black Flash before the next timing window opens. "
                   + "Hits before it break the chain.")
            .defineInRange("open_delay_ticks", 12, 4, 100);
        CHAIN_START = b
            .comment("Length in ticks of the window for the 2nd Black Flash of a chain.")
            .defineInRange("start_window_ticks", 10, 1, 60);
        CHAIN_STEP = b
            .comment("How many ticks the window shrinks with every further Black Flash in the chain.")
            .defineInRange("window_shrink_ticks", 1, 0, 10);
        CHAIN_MIN = b
            .comment("The window never gets shorter than this many ticks.")
            .defineInRange("min_window_ticks", 2, 1, 20);
        // Chain length that awards the "Blessed by the Sparks of Black" trait.
        CHAIN_HITS = b
            .comment("Black Flashes in a row that award the 'Blessed by the Sparks of Black' trait.")
            .defineInRange("blessed_after_hits", 8, 1, 100);
        b.pop();

        // Build runs after pop, so the chain section is closed before SPEC is frozen.
        SPEC = b.build();
    }
    private TraitConfig() {}

    public static boolean chainEnabled() { return safe(CHAIN_ENABLED, true); }
    public static int chainOpen()    { return safe(CHAIN_OPEN, 12); }
    public static int chainStart()   { return safe(CHAIN_START, 10); }
    public static int chainStep()    { return safe(CHAIN_STEP, 1); }
    public static int chainMin()     { return safe(CHAIN_MIN, 2); }
    public static int chainHits()    { return safe(CHAIN_HITS, 8); }
    /**
     * The fallbacks match the spec defaults. For example, chainOpen() returns 12 if the value
     * cannot be read yet.
     */
    private static boolean safe(ForgeConfigSpec.BooleanValue v, boolean d) { try { return v.get(); } catch (Throwable t) { return d; } }
    private static int     safe(ForgeConfigSpec.IntValue v, int d)         { try { return v.get(); } catch (Throwable t) { return d; } }

    public static boolean debugDamage() {
        try { return DEBUG.get(); } catch (Throwable t) { return false; }
    }

    /** Drop chance %, read from the trait's CHANCE value; a negative value means use the fallback. */
    public static double chancePercent(Trait trait, double fallback) {
        // Every trait's default CHANCE is -1, so the caller's fallback is used until the editor
        // sets a value. With CHANCE 5 the result is 5, and with 0 it is 0, not the fallback.
        double v = trait.get(Stat.CHANCE);
        return v < 0 ? fallback : v;
    }

    /** Flip the chaining system on/off and persist the change to the config file. */
    public static void setChainEnabled(boolean enabled) {
        // Save comes after set because set alone changes only the in-memory value.
        CHAIN_ENABLED.set(enabled);
        CHAIN_ENABLED.save();
    }
}
