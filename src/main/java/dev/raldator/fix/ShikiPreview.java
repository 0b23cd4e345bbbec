package dev.raldator.fix;

import dev.raldator.ShikiHooks;
import dev.raldator.Stat;
import dev.raldator.Trait;
import dev.raldator.TraitValues;

import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;

/**
 * The editor's view of grade pages and the Shikigami panel: a slot that inherits shows and steps from
 * the value it inherits, and the Shikigami panel summarises the settings in force for the page. The
 * server appends the viewer's sorcerer grade to the value table so the summary can mark that page.
 */
public final class ShikiPreview {
    private static final String[] GRADES = {"Base", "G4", "G3", "Semi 2", "G2", "Semi 1", "G1", "Special"};
    /** The viewer's grade page (0 = Base), as last received. */
    private static int viewerPage;

    private ShikiPreview() {}

    public static double[] append(ServerPlayer player, double[] values, boolean open) {
        double[] out = Arrays.copyOf(values, values.length + 1);
        // The grade rides one slot past the table; accept strips it again.
        out[values.length] = ShikiHooks.gradeOf(player);
        return out;
    }

    public static double[] accept(boolean open, double[] values) {
        int size = TraitValues.size();
        // A table with no extra slot carries no grade, so viewerPage keeps the last value
        // received.
        if (values.length <= size) return values;
        // Grade g (0 = none, which uses G4) is page g + 1; page 0 is Base.
        viewerPage = (int) values[size] + 1;
        return Arrays.copyOf(values, size);
    }

    /** The slot a graded slot inherits from: its base stat or base shikigami setting. */
    private static int base(Stat s) {
        int o = s.ordinal();
        // The override blocks follow the base stats, each one BASE long: with BASE 10, slot 23
        // inherits from slot 3.
        if (o < ShikiHooks.SET0) return (o - ShikiHooks.BASE) % ShikiHooks.BASE;
        // The settings repeat every SETTINGS slots from SET0: with SETTINGS 6, SET0 + 14 inherits
        // from SET0 + 2.
        return ShikiHooks.SET0 + (o - ShikiHooks.SET0) % ShikiHooks.SETTINGS;
    }

    private static boolean inheriting(Stat s, double v) { return GradeValues.graded(s) && GradeValues.inherit(v); }

    public static String label(Stat s, double[] row) { return s.label; }

    public static String format(Stat s, double v, double[] row) {
        if (!inheriting(s, v)) return s.format(v);
        Stat b = Stat.values()[base(s)];
        return "Base (" + b.format(row[b.ordinal()]) + ")";
    }

    /** Stepping away from an inherited value starts at the value it inherits. */
    public static double adjust(Stat s, double v, int dir, double[] row) {
        // Stepping up steps the inherited value and clamps it to this slot's range. Stepping down
        // goes through the slot's own adjust.
        if (inheriting(s, v) && dir > 0) return s.clamp(Stat.values()[base(s)].adjust(row[base(s)], dir));
        return s.adjust(v, dir);
    }

    public static String editText(Stat s, double v, double[] row) {
        return inheriting(s, v) ? Stat.values()[base(s)].editText(row[base(s)]) : s.editText(v);
    }

    /**
     * The Shikigami panel of Shikigami User: three lines on the settings in force for the page, as many as
     * the room (10 units a line) takes. Other panels have their cells there.
     */
    public static String summaryFit(int trait, int sub, int page, int line, int room) {
        if (trait != Trait.SHIKIGAMI_USER.ordinal() || sub != 1 || (line + 1) * 10 > room) return "";
        // This reverses accept, so page 1 is grade 0 and Base gives -1.
        int grade = page - 1;
        String mark = page == viewerPage ? " (your grade)" : "";
        switch (line) {
            case 0:
                return GRADES[page] + mark + ": health x" + Stat.trim(ShikiHooks.value(grade, ShikiHooks.S_HEALTH))
                        + ", damage x" + Stat.trim(ShikiHooks.value(grade, ShikiHooks.S_DAMAGE))
                        + ", speed x" + Stat.trim(ShikiHooks.value(grade, ShikiHooks.S_SPEED));
            case 1:
                return "Regen " + Stat.trim(ShikiHooks.value(grade, ShikiHooks.S_REGEN) * 100) + "% / sec, CE drain x"
                        + Stat.trim(ShikiHooks.value(grade, ShikiHooks.S_DRAIN));
            default:
                // The respawn times are shown in seconds, at 20 ticks a second.
                return "Back " + ShikiHooks.respawnTicks(grade, true) / 20 + "s after death, "
                        + ShikiHooks.respawnTicks(grade, false) / 20 + "s after desummon";
        }
    }
}
