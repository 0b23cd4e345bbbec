/*
 * Checks raldator's hooks into JujutsuCraft procedures by running them with jjc and reading their
 * printed decisions. LogicStart must see a Perfect Body holder's Simple Domain amplifier as 0 and
 * must clear its thread-local afterwards. PlayAnimation must set the second animation only in one
 * case, and a respawn with the flag must queue a trait reroll. Rendering checks use drawn, which
 * cuts one entity's block out of a frame dump.
 */
package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** raldator's hooks into JujutsuCraft's procedures, and Perfect Body's extra arms on the rendered player. */
class JujutsuHooksSessionTest {
    @TempDir Path dir;

    /** The lines a frame printed for one entity. */
    private static String drawn(String frame, String name) {
        // An entity's block starts at its "[render] name:" line. Lines starting "[render]" plus
        // three spaces are its indented children and are skipped over. The block ends at the next
        // unindented render line, or at the end of the frame.
        int from = frame.indexOf("[render] " + name + ":");
        int to = frame.indexOf("\n[render] ", from + 1);
        while (to >= 0 && frame.startsWith("\n[render]   ", to)) to = frame.indexOf("\n[render] ", to + 1);
        return frame.substring(from, to < 0 ? frame.length() : to);
    }

    @Test
    void logicStartReadsSimpleDomainAsZeroForPerfectBodyOnlyAndOnlyThatRead() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        s.run("use raldator:item_perfect_body", "effect jujutsucraft:simple_domain 2", "effect jujutsucraft:fatigue 3");
        // Only the Simple Domain read is replaced: amplifier 2 is read as 0, while Fatigue's 3
        // comes through unchanged.
        assertTrue(s.run("jjc LogicStart").contains("Fatigue amplifier 3, Simple Domain amplifier 0 -> false"));
        // The entity is held for the one call only.
        Field current = Class.forName("net.mcreator.jujutsucraft.procedures.LogicStartProcedure", true,
                Thread.currentThread().getContextClassLoader()).getDeclaredField("CURRENT");
        // The procedure class is looked up through the context class loader rather than this
        // test's own loader.
        current.setAccessible(true);
        assertNull(((ThreadLocal<?>) current.get(null)).get());
        s.run("login Alex", "effect jujutsucraft:simple_domain 2");
        // Alex has no Perfect Body, so the real amplifier of 2 is read.
        assertTrue(s.run("jjc LogicStart").contains("Simple Domain amplifier 2 -> false"));
    }

    @Test
    void playAnimationSetsTheSecondAnimationWithPerfectBodyInASimpleDomain() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        s.run("use raldator:item_perfect_body", "jjc set ANIMATION_1 -16");
        // Without Simple Domain, ANIMATION_1 of -16 leaves the second animation at 0.
        assertTrue(s.run("jjc PlayAnimation").contains("ANIMATION_1 -16.0, ANIMATION_2 0.0"));
        s.run("effect jujutsucraft:simple_domain", "jjc set ANIMATION_1 -15");
        // In Simple Domain, -15 is not the value that triggers it.
        assertTrue(s.run("jjc PlayAnimation").contains("ANIMATION_2 0.0"));
        s.run("jjc set ANIMATION_1 -16");
        // Only -16 together with Simple Domain sets ANIMATION_2 to 1.
        assertTrue(s.run("jjc PlayAnimation").contains("ANIMATION_1 -16.0, ANIMATION_2 1.0"));
    }

    @Test
    void respawnWithTheFlagRerollsTheTraitsOnTheNextTick() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        // The first death and respawn happen without the flag, so no reroll is queued.
        s.run("use raldator:item_perfect_body", "jjc set PlayerCurseTechnique 5", "tick 1", "die", "respawn");
        assertFalse(s.run("state").contains("jt_reroll:1b"));
        s.run("jjc set PlayerFlag_A true", "die");
        // With PlayerFlag_A set, the respawn runs WhenRespawn, which sets jt_reroll. The next tick
        // then consumes it.
        assertTrue(s.run("respawn").contains("[jjc] WhenRespawn for Dev"));
        assertTrue(s.run("state").contains("jt_reroll:1b"));
        s.run("tick 1");
        assertTrue(s.run("state").contains("jt_reroll:0b"));
    }

    @Test
    void perfectBodyHoldersAreDrawnWithExtraArmsOnEveryClientUnlessInvisible() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        s.run("use raldator:item_perfect_body", "tick 1");
        String own = drawn(s.run("frame"), "Dev");
        // Four boxes (two arms, two sleeves) at 6 faces and 4 vertices each make the 96 vertices.
        assertTrue(own.contains("layer ArmsLayer: entity_cutout_no_cull minecraft:textures/entity/steve.png: right_arm (-3.5 2.0 0.0), "
                + "right_sleeve (-3.5 2.0 0.0), left_arm (3.5 2.0 0.0), left_sleeve (3.5 2.0 0.0), 96 vertices"), own);
        s.run("login Alex", "tick 1");
        String seen = s.run("frame");
        assertTrue(drawn(seen, "Dev").contains("layer ArmsLayer"), seen);
        // From Alex's client, Dev is drawn with the extra arms and Alex, who has no Perfect Body,
        // is not.
        assertFalse(drawn(seen, "Alex").contains("layer ArmsLayer"), seen);
        s.run("as Dev", "effect minecraft:invisibility", "as Alex");
        // Once Dev is invisible, the layer disappears from Alex's view as well.
        assertFalse(s.run("frame").contains("layer ArmsLayer"));
    }
}
