package dev.raldator;

/** The default attribute values for all traits, as a flat double[] in the
 *  {@link TraitValues} layout (Trait ordinal x Stat ordinal). */
public final class TraitDefaults {
    private TraitDefaults() {}

    public static double[] flat() {
        // Layout: index = trait ordinal * Stat.COUNT + stat ordinal, e.g. trait 2, stat 3 with
        // COUNT 152 is index 307.
        double[] out = new double[TraitValues.size()];
        for (Trait t : Trait.values())
            for (Stat s : Stat.values())
                out[t.ordinal() * Stat.COUNT + s.ordinal()] = t.def(s);
        return out;
    }
}
