/*
 * Runs typed sessions for the loot generation command, trait items and chest loot. Each test
 * starts from a fresh world in its own folder. The command needs permission level 2, and its
 * switch state must survive a restart. A trait item is used up only when it grants a new trait.
 * Trait items appear in chest loot only while generation is on.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Typed sessions against the running host, each in a fresh world. */
class RaldatorSessionTest {
    @TempDir Path dir;

    private Launcher.Session session() throws Exception { return Sessions.fresh(dir); }

    @Test
    void lootGenerationCommandNeedsPermissionTwoSwitchesAndSurvivesRestart() throws Exception {
        Launcher.Session s = session();
        assertTrue(s.run("/jjt lootgeneration").contains("Trait loot generation is on."));
        s.run("op 0");
        // At level 0 the command does not exist at all, including the bare query form.
        assertTrue(s.run("/jjt lootgeneration off").contains("Unknown or incomplete command"));
        assertTrue(s.run("/jjt lootgeneration").contains("Unknown or incomplete command"));
        s.run("op 2");
        assertTrue(s.run("/jjt lootgeneration off").contains("Trait loot generation off."));
        assertTrue(s.run("restart", "/jjt lootgeneration").contains("Trait loot generation is off."));
        // Turning the switch on also reports the chance per roll.
        assertTrue(s.run("/jjt lootgeneration on").contains("Trait loot generation on: 0.4% chance"));
        assertTrue(s.run("restart", "/jjt lootgeneration").contains("Trait loot generation is on."));
    }

    @Test
    void traitItemGrantsItsTraitOnceAndIsUsedUp() throws Exception {
        Launcher.Session s = session();
        // The item is consumed on the grant that succeeds.
        assertTrue(s.run("use raldator:item_perfect_body").contains("main hand now empty"));
        String state = s.run("state");
        assertTrue(state.contains("perfectbody_flag:1b"), state);
        assertTrue(state.contains("effect raldator:perfect_body Perfect Body (infinite)"), state);
        String again = s.run("use raldator:item_perfect_body");
        assertTrue(again.contains("[chat Dev] You have already unlocked this trait."), again);
        // A use that grants nothing leaves the item in the hand.
        assertTrue(again.contains("main hand now 1 raldator:item_perfect_body (Perfect Body)"), again);
    }

    @Test
    void perfectBodyDropsARepeatedMessageWithinTenTicks() throws Exception {
        Launcher.Session s = session();
        // The first use grants the trait and the second prints "already unlocked".
        s.run("use raldator:item_perfect_body", "use raldator:item_perfect_body");
        // A third use inside ten ticks stays silent.
        assertFalse(s.run("use raldator:item_perfect_body").contains("already unlocked"));
        // After 11 ticks the repeat window has passed, so the message prints again.
        assertTrue(s.run("tick 11", "use raldator:item_perfect_body").contains("already unlocked"));
    }

    @Test
    void chestLootYieldsTraitItemsOnlyWhileGenerationIsOn() throws Exception {
        Launcher.Session s = session();
        // The chest table is rolled 5000 times so that at least one trait item is likely.
        assertTrue(s.run("loot minecraft:chests/simple_dungeon 5000").contains("raldator:item_"));
        // The zombie table prints nothing at all, so no entity drop carries a trait item.
        assertTrue(s.run("loot minecraft:entities/zombie 5000").contains("rolled 5000 time(s): nothing"));
        s.run("/jjt lootgeneration off");
        assertTrue(s.run("loot minecraft:chests/simple_dungeon 5000").contains("rolled 5000 time(s): nothing"));
    }
}
