package dev.raldator.fix;

import dev.raldator.ShikiHooks;
import dev.raldator.Stat;
import dev.raldator.Trait;
import dev.raldator.TraitStore;

import net.minecraft.nbt.CompoundTag;

/**
 * Stat value rules for the per-grade slots: a grade override or per-grade shikigami setting may hold
 * the "inherit from base" marker, which passes clamping, formats as "Base" and is what an empty box
 * parses to. Everything else follows the plain Stat rules.
 */
public final class GradeValues {
    /** The inherit marker written by ShikiHooks.pad. */
    public static final double INHERIT = -1E100;
    private static int revision;

    private GradeValues() {}

    /**
     * Anything at or below -1E99 reads as the marker, not only -1E100 exactly.
     */
    public static boolean inherit(double v) { return v <= INHERIT / 10; }

    /** Grade override slots and per-grade shikigami settings; the base stats and base settings have no marker. */
    static boolean graded(Stat s) {
        int o = s.ordinal();
        // The graded ordinals run from BASE up to SET0 and from SET0 + SETTINGS on. Those below
        // BASE and the first SETTINGS from SET0 are base slots.
        return o >= ShikiHooks.BASE && o < ShikiHooks.SET0 || o >= ShikiHooks.SET0 + ShikiHooks.SETTINGS;
    }

    public static double clamp(Stat s, double v) {
        return graded(s) && inherit(v) ? INHERIT : s.jtOriginal$clamp(v);
    }

    /** Like the Chance marker: up from the marker enters the range at its minimum, down from the minimum returns to it. */
    public static double adjust(Stat s, double v, int dir) {
        if (!graded(s)) return s.jtOriginal$adjust(v, dir);
        // From the marker, up enters at the minimum and down stays on the marker.
        if (inherit(v)) return dir > 0 ? s.min : INHERIT;
        // Stepping down from the minimum returns to the marker instead of clamping.
        if (dir < 0 && v <= s.min) return INHERIT;
        return s.jtOriginal$adjust(v, dir);
    }

    public static String format(Stat s, double v) {
        return graded(s) && inherit(v) ? "Base" : s.jtOriginal$format(v);
    }

    public static String editText(Stat s, double v) {
        return graded(s) && inherit(v) ? "" : s.jtOriginal$editText(v);
    }

    /** NaN for text that is no number; an empty box on a graded slot is the marker. */
    public static double parse(Stat s, String text) {
        if (graded(s) && text.trim().isEmpty()) return INHERIT;
        return s.jtOriginal$parse(text);
    }

    /**
     * Saves older than format 3 were written by the plain clamp, which turned the inherit marker into
     * the stat's minimum; such grade slots inherit again.
     */
    public static void migrate(TraitStore store, CompoundTag tag) {
        // Format 3 saves already hold the marker, so migrating them would turn minimums that were
        // set on purpose into inherits.
        if (tag.m_128451_("jt_format") >= 3) return;
        for (Trait t : Trait.values())
            for (Stat s : Stat.values()) {
                int i = t.ordinal() * Stat.COUNT + s.ordinal();
                // An old graded slot that sits exactly at its minimum is read as a clamped marker
                // and inherits again.
                if (graded(s) && store.flat[i] == s.min) store.flat[i] = INHERIT;
            }
    }

    /** Called after every change to the live table; readers compare revisions to refresh what they cached. */
    public static void changed() { revision++; }

    public static int revision() { return revision; }
}
