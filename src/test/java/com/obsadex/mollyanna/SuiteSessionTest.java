/*
 * Tests the speed-mode suite through typed commands. The speed() helper gives Dev technique 19,
 * presses the speed key and ticks once. Tests then walk, tick, press suite keys or run jjc
 * procedures, and check moves, HUD text, reach, camera, packets and entity state. The last test
 * uses a world without the technique and checks that the keys change nothing.
 */
package com.obsadex.mollyanna;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static com.obsadex.mollyanna.MollyannaSessions.has;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import dev.raldator.Sessions;
import host.Launcher;

/** The Projection Sorcery suite, typed as players would, each test in a fresh world: Dev has Mollyanna, in speed mode. */
class SuiteSessionTest {
    @TempDir Path dir;

    private Launcher.Session speed() throws Exception {
        Launcher.Session s = MollyannaSessions.mollyanna(dir);
        // Every test that uses this starts one tick after the speed key press.
        s.run("key key.mollyanna.speed", "tick 1");
        return s;
    }

    @Test
    void walkingInSpeedModeBuildsMomentum() throws Exception {
        Launcher.Session s = speed();
        // This walk moves Dev 0.67 along z and sends a state packet.
        has(s.run("walk 1 0 4"), "[move] Dev 0.00 0.00 0.67 (yaw 0, pitch 0): accepted", "[net] mollyanna:projection PacketSuiteState -> Dev");
        // The HUD shows 19% momentum, tier 0.
        has(s.run("frame"), "456:\"Momentum 19% tier 0\"");
    }

    @Test
    void momentumHoldsThroughTheGraceThenDecaysAndItsTierFollows() throws Exception {
        Launcher.Session s = speed();
        // Walking and then 20 ticks builds momentum before the checks.
        s.run("walk 1 0 4", "tick 20");
        has(s.run("frame"), "Momentum 63% tier 2");
        // Six ticks later nothing has changed.
        has(s.run("tick 6", "frame"), "Momentum 63% tier 2");
        // After eight more ticks it has fallen to 38%, tier 1.
        has(s.run("tick 8", "frame"), "Momentum 38% tier 1");
        // Twenty more ticks bring it to 0%.
        has(s.run("tick 20", "frame"), "Momentum 0% tier 0");
        // Once momentum stays at zero, ten ticks send no state packet.
        assertFalse(s.run("tick 10").contains("PacketSuiteState"));
    }

    @Test
    void fullMomentumDoublesTheReachAndPhasesThroughAWallUntilTheCountdownEnds() throws Exception {
        Launcher.Session s = speed();
        // The long walk is followed by placing the wall and turning to yaw -90.
        s.run("walk 1 0 17", "wall 6", "look -90 0");
        // Reach is 6.0 here and 3.0 once the countdown is over, twice as much.
        has(s.run("jjc GetReach"), "GetReach for Dev -> 6.0");
        // The walk ends at x 7.00, on the far side of the wall, with no-clip.
        has(s.run("walk 1 0 7"), "[move] Dev 7.00 0.00 4.63 (yaw -90, pitch 0): accepted, no-clip");
        // The third-person camera sits 12.00 from the eyes, and the HUD counts down 4.7s.
        has(s.run("key key.togglePerspective", "frame"), "[camera] THIRD_PERSON_BACK", "12.00 from Dev's eyes, Dev has no-clip", "8:\"Maximum Speed 4.7s\"");
        s.run("tick 100", "look 90 0");
        // After 100 ticks a walk back ends at 6.01, with no no-clip noted.
        has(s.run("walk 1 0 8"), "[move] Dev 6.01 0.00 4.63 (yaw 90, pitch 0): accepted");
        // The camera is back to 7.00, and reach is back to 3.0.
        has(s.run("frame", "jjc GetReach"), "7.00 from Dev's eyes\n", "GetReach for Dev -> 3.0");
    }

