/*
 * Drives a fresh scripted session per test through typed commands (editor clicks, alm spins and
 * applies, jjc stat edits, ticks and frame dumps) and checks the printed text and player state.
 * Most tests first set trait drop chances through the editor with chance. A 100% chance makes a
 * spin grant the trait, and 0% keeps it out. Spins, guaranteed spins and applied techniques are
 * then compared: only a fresh spin rolls traits, and the history screen shortens long labels.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** ALM's spins, spin screen and history, and Rebalanced's cursed energy, with raldator's traits in them. */
class AddOnSessionTest {
    // The editor's trait tabs (y of the left column).
    private static final int PERFECT_BODY = 68, CUSTOM = 275;

    @TempDir Path dir;

    /**
     * Each test gets a new world in its own temp folder, with the start output already consumed.
     */
    private Launcher.Session session() throws Exception { return Sessions.fresh(dir); }

    /** Types a trait's drop chance (%) into the editor and saves. */
    private static void chance(Launcher.Session s, int tab, String percent) throws Exception {
        // Opens the editor, picks the trait's tab, clicks the chance field, erases two characters,
        // types the value, confirms with enter and clicks Save.
        s.run("/jjt edit", "click 110 " + tab, "click 300 134", "press backspace", "press backspace", "type " + percent, "press enter", "click 497 312");
    }

    @Test
    void spinSetsATechniqueAndItsRevealShowsTheChancesAndABannerPerHeldTrait() throws Exception {
        Launcher.Session s = session();
        chance(s, PERFECT_BODY, "100");
        chance(s, CUSTOM, "0");
        String spin = s.run("alm spin");
        assertTrue(spin.contains("[screen] Dev opened CTSpinScreen") && spin.contains("New trait: Perfect Body"), spin);
        // The spin must have replaced the starting technique value of 0.
        assertFalse(s.run("state").contains("PlayerCurseTechnique:0.0d"));
        String frame = s.run("tick 70", "frame");
        // Seventy ticks let the reveal finish drawing its trait list. Prodigy was not edited, so
        // it shows its own 1%.
        assertTrue(frame.contains("\"Traits:\"") && frame.contains("\"Perfect Body: 100%\"") && frame.contains("\"Prodigy: 1%\""), frame);
        // Custom was set to 0%, so no banner is drawn for it.
        assertTrue(frame.contains("\"\u2726 PERFECT BODY \u2726\"") && !frame.contains("CUSTOM TRAIT \u2726"), frame);
    }

    @Test
    void guaranteedSpinIsLabelledAndTheHistoryShortensItsTraitNameWithTheFullNameOnHover() throws Exception {
        Launcher.Session s = session();
        chance(s, PERFECT_BODY, "100");
        chance(s, CUSTOM, "100");
        // One guaranteed spin followed by one applied technique puts two entries into the history.
        String frame = s.run("alm guaranteed Rare", "alm apply 3", "alm history", "frame");
        // Shortened to fit beside the label (shorter still when the spin rolled Six Eyes).
        assertTrue(frame.matches("(?s).*24:\"Technique \\d+ \\[[^\"]*\\.\\.\\.\".*") && frame.contains("\"Guaranteed Rare\""), frame);
        // The applied entry is short enough to print whole.
        assertTrue(frame.contains("24:\"Technique 3\""), frame);
        // Clicking the history entry shows the full trait names on hover.
        String hover = s.run("click 30 40", "frame");
        assertTrue(hover.contains("[Traits: Perfect Body, "), hover);
    }

    @Test
    void appliedTechniqueIsSetWithoutARoll() throws Exception {
        Launcher.Session s = session();
        chance(s, PERFECT_BODY, "100");
        s.run("tick 1");
        String applied = s.run("alm apply 7", "tick 1");
        assertTrue(applied.contains("CTApplyPacket -> server") && applied.contains("Dev's technique is now 7"), applied);
        assertFalse(applied.contains("New trait"), applied);
        assertTrue(s.run("state").contains("PlayerCurseTechnique:7.0d"));
    }

    @Test
    void prodigyRaisesRebalancedCeMaxAndRegainOnceAndOnlyForItsHolder() throws Exception {
        Launcher.Session s = session();
        // Both players get a former maximum of 1000, and control then returns to Dev.
        s.run("jjc set PlayerCursePowerFormer 1000", "login Alex", "jjc set PlayerCursePowerFormer 1000", "as Dev");
        assertTrue(s.run("tick 1", "state").contains("PlayerCursePowerMAX:1000.0d"));
        // Only Dev uses Prodigy. Both players are then drained to 0 and given ten ticks to regain.
        s.run("use raldator:item_prodigy", "tick 1", "jjc set PlayerCursePower 0", "as Alex", "jjc set PlayerCursePower 0", "tick 10");
        String alex = s.run("state");
        assertTrue(alex.contains("PlayerCursePowerMAX:1000.0d") && alex.contains("PlayerCursePower:50.0d"), alex);
        String dev = s.run("as Dev", "state");
        // Compared with Alex, Dev's maximum is 1200 against 1000 (x1.2) and the regain is 55
        // against 50 (x1.1).
        assertTrue(dev.contains("PlayerCursePowerMAX:1200.0d") && dev.contains("PlayerCursePower:55.0d"), dev);
    }

    @Test
    void onlyAFreshSpinRollsAndItsTechniqueIsNotRolledAgain() throws Exception {
        Launcher.Session s = session();
        chance(s, CUSTOM, "0");
        // The item grants Custom Trait even though its spin chance is 0%, so the next spin's roll
        // drops it.
        s.run("use raldator:item_custom_trait", "tick 1");
        assertTrue(s.run("alm spin").contains("Lost trait: Custom Trait"));
        // Regained by item, the trait survives both a plain tick and an applied technique, because
        // neither one rolls.
        s.run("use raldator:item_custom_trait");
        assertFalse(s.run("tick 1").contains("Lost trait"));
        assertFalse(s.run("alm apply 9", "tick 1").contains("Lost trait"));
    }

    @Test
    void shortenedNameKeepsOneCharacter() throws Exception {
        Launcher.Session s = session();
        chance(s, PERFECT_BODY, "100");
        String frame = s.run("alm guaranteed Celestial_Mythic_Legendary_Rarity", "alm history", "frame");
        // With a label this long, only the first character of the name fits before the dots.
        assertTrue(frame.contains("24:\"T...\""), frame);
    }
}
