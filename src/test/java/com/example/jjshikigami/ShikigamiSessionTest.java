/*
 * Drives a launched game session through typed commands (variable sets, key presses, ticks, editor
 * clicks, restarts) and checks the text each command returns, covering the bond, summoning,
 * following and upkeep, the rest timers, the editor's scaling, technique changes, the selection
 * bridge, the drawn body, the hitbox and the item tint. Each test builds its own session in the
 * JUnit temp dir through user, then reads numbers out of the "state" and "frame" dumps with the
 * patterns below. The helper find fails the test when a pattern is absent and otherwise returns
 * the Matcher, so each test reads its groups by fixed index.
 */
package com.example.jjshikigami;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.raldator.Sessions;
import host.Launcher;

/** The Shikigami User's companion, typed as a player would, each test in a fresh world. */
class ShikigamiSessionTest {
    /**
     * START summons, dismisses or reports the rest time, depending on the companion's state;
     * CHANGE is the technique-change key that the selection bridge reacts to.
     */
    private static final String START = "key key.jujutsucraft.start_technique", CHANGE = "key key.jujutsucraft.change_technique";
    /** Technique 5 for a tick, then the item again: the bond is re-rolled. */
    private static final String[] REROLL = {"tick 1", "jjc set PlayerCurseTechnique 5", "tick 1", "use raldator:item_shikigami_user"};
    /**
     * Group 1 is the body name followed by the bracketed ability list; the first word and the
     * abilities helper split it apart.
     */
    private static final Pattern SUMMONED = Pattern.compile("Shikigami summoned: (\\S+ \\[.*])");
    /**
     * Groups: 1 the x position, 2 the current health, 3 the max health, 4 the damage; the tests
     * depend on these indices.
     */
    private static final Pattern SUMMON_STATE = Pattern.compile("jjshikigami:shikigami at (\\S+) .*health ([\\d.]+)/([\\d.]+), damage ([\\d.]+)");
    /**
     * Requires the carved hide pass with its light value, followed by a white pass with at least
     * one vertex at the other light value; group 1 is the hide's vertex count, which differs
     * between bonds.
     */
    private static final Pattern PASSES = Pattern.compile("carved_hide.png: \\d+ parts, (\\d+) vertices, light 0xF00000\n.*white.png: \\d+ parts, [1-9]\\d* vertices, light 0xF000F0\n");
    /**
     * Groups 1 to 3 are the bond's seed, tech and power, and 4 and 5 are the hitbox width and
     * height; the (?s:.*) lets the match run across the lines between the bond and the entity.
     */
    private static final Pattern SIZE = Pattern.compile("bond:\\{seed:(-?\\d+),tech:(\\d+),power:(\\d+)(?s:.*)jjshikigami:shikigami at .*size ([\\d.]+)x([\\d.]+)");

    /**
     * JUnit gives each test a new directory, so no test sees another test's world.
     */
    @TempDir Path dir;

