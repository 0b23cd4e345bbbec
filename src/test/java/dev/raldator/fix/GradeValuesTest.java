/*
 * Checks Stat's value handling on a few chosen stats, namely clamp, parse, editText, adjust and
 * format, plus ShikiHooks.pad on a short row. Graded slots such as G3_HEALTH and SHIKI_G1_SPEED
 * accept GradeValues.INHERIT below their range, shown as an empty box or as Base. Ungraded slots
 * clamp to their floor instead.
 */
package dev.raldator.fix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import dev.raldator.ShikiHooks;
import dev.raldator.Stat;

/** Stat clamp, parse, adjust and format as the editor and the store use them, marker included. */
class GradeValuesTest {
    @Test
    void clampKeepsTheInheritMarkerOnlyOnGradedSlots() {
        // A value far below the range becomes the marker on graded slots but the floor on ungraded
        // ones (-0.9 for HEALTH, 0.1 for SHIKI_BASE_SPEED).
        assertEquals(GradeValues.INHERIT, Stat.G3_HEALTH.clamp(-1E100));
        assertEquals(GradeValues.INHERIT, Stat.SHIKI_G1_SPEED.clamp(-1E100));
        assertEquals(-0.9, Stat.HEALTH.clamp(-1E100));
        assertEquals(0.1, Stat.SHIKI_BASE_SPEED.clamp(-1E100));
        // 500 is capped to 20.
        assertEquals(20, Stat.G3_HEALTH.clamp(500));
        assertTrue(Double.isNaN(Stat.CE_MULT.clamp(Double.POSITIVE_INFINITY)));
        // 0.1 * 7 is 0.7000000000000001 in doubles, yet clamp returns exactly 0.7.
        assertEquals(0.7, Stat.CE_MULT.clamp(0.1 * 7));
    }

    @Test
    void parseReadsPercentCommaAndEmptyBoxes() {
        // Spaces are trimmed and the percent box is divided by 100, so 50 becomes 0.5.
        assertEquals(0.5, Stat.HEALTH.parse(" 50 "));
        assertEquals(1.5, Stat.CE_MULT.parse("1,5"));
        // 5000% is 50, capped to 20 just as clamp does.
        assertEquals(20, Stat.HEALTH.parse("5000"));
        assertTrue(Double.isNaN(Stat.CE_MULT.parse("abc")));
        assertTrue(Double.isNaN(Stat.CE_MULT.parse("")));
        // An empty box is NaN on an ungraded stat but the marker on a graded one, and the marker
        // edits back to an empty box.
        assertEquals(GradeValues.INHERIT, Stat.G4_CE_MULT.parse(""));
        assertEquals("", Stat.G4_CE_MULT.editText(GradeValues.INHERIT));
        assertEquals("50", Stat.HEALTH.editText(0.5));
    }

    @Test
    void steppingEntersAndLeavesTheMarkerAtTheBottomOfTheRange() {
        // From the marker, one step up lands on 0 and one step down stays on the marker. From 0, a
        // step down enters the marker and a step up adds 0.05.
        assertEquals(0, Stat.G2_CE_MULT.adjust(GradeValues.INHERIT, 1));
        assertEquals(GradeValues.INHERIT, Stat.G2_CE_MULT.adjust(GradeValues.INHERIT, -1));
        assertEquals(GradeValues.INHERIT, Stat.G2_CE_MULT.adjust(0, -1));
        assertEquals(0.05, Stat.G2_CE_MULT.adjust(0, 1));
        // Ungraded CE_MULT stops at 0.
        assertEquals(0, Stat.CE_MULT.adjust(0, -1));
        // CHANCE's -1 (Same as Six Eyes) steps up to 0.
        assertEquals(0, Stat.CHANCE.adjust(-1, 1));
        assertEquals(1, Stat.NIGHT_VISION.adjust(0, -1));
    }

    @Test
    void padFillsOnlyWhatAShortArrayLacks() {
        // Only entries up to SET0 + 1 exist in this row.
        double[] row = new double[ShikiHooks.SET0 + 2];
        row[ShikiHooks.BASE + 3] = 0.5;
        row[ShikiHooks.SET0 + 1] = 60;
        double[] padded = ShikiHooks.pad(row);
        assertEquals(0.5, padded[ShikiHooks.BASE + 3]);
        assertEquals(60, padded[ShikiHooks.SET0 + 1]);
        // Missing slots get defaults, the marker for SETTINGS and 150 for S_DESUMMON, while the
        // set entries keep 0.5 and 60.
        assertEquals(GradeValues.INHERIT, padded[ShikiHooks.SET0 + ShikiHooks.SETTINGS]);
        assertEquals(150, padded[ShikiHooks.SET0 + ShikiHooks.S_DESUMMON]);
    }

    @Test
    void formatShowsBaseForTheMarkerAndUnitsOtherwise() {
        assertEquals("Base", Stat.SP_BF.format(GradeValues.INHERIT));
        assertEquals("+50%", Stat.HEALTH.format(0.5));
        assertEquals("Same as Six Eyes", Stat.CHANCE.format(-1));
        assertEquals("150s", Stat.SHIKI_BASE_DESUMMON.format(150));
        assertEquals("x1.25", Stat.PHYS.format(1.25));
    }
}
