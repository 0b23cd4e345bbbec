package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;

class TraitStoreTest {
    private static int at(Trait t, Stat s) { return t.ordinal() * Stat.COUNT + s.ordinal(); }

    @Test
    void loadKeepsDefaultsForMissingKeysReplacesNaNAndReadsTheLegacyCommand() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("jt_format", 3);
        tag.m_128347_("rough_ce.phys", 2.0);
        tag.m_128347_("perfect_body.ce_mult", Double.NaN);
        tag.m_128359_("custom_command", "say legacy");
        tag.m_128359_("command_doctor", "say doc\u0007");
        tag.m_128359_("custom_name", "\u00A7Named");
        TraitStore store = new TraitStore(tag);
        double[] expected = TraitDefaults.flat();
        expected[at(Trait.ROUGH_CE, Stat.PHYS)] = 2.0;
        assertArrayEquals(expected, store.flat);
        assertEquals("say legacy", store.commands[Trait.CUSTOM.ordinal()]);
        assertEquals("say doc", store.commands[Trait.DOCTOR.ordinal()]);
        assertEquals("Named", store.customName);

        tag.m_128359_("command_custom_trait", "say new");
        assertEquals("say new", new TraitStore(tag).commands[Trait.CUSTOM.ordinal()]);
    }

    @Test
    void saveLoadsBackAndOldFormatGradeMinimumsInheritAgain() {
        TraitStore store = new TraitStore();
        store.flat[at(Trait.PRODIGY, Stat.G3_BF)] = 0.4;
        store.commands[Trait.BLESSED.ordinal()] = "say b";
        CompoundTag saved = store.m_7176_(new CompoundTag());
        TraitStore back = new TraitStore(saved);
        assertArrayEquals(store.flat, back.flat);
        assertEquals("say b", back.commands[Trait.BLESSED.ordinal()]);

        saved.m_128405_("jt_format", 2);
        saved.m_128347_("prodigy.g2_ce_mult", 0);
        assertEquals(-1E100, new TraitStore(saved).flat[at(Trait.PRODIGY, Stat.G2_CE_MULT)]);
    }

    @Test
    void applyIgnoresATableOfTheWrongSize() {
        double before = Trait.SIMURIAN.get(Stat.CE_FLAT);
        double[] shortTable = new double[TraitValues.size() - 1];
        TraitValues.apply(shortTable);
        assertEquals(before, Trait.SIMURIAN.get(Stat.CE_FLAT));
        double[] full = TraitDefaults.flat();
        full[at(Trait.SIMURIAN, Stat.CE_FLAT)] = 750;
        TraitValues.apply(full);
        assertEquals(750, Trait.SIMURIAN.get(Stat.CE_FLAT));
        TraitValues.resetAll();
    }
}
