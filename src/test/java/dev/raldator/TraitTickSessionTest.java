/*
 * Runs scripted game sessions over a temporary world and checks the text that commands such as
 * tick and state print back. Each test feeds its session JujutsuCraft variable sets, item uses and
 * editor clicks. It then looks for exact fragments of the state dump, such as health, CE values,
 * effects, attributes and trait flags. Some tests also read chat lines such as "New trait" or the
 * messages sent to another player's client.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;
import net.minecraft.nbt.CompoundTag;

/** The per-tick trait effects, respawn, sync to other clients and the technique roll, as typed sessions. */
class TraitTickSessionTest {
    // JujutsuCraft's own CE max, kept by StatFix: Rebalanced, which writes the CE max itself, is left out.
    static { System.setProperty("host.without", "jujutsurebalanced"); }

    /**
     * JUnit gives each test method a new temporary directory, so no world carries over from one
     * test to another.
     */
    @TempDir Path dir;

    private Launcher.Session session() throws Exception { return Sessions.fresh(dir); }

    @Test
    void perfectBodyAndSimurianRaiseHealthAndCeGiveNightVisionAndFollowTheEditor() throws Exception {
        Launcher.Session s = session();
        s.run("jjc set PlayerCursePowerMAX 1000", "use raldator:item_perfect_body", "use raldator:item_simurian");
        // Forty ticks give the per-tick trait code time to apply before the state dump is read.
        String state = s.run("tick 40", "state");
        // Base health 20 with +50% gives 30.
        assertTrue(state.contains("Dev health 30.0/30.0"), state);
        // This step (1000 -> 2000) and the later one (3000 -> 5000) together fit a combined
        // multiplier of 1.5 plus a flat 500.
        assertTrue(state.contains("PlayerCursePowerMAX:2000.0d"), state);
        assertTrue(state.contains("effect minecraft:night_vision Night Vision (infinite)"), state);
        assertTrue(state.contains("effect raldator:simurian Simurian (infinite)"), state);
        assertTrue(state.contains("attribute minecraft:generic.attack_speed = 8.0"), state);
        // JujutsuCraft sets a new max of its own: the bonus goes on top of it, not on top of itself.
        assertTrue(s.run("jjc set PlayerCursePowerMAX 3000", "tick 1", "state").contains("PlayerCursePowerMAX:5000.0d"));
        // Max health +50% -> +55% from the editor: the next ticks follow.
        s.run("/jjt edit", "click 367 215", "click 497 312");
        String edited = s.run("tick 1", "state");
        // 20 × 1.55 = 31, and the new value takes effect on the very next tick.
        assertTrue(edited.contains("health 31.0/31.0"), edited);
        // Both chances 0 in the editor, then a new technique: both traits are lost and everything drops back.
        s.run("/jjt edit", "click 367 134", "click 110 229", "click 367 134", "click 497 312", "jjc set PlayerCurseTechnique 5");
        String lost = s.run("tick 1", "state");
        assertTrue(lost.contains("Lost trait: Perfect Body") && lost.contains("Lost trait: Simurian"), lost);
        // The max falls back to the 3000 last set through jjc, and health falls back to the bare
        // 20.
        assertTrue(lost.contains("PlayerCursePowerMAX:3000.0d") && lost.contains("health 20.0/20.0"), lost);
        // Neither the night vision effect nor the perfect_body entry may remain once the traits
        // are gone.
        assertFalse(lost.contains("night_vision") || lost.contains("raldator:perfect_body"), lost);
    }

    @Test
    void respawnCarriesTraitsAndRefillsOnce() throws Exception {
        Launcher.Session s = session();
        // Two ticks apply the trait before death, so the respawn has something to carry.
        s.run("jjc set PlayerCursePowerMAX 1000", "use raldator:item_perfect_body", "tick 2", "die", "respawn");
        String state = s.run("tick 2", "state");
        // The trait flag survives respawn, and health is back at 20 × 1.5.
        assertTrue(state.contains("Dev health 30.0/30.0") && state.contains("perfectbody_flag:1b"), state);
        // CE is refilled to the boosted max, 1000 × 1.5 = 1500, and the jt_fill flag reads 0
        // afterwards.
        assertTrue(state.contains("PlayerCursePower:1500.0d") && state.contains("jt_fill:0b"), state);
        // With CE lowered to 100, five more ticks leave it at 100, so the refill ran once and not
        // on every tick.
        assertTrue(s.run("jjc set PlayerCursePower 100", "tick 5", "state").contains("PlayerCursePower:100.0d"));
    }

