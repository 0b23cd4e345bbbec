package dev.raldator;

import dev.raldator.fix.GradeValues;

/**
 * Shared serialization for the trait stat table as a flat double[].
 */
public final class TraitValues {
    private TraitValues() { }

    /** length of the flattened table = Trait.values().length * Stat.COUNT. */
    public static int size() { return Trait.values().length * Stat.COUNT; }

    public static double[] snapshot() {
        double[] out = new double[size()];
        for (Trait t : Trait.values())
            for (Stat s : Stat.values())
                out[t.ordinal() * Stat.COUNT + s.ordinal()] = t.get(s);
        return out;
    }

    public static void apply(double[] flat) {
        // A table of the wrong size is ignored entirely so stats never shift to other slots;
        // listeners are still told of a change.
        if (flat == null || flat.length != size()) {
            GradeValues.changed();
            return;
        }
        for (Trait t : Trait.values())
            for (Stat s : Stat.values()) {
                double v = s.clamp(flat[t.ordinal() * Stat.COUNT + s.ordinal()]);
                // NaN survives clamp, so it is replaced by the stat's default.
                t.set(s, Double.isNaN(v) ? t.def(s) : v);
            }
        GradeValues.changed();
    }

    /** Restore every trait's stats to its factory default. */
    public static void resetAll() {
        // Only resets the live table; callers must save it themselves.
        for (Trait t : Trait.values()) t.resetValues();
    }
}
