/*
 * Drives JujutsuCraft's attack procedure with jjc RangeAttack and reads the printed rolls and
 * chain messages. maxRoll samples the roll, and firstBlackFlash attacks until a chain starts. A
 * chain then needs each hit to land inside a window that opens 12 ticks later and shrinks with
 * each link. The chain-toggle command also writes the config file in the class-wide temp folder.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** The Black Flash roll and chain, through the JujutsuCraft procedure the plugin patches. */
class BlackFlashSessionTest {
    /**
     * Captures a single digit, a dot and the decimals, as in "roll 0.8123".
     */
    private static final Pattern ROLL = Pattern.compile("roll (\\d\\.\\d+)");

    /** Shared by the class, so the config the JVM loaded first is the one under it. */
    @TempDir static Path dir;

    private Launcher.Session session() throws Exception { return Sessions.fresh(dir); }

    /**
     * Returns the largest roll seen over the given number of attacks. Starting at 0 assumes rolls
     * are never negative.
     */
    private static double maxRoll(Launcher.Session s, int hits) throws Exception {
        double max = 0;
        for (int i = 0; i < hits; i++) {
            Matcher m = ROLL.matcher(s.run("jjc RangeAttack"));
            assertTrue(m.find());
            max = Math.max(max, Double.parseDouble(m.group(1)));
        }
        return max;
    }

    /** Attacks a tick apart until a Black Flash starts a chain. */
    private static void firstBlackFlash(Launcher.Session s) throws Exception {
        // Capped at 500 attacks, so a chain that never starts fails the test instead of looping
        // forever.
        for (int i = 0; i < 500; i++) if (s.run("jjc RangeAttack", "tick 1").contains("Black Flash x1:")) return;
        throw new AssertionError("no Black Flash in 500 hits");
    }

    @Test
    void theRateBonusShrinksTheRoll() throws Exception {
        Launcher.Session s = session();
        // Sixty unblessed rolls should include one above 0.6667, while every blessed roll stays
        // below it.
        assertTrue(maxRoll(s, 60) > 0.6667);
        s.run("use raldator:item_blessed");
        assertTrue(maxRoll(s, 60) < 0.6667);
    }

    @Test
    void hitsInShrinkingWindowsChainAndEightInARowGiveBlessed() throws Exception {
        Launcher.Session s = session();
        firstBlackFlash(s);
        StringBuilder out = new StringBuilder();
        // Each pass waits the 12 ticks the message announces and then attacks inside the window,
        // for chain hits 2 through 10. The outputs are joined so that every message can be
        // searched at once.
        for (int i = 2; i <= 10; i++) out.append(s.run("tick 12", "jjc RangeAttack", "tick 1"));
        String chain = out.toString();
        assertTrue(chain.contains("roll 0.0000 -> BLACK FLASH"), chain);
        assertTrue(chain.contains("raldator:bfreset Reset -> Dev"), chain);
        // The window shrinks from 9 ticks at the second link to 3 ticks at the eighth and 2 ticks
        // at the tenth.
        assertTrue(chain.contains("Black Flash x2: next window in 12 ticks, 9 ticks long"), chain);
        assertTrue(chain.contains("Black Flash x8: next window in 12 ticks, 3 ticks long"), chain);
        assertTrue(chain.contains("8 Black Flashes in a row: Blessed by the Sparks of Black!"), chain);
        assertTrue(chain.contains("Black Flash x10: next window in 12 ticks, 2 ticks long"), chain);
        assertTrue(s.run("state").contains("jt_blessed:1b"));
        // Twenty idle ticks run past the last window, which ends the chain at its count of 10.
        assertTrue(s.run("tick 20").contains("Black Flash chain ended at 10."));
    }

    @Test
    void aHitBeforeTheWindowBreaksTheChainAndTheCommandsSwitchChaining() throws Exception {
        Launcher.Session s = session();
        firstBlackFlash(s);
        // Attacking 5 ticks after the first Black Flash comes before the 12-tick opening, so the
        // chain breaks.
        assertTrue(s.run("tick 5", "jjc RangeAttack").contains("Black Flash chain broken: too early."));
        assertTrue(s.run("/jjt bfchain off").contains("Black Flash chaining off."));
        assertTrue(s.run("/jjt bfchain").contains("Black Flash chaining is off."));
        // The switch is written to the config file, not just held in memory.
        assertTrue(Files.readString(dir.resolve("config/raldator-common.toml")).contains("enabled = false"));
        // With chaining off, 100 attacks never print a chain count.
        for (int i = 0; i < 100; i++) assertFalse(s.run("jjc RangeAttack", "tick 1").contains("Black Flash x"));
        assertTrue(s.run("/jjt bfchain on").contains("Black Flash chaining on."));
        firstBlackFlash(s);
    }
}