    @Test
    void legacyPerfectBodyCeBoostIsUndoneOnce() throws Exception {
        Launcher.Session s = session();
        // Quitting writes the player file that the test then edits by hand.
        s.run("jjc set PlayerCursePowerMAX 300", "quit");
        Path file = dir.resolve("world/playerdata/Dev.dat");
        CompoundTag tag;
        // The tag is read straight from a DataInputStream, the same way it is written back below.
        try (var in = new DataInputStream(Files.newInputStream(file))) { tag = CompoundTag.read(in); }
        // Puts the legacy state into ForgeData: the boost marked as applied, with a stored former
        // CE of 40.
        tag.m_128469_("ForgeData").m_128379_("perfectbody_ce_applied", true);
        tag.m_128469_("ForgeData").m_128347_("perfectbody_ce_base_former", 40);
        try (var out = new DataOutputStream(Files.newOutputStream(file))) { tag.write(out); }
        // Reopens the same world directory, so the edited file is what loads.
        Launcher.Session again = Launcher.session(dir, false);
        String state = again.run("tick 1", "state");
        // 300 / 1.5 = 200, so the old boost is taken off the max, and the stored 40 goes back into
        // PlayerCursePowerFormer.
        assertTrue(state.contains("PlayerCursePowerMAX:200.0d") && state.contains("PlayerCursePowerFormer:40.0d"), state);
        // A second set to 300 stays 300, so the undo does not repeat on later ticks.
        assertTrue(again.run("jjc set PlayerCursePowerMAX 300", "tick 1", "state").contains("PlayerCursePowerMAX:300.0d"));
    }

    @Test
    void anotherPlayersClientSeesTraitBitsAndTheirChanges() throws Exception {
        Launcher.Session s = session();
        s.run("use raldator:item_perfect_body", "tick 1");
        // Alex's client sees Dev's trait flag as soon as Alex logs in, not only on later changes.
        assertTrue(s.run("login Alex", "state").contains("Alex's client sees Dev: persistent data {perfectbody_flag:1b"));
        s.run("as Dev", "use raldator:item_rough_ce");
        // A new trait on Dev makes the next tick send a State message to Alex.
        assertTrue(s.run("tick 1").contains("serverfix State -> Alex"));
        // Alex's copy of Dev's data now carries the new flag.
        assertTrue(s.run("as Alex", "state").contains("jt_rough_ce:1b"));
    }

    @Test
    void newTechniqueRollsOnceAndGradesSwitchThePage() throws Exception {
        Launcher.Session s = session();
        // Custom Trait's drop chance 100%: every new technique gives it.
        s.run("tick 1", "/jjt edit", "click 110 275");
        for (int i = 0; i < 3; i++) s.run("click 367 134");
        for (int i = 0; i < 200; i++) s.run("scroll 300 134 1");
        s.run("click 497 312", "jjc set PlayerCurseTechnique 5");
        String rolled = s.run("tick 1");
        // With the drop chance at 100%, the technique change rolls the trait at once.
        assertTrue(rolled.contains("New trait: Custom Trait"), rolled);
        s.run("jjc set PlayerCurseTechnique 5");
        // Setting the same technique 5 again is not a new technique, so no trait line is printed.
        assertFalse(s.run("tick 1").contains("trait:"));
        // G4 (no grade) inherits +50% health; G3's own +55% applies once the grade is awarded.
        s.run("use raldator:item_perfect_body", "/jjt edit", "click 289 94", "click 367 188", "click 497 312");
        // 20 × 1.5 = 30.
        assertTrue(s.run("tick 1", "state").contains("health 30.0/30.0"));
        s.run("/advancement grant @s only jujutsucraft:sorcerer_grade_3");
        // 20 × 1.55 = 31 on the first tick after the grant.
        assertTrue(s.run("tick 1", "state").contains("health 31.0/31.0"));
        s.run("/advancement revoke @s only jujutsucraft:sorcerer_grade_3");
        // Revoking the advancement brings back the G4 value, so the grade is read again on each
        // tick rather than kept.
        assertTrue(s.run("tick 1", "state").contains("health 30.0/30.0"));
    }
}
