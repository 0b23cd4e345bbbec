package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;

import org.junit.jupiter.api.Test;

class CustomTraitTest {
    @Test
    void namesLoseFormattingAndControlsAndAreCappedOrDefaulted() {
        assertEquals("Red Name", CustomTrait.sanitizeName("  \u00A7Red Name\u0007 \n"));
        assertEquals("123456789012345678901234", CustomTrait.sanitizeName("1234567890123456789012345678"));
        assertEquals("Custom Trait", CustomTrait.sanitizeName(" \u00A7\u00A7 "));
        assertEquals("Custom Trait", CustomTrait.sanitizeName(null));
    }

    @Test
    void commandsLoseControlsAreCappedAndSanitisingTwiceChangesNothing() {
        assertEquals("say a ;; say b", CustomTrait.sanitizeCommand(" say a\u0007 ;; say b\n"));
        String capped = CustomTrait.sanitizeCommand("x".repeat(999) + " y");
        assertEquals("x".repeat(999), capped);
        assertEquals(capped, CustomTrait.sanitizeCommand(capped));
    }

    @Test
    void blankIsAFreshRowPerTrait() {
        String[] a = CustomTrait.blank();
        assertEquals(Trait.values().length, a.length);
        assertEquals("", a[Trait.CUSTOM.ordinal()]);
        assertNotSame(a, CustomTrait.blank());
    }
}
