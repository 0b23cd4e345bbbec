package dev.raldator;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraftforge.registries.RegistryObject;

/**
 * The trait list. Every trait's stats live in ONE place: the numeric tuning below (defaults),
 * which the number editor can change at runtime. All gameplay effects read those numbers.
 *
 * defaults[] = { chance, ceMult, ceFlat, health, bf, phys, ct, regen, speed, rct, fatigue, nightVision }
 */
public enum Trait {
    /**
     * Each d(...) lists stats in Stat ordinal order; chance -1 means "use the caller's fallback"
     * (see TraitConfig.chancePercent).
     */
    PERFECT_BODY("perfect_body", "Perfect Body", "Perfect Body", "perfectbody_flag", 0xFFB347,"Four arms, double speed, +50% health and +50% cursed energy",
        //   chc   ceM  ceFl  hp   bf   phys ct  rgn  spd  rct fat nv
        d(-1, 1.5, 0.0, 0.5, 0.0, 1.0, 1.0, 0.0, 2.00, 1.0, 1.0, 0.0)),
    BLESSED("blessed", "Blessed by the Sparks of Black", "Sparks of Black", "jt_blessed", 0xFFE066,"+50% Black Flash rate",
        d(-1, 1.0, 0.0, 0.0, 0.5, 1.0, 1.0, 0.0, 1.00, 1.0, 1.0, 0.0)),
    ROUGH_CE("rough_ce", "Rough CE", "Rough CE", "jt_rough_ce", 0xFF5A4A,"+25% damage on normal, knockback and barrage attacks",
        d(-1, 1.0, 0.0, 0.0, 0.0, 1.25, 1.0, 0.0, 1.00, 1.0, 1.0, 0.0)),
    HEAVENLY("heavenly_restriction", "Heavenly Cursed Energy Restriction", "Heavenly CE", "jt_heavenly", 0xC9D1D9,"1.5x cursed energy, but normal, knockback and barrage attacks deal half damage",
        d(-1, 1.5, 0.0, 0.0, 0.0, 0.5, 1.0, 0.0, 1.00, 1.0, 1.0, 0.0)),
    PRODIGY("prodigy", "Prodigy", "Prodigy", "jt_prodigy", 0xB07CFF,"+15% Black Flash rate, +10% faster cursed energy regain, +20% cursed energy",
        d(-1, 1.2, 0.0, 0.0, 0.15, 1.0, 1.0, 0.1, 1.00, 1.0, 1.0, 0.0)),
    HIGHER_CT("higher_ct_output", "Higher CE Output", "High CT", "jt_higher_ct", 0x4D7CFF,"+25% damage on cursed energy (technique) attacks",
        d(-1, 1.0, 0.0, 0.0, 0.0, 1.0, 1.25, 0.0, 1.00, 1.0, 1.0, 0.0)),
    DOCTOR("doctor", "Advanced RCT", "Advanced RCT", "jt_doctor", 0x5CE08A,"1.5x faster reverse cursed technique with half the fatigue",
        d(-1, 1.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 1.00, 1.5, 0.5, 0.0)),
    SIMURIAN("simurian", "Simurian", "Simurian", "jt_simurian", 0x3DD6C8,"+500 cursed energy and permanent night vision",
        d(-1, 1.0, 500.0, 0.0, 0.0, 1.0, 1.0, 0.0, 1.00, 1.0, 1.0, 1.0)),
    // A personal shikigami summoned/dismissed from the attack bar.
    SHIKIGAMI_USER("shikigami_user", "Shikigami User", "Shikigami User", "jt_shikigami_user", 0x9867D6,
            "Summon and dismiss a powerful personal shikigami from your attack bar",
        d(-1, 1.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 1.00, 1.0, 1.0, 0.0)),
    // Renamable custom trait: fully editable name/stats via /jjt edit.
    CUSTOM("custom_trait", "Custom Trait", "Custom Trait", "jt_custom", 0xFF9FD3,
            "Renamable trait that can run a command when gained",
        d(-1, 1.0, 0.0, 0.0, 0.0, 1.0, 1.0, 0.0, 1.00, 1.0, 1.0, 0.0));

    /**
     * id, key, color and defaults are fixed; display and shortName stay mutable so CUSTOM can be
     * renamed at runtime.
     */
    public final String id;                   // registry suffix
    public String display;                    // item / tooltip / effect-display name (renamable for CUSTOM)
    public String shortName;                  // short display name
    public final String key;                  // persistent NBT flag
    public final String description;
    public final int color;                   // effect colour
    public final double[] defaults;           // tuning defaults
    /**
     * Live copy starts as a clone of defaults, so set() never alters defaults and resetValues()
     * can restore them.
     */
    private final double[] values;            // live, runtime-editable
    public RegistryObject<Item> item;
    public RegistryObject<MobEffect> effect;

    /**
     * Rows are passed through ShikiHooks.pad before becoming defaults, so their length is what pad
     * returns, not the literal count.
     */
    private static double[] d(double... v) { return ShikiHooks.pad(v); }

    Trait(String id, String display, String shortName, String key, int color, String description,
          double[] defaults) {
        this.id = id; this.display = display; this.shortName = shortName; this.key = key;
        this.color = color; this.description = description; this.defaults = defaults;
        // Cloning keeps values and defaults as separate arrays; sharing one would make reset a
        // no-op.
        this.values = defaults.clone();
    }

    /**
     * Indexing by Stat ordinal ties every row's layout to the Stat enum order; reordering Stat
     * reshuffles all tuning.
     */
    public double get(Stat s) { return values[s.ordinal()]; }
    public void set(Stat s, double v) { values[s.ordinal()] = v; }
    public double def(Stat s) { return defaults[s.ordinal()]; }
    /**
     * Copies values.length entries, which equals defaults.length because values is a clone.
     */
    public void resetValues() { System.arraycopy(defaults, 0, values, 0, values.length); }
}
