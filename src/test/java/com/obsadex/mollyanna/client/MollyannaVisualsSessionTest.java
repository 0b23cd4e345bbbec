/*
 * Tests Mollyanna's client visuals through typed commands and the render log that "frame" prints.
 * The tests cover how another player's client draws a Mollyanna projection, and the cyan echo
 * trail behind a fast NPC. They also cover the impact-frame post effect. queue() builds
 * ImpactFrame objects by reflection in the game's class loader and hands them to
 * ImpactFrameHandler. That way its tests can check the timing and order of frames they queued
 * themselves.
 */
package com.obsadex.mollyanna.client;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Array;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.obsadex.mollyanna.MollyannaSessions;

import host.Launcher;

/** Mollyanna's client visuals, typed as players would, each test in a fresh world where Dev has Projection Sorcery (19). */
class MollyannaVisualsSessionTest {
    /**
     * Start of the render line for one translucent echo layer with the Mollyanna texture.
     */
    private static final String ECHO = "model: entity_translucent mollyanna:textures/entity/mollyanna.png: ";
    /**
     * Start of the post-chain line for the impact frame at 640x360; its uniforms follow "with".
     */
    private static final String IMPACT = "[post] mollyanna:shaders/post/impact_frame.json at 640x360: minecraft:main -> swap: mollyanna:impact_frame with ";

    @TempDir Path dir;

    private Launcher.Session mollyanna() throws Exception { return MollyannaSessions.mollyanna(dir); }

    /** The NPC nearest to the player moved one block further each tick, a frame each tick; the last frame. */
    private static String run(Launcher.Session s, int fromX, int toX) throws Exception {
        // Stays empty if fromX is greater than toX.
        String frame = "";
        // Each step teleports the nearest NPC, ticks and renders; only the last frame is kept.
        for (int x = fromX; x <= toX; x++) frame = s.run("tp " + x + " 0 0 mollyanna:mollyanna", "tick 1", "frame");
        return frame;
    }

    @Test
    void aMollyannaProjectionIsDrawnAsTheOwnersCyanGhostWithTheFilmAndNotAtAllInAHiddenFrame() throws Exception {
        Launcher.Session s = mollyanna();
        // While its owner's camera follows it, the route hides the projection's frame.
        String frame = s.run("login Alex", "as Dev", "jjc SkillProjectionSorcery", "tick 3", "as Alex", "frame");
        // Alex's frame cancels the projection's render and draws nothing.
        assertTrue(frame.contains("jujutsucraft:entity_projection_sorcery: render cancelled, nothing drawn\n"), frame);
        // After Dev cancels with a jump, Alex's next frame draws the projection with the ghost
        // renderer and the steve texture.
        frame = s.run("as Dev", "key key.jump down", "key key.jump up", "tick 1", "as Alex", "frame");
        assertTrue(frame.contains("jujutsucraft:entity_projection_sorcery: render cancelled, drawn by ProjectionGhostRenderer\n"
                + "[render]   model: entity_translucent minecraft:textures/entity/steve.png: head (0.0 24.0 0.0)"), frame);
        // A cyan tint, an emissive layer on a 256x256 dynamic film texture, and no eyes layer.
        assertTrue(frame.contains("tint 0.44 0.77 0.92 alpha") && frame.contains("model: entity_translucent_emissive minecraft:dynamic/mollyanna_projection_film_1: ")
                && frame.contains("[texture] minecraft:dynamic/mollyanna_projection_film_1: dynamic texture 256x256") && !frame.contains(": eyes "), frame);
        // A projection Alex casts himself is drawn by JujutsuCraft's own renderer, while Dev's is
        // still drawn as the ghost.
        frame = s.run("jjc SkillProjectionSorcery", "tick 1", "frame");
        assertTrue(frame.contains("jujutsucraft:entity_projection_sorcery: EntityProjectionSorceryRenderer\n"
                + "[render]   model: entity_cutout_no_cull jujutsucraft:textures/entities/projection_sorcery.png") && frame.contains("drawn by ProjectionGhostRenderer"), frame);
    }

    @Test
    void theNpcLeavesCyanEchoesWithTheFilmOnlyAtMaximumSpeed() throws Exception {
        Launcher.Session s = mollyanna();
        s.run("spawn mollyanna:mollyanna 2 0 0", "tick 1", "frame");
        // Without MaximumSpeed, three steps draw nothing translucent.
        assertFalse(run(s, 3, 5).contains("translucent"));
        // Dev moves to x 60, so the new NPC at 62 is the one nearest him.
        s.run("tp 60 0 0", "spawn mollyanna:mollyanna 62 0 0 {MaximumSpeed:1b}", "tick 1", "frame");
        String frame = run(s, 63, 65);
        // Three steps give three echoes. The first layer's head is at -48, three blocks of -16,
        // and alpha rises from 0.33 to 0.44.
        assertTrue(frame.contains(ECHO + "head (-48.0 24.0 0.0)") && frame.contains("3 models, tint 0.32 0.74 1.00 alpha 0.33 0.39 0.44, 864 vertices"), frame);
        // The film layer is drawn at the same offset.
        assertTrue(frame.contains("model: entity_translucent_emissive minecraft:dynamic/mollyanna_projection_film_1: head (-48.0 24.0 0.0)"), frame);
    }

