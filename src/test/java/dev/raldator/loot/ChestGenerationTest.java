/*
 * Checks ChestGeneration's save and load: a saved disabled flag reads back as off, and a tag
 * without the flag loads as enabled.
 */
package dev.raldator.loot;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.CompoundTag;

class ChestGenerationTest {
    @Test
    void savedFlagLoadsBackAndAMissingFlagMeansOn() {
        ChestGeneration off = new ChestGeneration();
        off.enabled = false;
        assertFalse(ChestGeneration.load(off.m_7176_(new CompoundTag())).enabled);
        assertTrue(ChestGeneration.load(new CompoundTag()).enabled);
    }
}
