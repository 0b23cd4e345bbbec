/*
 * Starts a session with jujutsualm and jujutsurebalanced left out, through a system property set
 * in the static initializer before any session launches. The start output must name the raldator
 * mixins its plugin skipped, and the alm command must report the mod missing. Perfect Body must
 * still raise the energy maximum without Rebalanced: 1000 becomes 1500.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Its own class (one JVM): the start leaves both add-ons out. */
class AddOnsLeftOutTest {
    static { System.setProperty("host.without", "jujutsualm,jujutsurebalanced"); }

    @TempDir Path dir;

    @Test
    void startNamesTheSkippedMixinsAndRaldatorStillRuns() throws Exception {
        // The true flag and take() return the whole start log, mod construction included.
        Launcher.Session s = Launcher.session(dir, true);
        String start = s.take();
        assertTrue(start.contains("raldator.mixins.json: its plugin skipped AlmApplyResultMixin, ") && start.contains("RebalancedStatsHandlerMixin, ")
                && start.contains("CTSpinScreenMixin"), start);
        assertFalse(start.contains("constructed mod jujutsualm") || start.contains("constructed mod jujutsurebalanced"), start);
        assertTrue(s.run("alm spin").contains("jujutsualm is not loaded"));
        s.run("jjc set PlayerCursePowerFormer 1000", "jjc set PlayerCursePowerMAX 1000", "use raldator:item_perfect_body");
        assertTrue(s.run("tick 1", "state").contains("PlayerCursePowerMAX:1500.0d"));
    }
}