    /** Dev with the trait (bond power from the max cursed energy given) and slot 2 selected. */
    private Launcher.Session user(int ce) throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        // The max and current cursed energy are set to the same value, so the bond's power is ce;
        // using the item grants the trait, and slot 2 is the slot the skill keys act on.
        s.run("jjc set PlayerCursePowerMAX " + ce, "jjc set PlayerCursePower " + ce, "use raldator:item_shikigami_user", "jjc set PlayerSelectCurseTechnique 2");
        return s;
    }

    private static Matcher find(Pattern p, String text) {
        Matcher m = p.matcher(text);
        // The full dump is the failure message, so a missing match shows what the game printed
        // instead.
        assertTrue(m.find(), text);
        return m;
    }

    @Test
    void gainingTheTraitMakesABond() throws Exception {
        Launcher.Session s = user(250);
        String state = s.run("state");
        // A new bond has tech 0, power equal to the given ce (250 here), level 1 and a stored
        // health fraction of 1.
        assertTrue(state.contains("jt_shikigami_bond:{seed:") && state.contains(",tech:0,power:250,level:1,health:1.0d}"), state);
    }

    @Test
    void startingTheSkillSummonsBesideTheOwner() throws Exception {
        Launcher.Session s = user(1000);
        String out = s.run(START);
        assertTrue(out.contains("jjshikigami:shikigami spawned at 1.5 0.0 0.0") && out.contains("[action bar Dev] Shikigami summoned: "), out);
        Matcher m = find(SUMMON_STATE, s.run("state"));
        // The companion arrives at full health: current health equals max health.
        assertEquals(m.group(2), m.group(3));
        assertTrue(s.run("state").contains("active:\""));
    }

    @Test
    void itFollowsFightsAndCostsCursedEnergy() throws Exception {
        Launcher.Session s = user(10000);
        // A bond without the bolt is re-rolled once: a re-roll always changes the set of three.
        if (!s.run(START).contains("CURSED_BOLT")) {
            s.run(REROLL);
            assertTrue(s.run(START).contains("CURSED_BOLT"));
        }
        // Summoned 8.5 blocks from Dev at 10 0 0, it follows him to within 6 blocks (a stroll may take it a step past).
        Matcher at = find(Pattern.compile("shikigami at (\\S+) \\S+ (\\S+),"), s.run("tp 10 0 0", "tick 40", "state"));
        // Groups 1 and 2 are x and z (y is skipped), so this is the horizontal distance to Dev;
        // the limit is 6.5 rather than 6 to allow for the step past.
        assertTrue(Math.hypot(Double.parseDouble(at.group(1)) - 10, Double.parseDouble(at.group(2))) < 6.5, at.group());
        // The prefix only matches once the 10000 has dropped to a value beginning with 9, so a
        // single paid upkeep is enough to pass.
        assertTrue(s.run("state").contains("PlayerCursePower:9"), "upkeep was taken");
        // The zombie stands 24 blocks out, and the 100 ticks give the companion time to reach it,
        // hit it and kill it.
        String fight = s.run("spawn minecraft:zombie 24 0 0", "tick 100");
        assertTrue(fight.contains("jjshikigami:shikigami hurt minecraft:zombie") && fight.contains("minecraft:zombie died"), fight);
        assertTrue(fight.contains("[particle] minecraft:soul_fire_flame"), fight);
    }

    @Test
    void startingAgainDismissesAndItComesBackAfterTheRestWithItsHealth() throws Exception {
        Launcher.Session s = user(1000);
        s.run(START);
        double max = Double.parseDouble(find(SUMMON_STATE, s.run("state")).group(3));
        // Below half health: the bond stores the fraction + 0.5.
        s.run("hurt " + 0.9 * max + " jjshikigami:shikigami");
        Matcher before = find(SUMMON_STATE, s.run("state"));
        double fraction = Double.parseDouble(before.group(2)) / Double.parseDouble(before.group(3));
        // The first START dismisses, with smoke; the next one reports the rest time instead of
        // summoning.
        assertTrue(s.run(START).contains("[particle] minecraft:large_smoke"));
        assertTrue(s.run(START).contains("Your shikigami is resting: 150s"));
        // The 150 s rest is 3000 ticks; after 2999 of them one tick remains, and the message shows
        // it as 1s.
        assertTrue(s.run("tick 2999", START).contains("resting: 1s"));
        assertTrue(s.run("tick 1", START).contains("Shikigami summoned"));
        Matcher after = find(SUMMON_STATE, s.run("state"));
        // Example: 0.1 of max before the dismissal comes back as 0.6 of max; a fraction of 0.5 or
        // more comes back full.
        assertEquals(Math.min(1, fraction + 0.5), Double.parseDouble(after.group(2)) / Double.parseDouble(after.group(3)), 0.01);
    }

    @Test
    void deathRestsItForTheDeathTimeAndTheEditorRaisesItsHealthAndDamage() throws Exception {
        Launcher.Session s = user(1000);
        s.run(START);
        Matcher before = find(SUMMON_STATE, s.run("state"));
        // The editor clicks set one shikigami setting to 2 and another to 3 and then save; the
        // assertions below show that these are the health and damage multipliers.
        s.run("/jjt edit", "click 110 252", "click 304 108", "click 300 215", "press backspace", "type 2", "press enter", "click 460 161", "press backspace", "type 3", "press enter", "click 497 312");
        Matcher after = find(SUMMON_STATE, s.run("state"));
        assertEquals(2 * Double.parseDouble(before.group(3)), Double.parseDouble(after.group(3)), 0.2);
        assertEquals(3 * Double.parseDouble(before.group(4)), Double.parseDouble(after.group(4)), 0.05);
        assertTrue(s.run("hurt 10000 jjshikigami:shikigami").contains("jjshikigami:shikigami died"));
        // A death rests the companion for 300 s, twice the 150 s that a dismissal gives.
        assertTrue(s.run("tick 1", START).contains("Your shikigami is resting: 300s"));
    }

    @Test
    void aTechniqueChangeClearsTheBondAndARestartKeepsTheSummon() throws Exception {
        Launcher.Session s = user(1000);
        s.run(START, "tick 5");
        Matcher before = find(SUMMON_STATE, s.run("state"));
        // After the restart, 45 ticks give the summon time to come back.
        s.run("restart", "tick 45");
        String after = find(SUMMON_STATE, s.run("state")).group(0);
        // Only the text from "size" onward is compared, because position and health may change
        // across a restart while the body size stays the same.
        assertEquals(before.group(0).substring(before.group(0).indexOf("size")), after.substring(after.indexOf("size")));
        s.run("jjc set PlayerCurseTechnique 5", "tick 1");
        String state = s.run("state");
        // A technique change removes the summoned entity and the bond together.
        assertFalse(state.contains("jjshikigami:shikigami at") || state.contains("jt_shikigami_bond:"), state);
        // The old bond is kept under the previous-bond key.
        assertTrue(state.contains("jt_shikigami_bond_previous:{seed:"), state);
    }

    @Test
    void theSelectionBridgeTakesTheResetValueSneakingAndTheLock() throws Exception {
        Launcher.Session s = user(1000);
        // The reset value -32000 while sneaking makes CHANGE lock the selection at slot 2.
        s.run("jjc set PlayerSelectCurseTechnique -32000", "key key.sneak down");
        assertTrue(s.run(CHANGE).contains("locked at slot 2"));
        s.run("key key.sneak up", "jjc set PlayerSelectCurseTechnique -32000");
        // Only Rebalanced's handler on the variables' sync speaks.
        assertEquals("", s.run(CHANGE).replaceAll("\\[rebalanced].*\n", ""));
        // The lock keeps slot 2 and its name, and sets noChangeTechnique.
        assertTrue(s.run("state").contains("PlayerSelectCurseTechnique:2.0d,PlayerSelectCurseTechniqueName:\"Shikigami\",noChangeTechnique:1b"));
        // With the lock cleared and slot 3 chosen, a TechniqueDecide carrying the reset value
        // still lands on slot 2.
        s.run("jjc set noChangeTechnique false", "jjc set PlayerSelectCurseTechnique 3", "jjc TechniqueDecide 0 0 -32000");
        assertTrue(s.run("state").contains("PlayerSelectCurseTechnique:2.0d"));
        s.run("jjc set PlayerSelectCurseTechnique 3", "key key.sneak down");
        // Sneaking with CHANGE from slot 3 selects slot 2 directly, and the next START summons.
        assertTrue(s.run(CHANGE).contains("selected slot 2"));
        assertTrue(s.run("key key.sneak up", CHANGE, START).contains("Shikigami summoned"));
    }

    @Test
    void theRestFollowsTheDesummonSetting() throws Exception {
        Launcher.Session s = user(1000);
        // The three backspaces clear the desummon rest setting and the typed 0 replaces it, so a
        // dismissal leaves no rest.
        s.run("/jjt edit", "click 110 252", "click 304 108", "click 300 188", "press backspace", "press backspace", "press backspace", "type 0", "press enter", "click 497 312");
        // Summon, then dismiss; the third START summons again at once.
        s.run(START, START);
        assertTrue(s.run(START).contains("Shikigami summoned"));
    }

    /** Also at a power past 10000, where a bond never has all four abilities, so another set is there to roll. */
    @Test
    void aNewBondDiffersInBodyAndAbilitiesFromTheOneBefore() throws Exception {
        // Both a low power and a power past 10000 are checked, since the comment above says the
        // ability sets differ there.
        for (int ce : new int[] {100, 20000}) {
            Launcher.Session s = user(ce);
            String first = find(SUMMONED, s.run(START)).group(1);
            s.run(REROLL);
            String second = find(SUMMONED, s.run(START)).group(1);
            // The first word of the summon text is the body; a re-rolled bond must change both the
            // body and the ability set.
            assertNotEquals(first.split(" ")[0], second.split(" ")[0]);
            assertNotEquals(abilities(first), abilities(second));
        }
    }

    private static Set<String> abilities(String summoned) {
        // Takes the text between '[' and the closing bracket at the end and splits it on ", ".
        return Set.of(summoned.substring(summoned.indexOf('[') + 1, summoned.length() - 1).split(", "));
    }

    @Test
    void aRestartForgetsADismissedSummonAndKeepsTheRestsRemainingTime() throws Exception {
        Launcher.Session s = user(1000);
        s.run(START, "tick 5", START, "restart");
        // A dismissed summon does not come back after a restart.
        assertFalse(s.run("state").contains("jjshikigami:shikigami at"));
        s.run("tick 1000", "restart");
        // 1000 ticks (50 s) of the 150 s rest pass before the restart, which keeps the remaining
        // 100 s.
        assertTrue(s.run(START).contains("Your shikigami is resting: 100s"));
    }

    @Test
    void itIsDismissedWhenTheOwnerCannotPayTheUpkeep() throws Exception {
        Launcher.Session s = user(1000);
        s.run(START, "jjc set PlayerCursePower 1");
        String out = s.run("tick 20");
        // With 1 cursed energy the upkeep cannot be paid, and within 20 ticks the companion is
        // removed with smoke.
        assertTrue(out.contains("[particle] minecraft:large_smoke") && out.contains("jjshikigami:shikigami removed"), out);
        // The failed upkeep takes nothing: the power stays at 1.
        assertTrue(s.run("state").contains("PlayerCursePower:1.0d"));
        assertTrue(s.run(START).contains("resting"));
    }

    @Test
    void frameDrawsTheBodyInTwoPassesAndAReRolledBondDrawsAnother() throws Exception {
        Launcher.Session s = user(1000);
        String first = find(PASSES, s.run(START, "tick 1", "frame")).group(1);
        s.run("jjc set PlayerCurseTechnique 5", "tick 1", "use raldator:item_shikigami_user");
        // Re-rolling the bond gives a hide pass with a different vertex count.
        assertNotEquals(first, find(PASSES, s.run(START, "tick 1", "frame")).group(1));
    }

    @Test
    void stateShowsTheHitboxOfItsBodyAtItsVisualScale() throws Exception {
        Launcher.Session s = user(100);
        for (int i = 0; i < 2; i++) {
            Matcher m = find(SIZE, s.run(START, "state"));
            // A Traits built from the bond's seed, tech and power at level 1 gives the expected
            // hitbox: morphology size times visualScale, within 0.006.
            Traits t = new Traits(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), 1);
            assertEquals(t.morphology.width * t.visualScale, Double.parseDouble(m.group(4)), 0.006);
            assertEquals(t.morphology.height * t.visualScale, Double.parseDouble(m.group(5)), 0.006);
            // The second round re-rolls the bond at power 10000, so a second body is checked.
            s.run("tick 1", "jjc set PlayerCurseTechnique 5", "jjc set PlayerCursePowerMAX 10000", "jjc set PlayerCursePower 10000", "tick 1", "use raldator:item_shikigami_user");
        }
    }

    @Test
    void aDeadShikigamiTipsOverTickByTickUntilItIsRemoved() throws Exception {
        Launcher.Session s = user(1000);
        assertTrue(s.run(START, "tick 1", "frame").contains("tipped 0.0 degrees"));
        // The body tips 4.5 degrees each tick after death: 4.5 after 1 tick and 45.0 after 10.
        assertTrue(s.run("hurt 10000 jjshikigami:shikigami", "tick 1", "frame").contains("tipped 4.5 degrees"));
        assertTrue(s.run("tick 9", "frame").contains("tipped 45.0 degrees"));
        String end = s.run("tick 10", "frame");
        // After 20 ticks the body is gone from the world and no longer drawn.
        assertTrue(end.contains("jjshikigami:shikigami removed") && !end.contains("ShikigamiRenderer"), end);
    }

    @Test
    void theShikigamiUserItemIsTintedInHandAndAnotherTraitItemIsNot() throws Exception {
        Launcher.Session s = user(1000);
        assertTrue(s.run("use raldator:item_shikigami_user", "tick 1", "frame").contains("main hand 1 raldator:item_shikigami_user (Shikigami User), tint 0xFFC284FF"));
        // Another trait's item in the main hand is reported as not tinted.
        assertTrue(s.run("use raldator:item_blessed", "use raldator:item_blessed", "tick 1", "frame").contains("main hand 1 raldator:item_blessed (Blessed by the Sparks of Black), not tinted"));
    }
}
