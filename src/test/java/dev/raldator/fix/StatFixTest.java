/*
 * Checks TraitData's per-entity totals over traits held as true flags in persistent data, and
 * StatFix.applyCe, which turns a base CE into base × product + sum. Trait values are changed with
 * set during tests and reset after each one, so no test sees another's edits.
 */
package dev.raldator.fix;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import dev.raldator.Stat;
import dev.raldator.Trait;
import dev.raldator.TraitData;
import dev.raldator.TraitValues;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;

/** The stat products and sums over held traits, the grade page a holder without a grade uses, and the x6 caps. */
class StatFixTest {
    private static Entity holding(Trait... traits) {
        Entity e = new Entity(null) {
            @Override public Component m_7755_() { return Component.m_237113_("holder"); }
        };
        // A trait counts as held when its key is true in the entity's persistent data.
        for (Trait t : traits) e.getPersistentData().m_128379_(t.key, true);
        return e;
    }

    @AfterEach
    void defaults() { TraitValues.resetAll(); }

    @Test
    void multipliersCompoundFlatBonusesAddAndGradeOverridesReplaceTheBase() {
        Entity e = holding(Trait.PERFECT_BODY, Trait.HEAVENLY, Trait.SIMURIAN);
        assertEquals(2.25, TraitData.ceMult(e));
        assertEquals(500, TraitData.ceFlat(e));
        // 1000 × 2.25 + 500 = 2750.
        assertEquals(1000 * 2.25 + 500, StatFix.applyCe(e, 1000));
        // Without a sorcerer grade the G4 page applies; the marker there means "use Base".
        Trait.PERFECT_BODY.set(Stat.G4_CE_MULT, 2);
        Trait.SIMURIAN.set(Stat.G3_CE_FLAT, 100);
        // Perfect Body's G4 value 2 replaces its base, taking the product from 2.25 to 3.0, which
        // puts that base at 1.5. Simurian's G3 flat is ignored without grade 3.
        assertEquals(3.0, TraitData.ceMult(e));
        assertEquals(500, TraitData.ceFlat(e));
        // With no traits, the empty product is 1.
        assertEquals(1.0, TraitData.ceMult(holding()));
    }

    @Test
    void combinedSpeedsAreCappedAtSix() {
        Entity e = holding(Trait.PERFECT_BODY, Trait.DOCTOR, Trait.PRODIGY);
        Trait.PERFECT_BODY.set(Stat.SPEED, 4);
        Trait.PRODIGY.set(Stat.SPEED, 1.5);
        Trait.DOCTOR.set(Stat.RCT, 4);
        Trait.PRODIGY.set(Stat.RCT, 2);
        // 4 × 1.5 = 6 sits exactly at the cap, both raw and capped.
        assertEquals(6.0, TraitData.jtOriginal$speedMult(e));
        assertEquals(6.0, TraitData.speedMult(e));
        // 4 × 2 = 8 raw, capped to 6.
        assertEquals(8.0, TraitData.jtOriginal$rctSpeed(e));
        assertEquals(6.0, TraitData.rctSpeed(e));
        Trait.PRODIGY.set(Stat.SPEED, 1.25);
        // 4 × 1.25 = 5 stays under the cap.
        assertEquals(5.0, TraitData.speedMult(e));
    }
}