    @Test
    void theTrailKeepsEightEchoesAndStartsAfreshAfterAJump() throws Exception {
        Launcher.Session s = mollyanna();
        s.run("spawn mollyanna:mollyanna 2 0 0 {MaximumSpeed:1b}", "tick 1", "frame");
        // Ten steps, x from 3 to 12.
        String frame = run(s, 3, 12);
        // Only eight echoes stay; the farthest sits at -128 = 8 × -16, with alpha from 0.06 up to
        // 0.44.
        assertTrue(frame.contains(ECHO + "head (-128.0 24.0 0.0)") && frame.contains("8 models, tint 0.32 0.74 1.00 alpha 0.06 0.11 0.17 0.22 0.28 0.33 0.39 0.44,"), frame);
        // A jump from x 12 to 25 in one tick draws no echo.
        assertFalse(run(s, 25, 25).contains(ECHO));
        // One step after that starts a new trail, its single echo at -16.
        assertTrue(run(s, 26, 26).contains(ECHO + "head (-16.0 24.0 0.0)"));
    }

    @Test
    void aStrikeShowsItsStrikerAnImpactFrameForItsTicksPausedWithTheGameAndDroppedOnLogout() throws Exception {
        Launcher.Session s = mollyanna();
        // Dev faces yaw -90, toward the zombie at x 2.
        s.run("key key.mollyanna.speed", "look -90 0", "spawn minecraft:zombie 2 0 0");
        // The strike puts the impact effect on Dev's screen: threshold 0.6, lerp 0.05, no invert,
        // then a blit back to main.
        assertTrue(s.run("key key.mollyanna.strike", "frame").contains(IMPACT + "treshhold 0.6, treshholdLerp 0.05, invert 0.0; swap -> minecraft:main: minecraft:blit\n"));
        // After "alm history", five ticks, esc and one more tick, the frame is still showing while
        // the game is paused.
        assertTrue(s.run("alm history", "tick 5", "press esc", "tick 1", "frame").contains(IMPACT));
        // Two ticks later it is gone.
        assertFalse(s.run("tick 2", "frame").contains("[post]"));
        // A frame queued just before the restart does not show afterwards.
        queue(new float[]{5, 0, 0.6f});
        assertFalse(s.run("restart", "tick 1", "frame").contains("[post]"));
    }

    @Test
    void impactFramesShowInTheOrderQueued() throws Exception {
        Launcher.Session s = mollyanna();
        // A two-tick frame at 0.6, then a one-tick inverted frame at 0.3.
        queue(new float[]{2, 0, 0.6f}, new float[]{1, 1, 0.3f});
        // The first frame shows after two ticks.
        assertTrue(s.run("tick 2", "frame").contains(IMPACT + "treshhold 0.6, treshholdLerp 0.05, invert 0.0;"));
        // The second frame then shows for one tick.
        assertTrue(s.run("tick 1", "frame").contains(IMPACT + "treshhold 0.3, treshholdLerp 0.05, invert 1.0;"));
        // After that, nothing.
        assertFalse(s.run("tick 1", "frame").contains("[post]"));
    }

    /** Queues {duration, inverted (1), threshold} frames with ImpactFrameHandler.addFrames in the game's class loader, frames of the test's own choosing (a strike's cue queues one through SuiteClient.fx). */
    private static void queue(float[]... frames) throws Exception {
        // The game's classes live in this loader, so everything is reached by reflection.
        ClassLoader game = Thread.currentThread().getContextClassLoader();
        Class<?> type = game.loadClass("com.obsadex.mollyanna.client.ImpactFrame");
        // The array must have ImpactFrame as its element type, or addFrames will not take it.
        Object queued = Array.newInstance(type, frames.length);
        for (int i = 0; i < frames.length; i++) {
            Object f = type.getConstructor().newInstance();
            // The float is cast to int, so 2.0 becomes 2.
            type.getMethod("setDuration", int.class).invoke(f, (int) frames[i][0]);
            // Any value above 0 means inverted.
            type.getMethod("setInverted", boolean.class).invoke(f, frames[i][1] > 0);
            // The array is filled with what setThreshold returns, so the frame only lands there if
            // that setter returns it.
            Array.set(queued, i, type.getMethod("setThreshold", float.class).invoke(f, frames[i][2]));
        }
        // addFrames is looked up by the array's class, so its parameter must be an ImpactFrame
        // array or varargs.
        game.loadClass("com.obsadex.mollyanna.client.ImpactFrameHandler").getMethod("addFrames", queued.getClass()).invoke(null, queued);
    }
}
