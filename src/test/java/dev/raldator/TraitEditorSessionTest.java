/*
 * Drives /jjt edit with clicks, typing and scrolling at fixed screen positions and reads the frame
 * dumps. The tests cover permission gates: level 2 to open and save, level 4 for trait commands.
 * They also cover the value fields and their step, reset and reject behaviour, the Reset, Cancel
 * and Save buttons, saving to every player and across restarts, and custom names and commands
 * taking effect when a trait is gained.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** /jjt edit and the editor, driven as a player would: clicks at the positions the frames print. */
class TraitEditorSessionTest {
    // Where the 640x360 editor puts things (see a printed frame).
    private static final String ROUGH_CE = "click 110 114", SHIKIGAMI = "click 110 252", CUSTOM = "click 110 275";
    /**
     * Positions of the second-panel toggle and of the G4 grade tab.
     */
    private static final String SECOND_PANEL = "click 304 108", G4 = "click 262 94";
    /**
     * The bottom row of buttons, all at y 312.
     */
    private static final String SAVE = "click 497 312", RESET_TRAIT = "click 398 312", RESET_ALL = "click 326 312", CANCEL = "click 257 312";

    @TempDir Path dir;

    private Launcher.Session session() throws Exception { return Sessions.fresh(dir); }

    @Test
    void editNeedsPermissionTwoAndShowsCommandsOnlyAtFour() throws Exception {
        Launcher.Session s = session();
        s.run("op 0");
        assertTrue(s.run("/jjt edit").contains("Unknown or incomplete command"));
        s.run("op 2");
        String open = s.run("/jjt edit");
        // Opening the editor sends the current values to the player before the screen opens.
        assertTrue(open.contains("ValuesMsg -> Dev") && open.contains("[screen] Dev opened TraitEditorScreen"), open);
        assertTrue(s.run("frame").contains("95:\"RaldaTor\""));
        // At level 2 the command panel is drawn locked.
        assertTrue(s.run(SECOND_PANEL, "frame").contains("Locked - requires permission level 4"));
        s.run("op 4", "press esc", "/jjt edit", ROUGH_CE, SECOND_PANEL, "click 238 153", "type say hi", "press enter", SAVE);
        String panel = s.run("/jjt edit", ROUGH_CE, SECOND_PANEL, "frame");
        assertTrue(panel.contains("222:\"say hi\""), panel);
        // A save made at level 2 does not store the changed command, so "say hi" remains.
        s.run("click 238 153", "type say two", "press enter", "op 2", SAVE, "op 4");
        panel = s.run("/jjt edit", ROUGH_CE, SECOND_PANEL, "frame");
        assertTrue(panel.contains("\"say hi\"") && !panel.contains("say two"), panel);
    }

    @Test
    void editingChangesWhatTheFrameShowsAndCancelSavesNothing() throws Exception {
        Launcher.Session s = session();
        s.run("/jjt edit", ROUGH_CE);
        assertTrue(s.run("frame").contains("y=61  217:\"Rough CE\""));
        // The plus button steps the multiplier by 0.05.
        assertTrue(s.run("click 367 161", "frame").contains("282:\"x1.05\""));
        // The minus button and one scroll down each step back by 0.05, giving 1.00 and then 0.95.
        assertTrue(s.run("click 221 161", "scroll 300 161 -1", "frame").contains("282:\"x0.95\""));
        assertTrue(s.run("click 300 188", "type 250", "press enter", "frame").contains("285:\"+250\""));
        // Text that does not parse as a number is rejected, and the field keeps +250.
        assertTrue(s.run("click 300 188", "type 1.2.3", "press enter", "frame").contains("285:\"+250\""));
        // A right click resets the field to +0.
        assertTrue(s.run("click 300 188 right", "frame").contains("291:\"+0\""));
        String grade = s.run(G4, "frame");
        // The grade tab shows the multiplier being edited.
        assertTrue(grade.contains("\"Base (x0.95)\""), grade);
        String shiki = s.run(SHIKIGAMI, SECOND_PANEL, "frame");
        assertTrue(shiki.contains("Shikigami health") && shiki.contains("G4 (your grade): health x1, damage x1, speed x1"), shiki);
        // Resetting Rough CE undoes its only change.
        assertTrue(s.run(ROUGH_CE, RESET_TRAIT, "frame").contains("No changes"));
        // The x 110, y 68 tab is Perfect Body, so two traits are now changed.
        s.run("click 367 161", "click 110 68", "click 367 161");
        assertTrue(s.run("frame").contains("Unsaved changes"));
        // Reset All undoes the changes in both traits.
        assertTrue(s.run(RESET_ALL, "frame").contains("No changes"));
        s.run("click 367 161");
        assertTrue(s.run(CANCEL).contains("closed the screen"));
        // After Cancel, the reopened editor shows the stored value, not the cancelled edit.
        assertTrue(s.run("/jjt edit", "frame").contains("285:\"x1.5\""));
    }

    @Test
    void saveAppliesForEveryoneAndTheWorldButNotFromBelowPermissionTwo() throws Exception {
        Launcher.Session s = session();
        s.run("login Alex", "as Dev", "/jjt edit", "click 300 188", "type 250", "press enter");
        String saved = s.run(SAVE);
        // Saving sends the edit to the server, which pushes the new values to every other player.
        assertTrue(saved.contains("EditMsg -> server") && saved.contains("ValuesMsg -> Alex"), saved);
        assertTrue(saved.contains("[chat Dev] RaldaTor: values saved for this world."), saved);
        assertTrue(s.run("restart", "/jjt edit", "frame").contains("285:\"+250\""));
        // At level 1 the edited value of 7 is refused, and the stored +250 remains.
        s.run("click 300 188", "type 7", "press enter", "op 1");
        String refused = s.run(SAVE);
        assertFalse(refused.contains("values saved"), refused);
        s.run("op 2");
        assertTrue(s.run("/jjt edit", "frame").contains("285:\"+250\""));
    }

    @Test
    void customNameNamesItemAndEffectAndCommandsRunOnceWhenGained() throws Exception {
        Launcher.Session s = session();
        // Ctrl+backspace clears the old name. The typed formatting sign is stripped, leaving "Fire
        // Lord".
        s.run("/jjt edit", CUSTOM, SECOND_PANEL, "click 222 135", "press ctrl+backspace", "type Fire\u00A7 Lord", "press enter", SAVE);
        s.run("use raldator:item_custom_trait");
        assertTrue(s.run("use raldator:item_custom_trait").contains("1 raldator:item_custom_trait (Fire Lord)"));
        assertTrue(s.run("state").contains("effect raldator:custom_trait Fire Lord (infinite)"));
        s.run("/jjt edit", ROUGH_CE, SECOND_PANEL, "click 238 153", "type jjt lootgeneration off", "press enter", SAVE);
        // The saved command runs as soon as the trait is gained.
        assertTrue(s.run("use raldator:item_rough_ce").contains("[chat Dev] Trait loot generation off."));
        s.run("/jjt lootgeneration on");
        // A second use grants nothing, so the command does not run again.
        assertFalse(s.run("use raldator:item_rough_ce").contains("Trait loot generation off."));
    }
}
