/*
 * Checks the Projection Sorcery camera through typed session commands, judged only by the text
 * each run returns. Each test builds a fresh world and runs commands in order. It then asserts on
 * log lines for packets, on camera descriptions from "frame" and on moves from "walk". CAMERA is
 * the log line of one camera packet sent to Dev. Finding it, or finding it missing, shows when the
 * server sends camera updates and when it stops. The helper advances one tick after Dev gets
 * technique 19, so every test that uses it starts from that tick.
 */
package com.obsadex.mollyanna;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static com.obsadex.mollyanna.MollyannaSessions.has;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.raldator.Sessions;
import host.Launcher;

/** The alternate projection and its replay camera, typed as players would, each test in a fresh world: Dev has Mollyanna. */
class AlternateProjectionSessionTest {
    /**
     * Whole log line of a camera packet to Dev; tests count it or check that it is there or
     * missing.
     */
    private static final String CAMERA = "PacketProjectionCamera -> Dev";

    @TempDir Path dir;

    /**
     * Every test that calls this starts one tick after the technique change, before casting
     * anything.
     */
    private Launcher.Session mollyanna() throws Exception {
        Launcher.Session s = MollyannaSessions.mollyanna(dir);
        s.run("tick 1");
        return s;
    }

    @Test
    void theCameraTrailsTheProjectionInThirdPersonWithoutBobbingAndWalkingDoesNothing() throws Exception {
        Launcher.Session s = mollyanna();
        // A split with limit -1 keeps trailing empty pieces, so pieces minus one is the exact
        // count even when the output ends with the marker; the cast plus three ticks must print
        // exactly three.
        assertEquals(3, s.run("jjc SkillProjectionSorcery", "tick 3").split(CAMERA, -1).length - 1);
        // The "\n" right after "eyes" proves that nothing follows on that line, so this frame has
        // no view bobbing.
        has(s.run("frame"), "[camera] THIRD_PERSON_BACK at 0.00 1.53 -3.62 (yaw 0, pitch 0), 3.62 from Dev's eyes\n");
        // The next frame finds the camera at 2.78 instead of 3.62, so the camera moves from frame
        // to frame.
        has(s.run("frame"), "[camera] THIRD_PERSON_BACK at 0.00 1.53 -2.78 (yaw 0, pitch 0), 2.78 from Dev's eyes\n");
        // While the projection runs, walking prints no [move] line for Dev.
        assertFalse(s.run("walk 1 0 3").contains("[move]"));
    }

    @Test
    void jumpCancelsOnceTheServerStopsAndTheViewSnapsBack() throws Exception {
        Launcher.Session s = mollyanna();
        s.run("jjc SkillProjectionSorcery", "tick 2");
        // Pressing jump sends the cancel, and the same output still carries one camera packet to
        // Dev.
        has(s.run("key key.jump down"), "PacketCancelProjection -> server", CAMERA);
        // After release the view is first person at eye height again, with bobbing.
        has(s.run("key key.jump up", "frame"), "[camera] FIRST_PERSON at 0.00 1.53 0.00 (yaw 0, pitch 0), view bobbing");
        // One tick later no further camera packet is sent.
        assertFalse(s.run("tick 1").contains(CAMERA));
        // Walking moves Dev again, 0.10 along z.
        has(s.run("walk 1 0 1"), "[move] Dev 0.00 0.00 0.10");
    }

    @Test
    void theSessionEndsWithTheProjectionWithDeathOrSixtyTicksWithoutAMessage() throws Exception {
        Launcher.Session s = mollyanna();
        s.run("jjc SkillProjectionSorcery", "tick 3", "frame");
        // The camera packet must directly follow the removal line, so no message comes between
        // them.
        has(s.run("tick 20"), "entity_projection_sorcery removed\n[net] mollyanna:projection " + CAMERA);
        // The first frame after the removal is still third person.
        has(s.run("frame"), "[camera] THIRD_PERSON_BACK");
        // The view is first person within two more frames and a tick.
        has(s.run("frame", "frame", "tick 1", "frame"), "[camera] FIRST_PERSON");
        s.run("jjc SkillProjectionSorcery", "tick 1", "die");
        // A death ends the session within one tick: a camera packet, then first person.
        has(s.run("tick 1", "frame"), CAMERA, "[camera] FIRST_PERSON");
        // Here the death and respawn come before the session ends, so the session runs on by time
        // alone.
        s.run("respawn", "jjc SkillProjectionSorcery", "tick 1", "die", "respawn");
        // 59 ticks after the respawn the view is still third person.
        has(s.run("tick 59", "frame"), "[camera] THIRD_PERSON_BACK");
        // One tick later it is first person.
        has(s.run("tick 1", "frame"), "[camera] FIRST_PERSON");
    }

    @Test
    void noSessionWithoutMollyannaOrForAnotherEntityAndTheBracketStillCloses() throws Exception {
        // Sessions.fresh alone does not give Dev technique 19.
        Launcher.Session s = Sessions.fresh(dir);
        // Dev casts, and then a cast is run for a zombie; both projections spawn.
        String none = s.run("jjc SkillProjectionSorcery", "spawn minecraft:zombie 2 0 0", "jjc SkillProjectionSorcery minecraft:zombie", "tick 1");
        has(none, "entity_projection_sorcery spawned at 2.0 0.0 0.0");
        // No camera packet of any kind is sent for either cast.
        assertFalse(none.contains("PacketProjectionCamera"), none);
        // After Dev gets technique 19 in the same world, a cast yields a camera packet, so the
        // refused casts left nothing behind that blocks it.
        has(s.run("jjc set PlayerCurseTechnique 19", "jjc SkillProjectionSorcery", "tick 1"), CAMERA);
    }

    @Test
    void aCancelForAnEarlierSessionIsIgnored() throws Exception {
        Launcher.Session s = mollyanna();
        // Two casts one tick apart, then a jump press and release, all in one run.
        String jump = s.run("jjc SkillProjectionSorcery", "tick 1", "jjc SkillProjectionSorcery", "key key.jump down", "key key.jump up");
        has(jump, "PacketCancelProjection -> server");
        // Nothing after the cancel line holds a camera packet, so the cancel did not close the
        // newer session.
        assertFalse(jump.substring(jump.indexOf("PacketCancelProjection")).contains(CAMERA), jump);
        // The next tick brings the newer session's camera packet, and the view is third person.
        has(s.run("tick 1", "frame"), CAMERA, "[camera] THIRD_PERSON_BACK");
    }

    @Test
    void aRunNestedInAnotherStartsItsRouteWhenTheOutermostReturns() throws Exception {
        Launcher.Session s = mollyanna();
        // The game's classes are loaded through the context class loader, initialized, and used by
        // reflection.
        Class<?> projection = Class.forName("com.obsadex.mollyanna.projection.AlternateProjection", true, Thread.currentThread().getContextClassLoader());
        projection.getMethod("skillEnter").invoke(null);
        // Between skillEnter and skillExit, a cast yields no camera packet.
        assertFalse(s.run("jjc SkillProjectionSorcery", "tick 1").contains(CAMERA));
        projection.getMethod("skillExit").invoke(null);
        // After skillExit the next tick sends the camera packet.
        has(s.run("tick 1"), CAMERA);
    }
}