    @Test
    void strikeHurtsAndSeizeHoldsTheEntityInFrontInABoundFrame() throws Exception {
        Launcher.Session s = speed();
        // The zombie stands 1.2 in front of Dev; Alex is logged in so packets to both clients can
        // be seen.
        s.run("login Alex", "as Dev", "spawn minecraft:zombie 0 0 1.2");
        // The strike hurts the zombie by 6.0 and sends effects to both clients.
        has(s.run("key key.mollyanna.strike"), "[jjc] LogicAttack Dev on minecraft:zombie -> true", "[host] Dev hurt minecraft:zombie: 6.0 (health 14.0/20.0)",
                "PacketSuiteFx -> Dev", "PacketSuiteFx -> Alex");
        // Seize sends a bind packet to both clients.
        has(s.run("key key.mollyanna.seize"), "PacketFrameBind -> Dev", "PacketFrameBind -> Alex");
        // Fifty ticks later the zombie is still held at its spot.
        String held = s.run("tick 50", "state");
        has(held, "minecraft:zombie at 0.0 0.0 1.2");
        // It has hurt no one.
        assertFalse(held.contains("minecraft:zombie hurt"), held);
        // Ten ticks later a bind packet goes out again.
        has(s.run("tick 10"), "PacketFrameBind -> Alex");
        // Thirty ticks after that the zombie has moved and hit Dev.
        String freed = s.run("tick 30", "state");
        assertFalse(freed.contains("minecraft:zombie at 0.0 0.0 1.2"));
        has(freed, "minecraft:zombie hurt Dev");
        // The holder dying frees it too: the release reaches both clients, and the zombie, which lost its dead target and
        // finds the respawned Dev four blocks off one tick in ten, comes after him and hits him.
        s.run("as Alex", "tp 0 0 -8", "as Dev", "key key.mollyanna.seize", "tick 5");
        // Dying sends the bind packet to both clients again.
        has(s.run("die"), "PacketFrameBind -> Dev", "PacketFrameBind -> Alex");
        has(s.run("respawn", "tp 0 0 -3", "tick 200"), "minecraft:zombie hurt Dev");
    }

    @Test
    void airFreezeCarriesThePlayerThroughItsFramesAndSpeedAirFreezeKeepsTheFollowThrough() throws Exception {
        Launcher.Session s = speed();
        // The key runs SkillExplodeAir and sets skill 1900 with cnt1 and cnt3 at 1.
        has(s.run("key key.mollyanna.air_freeze", "state"), "SkillExplodeAir by Dev", "skill:1900.0d,cnt1:1.0d,cnt3:1.0d");
        // The cast that follows starts the logic and sends PacketAirFreeze.
        has(s.run("jjc SkillProjectionSorcery"), "LogicStart for Dev", "PacketAirFreeze -> Dev");
        // While frozen, walks are dropped; the camera is 3.16 ahead, with no-clip and the HUD at
        // frame 1 of 4.
        has(s.run("walk 1 0 2", "frame"), "): dropped", "[camera] FIRST_PERSON at 0.00 1.53 3.16", "Dev has no-clip", "\"Air Freeze 1/4\"");
        // Eight ticks later the state is checked again.
        String after = s.run("tick 8", "frame", "walk 1 0 1", "state");
        // The Air Freeze HUD is gone.
        assertFalse(after.contains("Air Freeze"), after);
        // The camera ends 12.00 ahead, moves are accepted, and skill is 0.
        has(after, "[camera] FIRST_PERSON at 0.00 1.53 12.00", "): accepted", "skill:0.0d");
        // After a second speed press, SkillExplodeAir leaves skill and both counters at zero.
        has(s.run("key key.mollyanna.speed", "tick 1", "jjc SkillExplodeAir", "state"), "skill:0.0d,cnt1:0.0d,cnt3:0.0d");
    }

    @Test
    void onlyTheClaimedKeyIsHiddenFromItsMappings() throws Exception {
        Launcher.Session s = speed();
        // Holding air_freeze is claimed: no mapping sees it, and the input packet goes to the
        // server.
        has(s.run("key key.mollyanna.air_freeze down"), "claimed, no mapping sees it", "PacketSuiteInput -> server");
        // Releasing it sends no input packet.
        assertFalse(s.run("key key.mollyanna.air_freeze up").contains("PacketSuiteInput"));
        // Strike is not claimed, so its mapping sees it.
        has(s.run("key key.mollyanna.strike"), "key.mollyanna.strike sees it");
        // After another speed press and a tick, air_freeze reaches its mapping too.
        has(s.run("key key.mollyanna.speed", "tick 1", "key key.mollyanna.air_freeze"), "key.mollyanna.air_freeze sees it");
    }

    @Test
    void withoutMollyannaTheKeysDoNothingAndJujutsuCraftKeepsItsSkill() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        String keys = s.run("key key.mollyanna.speed", "key key.mollyanna.air_freeze", "tick 1", "frame");
        // Without technique 19 the air_freeze mapping sees the key and the input packet is still
        // sent.
        has(keys, "key.mollyanna.air_freeze sees it", "PacketSuiteInput -> server");
        // No state packet, no SkillExplodeAir and no HUD.
        assertFalse(keys.contains("PacketSuiteState") || keys.contains("SkillExplodeAir") || keys.contains("[frame] hud"), keys);
        // JujutsuCraft spawns its own projection.
        has(s.run("jjc SkillProjectionSorcery"), "jujutsucraft:entity_projection_sorcery spawned");
    }
}
