/*
 * Tests the dodge through typed commands, with Dev as the player who dodges and Alex as the
 * attacker. dodged() sets up a world where Dev has technique 19, steps and presses the dodge key.
 * It checks that the client sends the request and that Dev moves at once. Tests then run ticks,
 * Alex's attacks, technique starts and key presses against that state. They check positions,
 * health, hook answers and HUD text. One test calls the game-side StrikesBack by reflection, and
 * one sends raw investment packets.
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

/** The dodge and the guard lock, typed as players would: Dev has Mollyanna, Alex has not; each test in a fresh world. */
class DodgeSessionTest {
    @TempDir Path dir;

    /** Dev, told it has Mollyanna, steps sideways and presses the dodge key at server tick 3. */
    private Launcher.Session dodged() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        // Alex logs in first so a second player is there; "as Dev" makes the later commands act
        // for Dev.
        s.run("login Alex", "as Dev", "jjc set PlayerCurseTechnique 19", "tick 1", "walk 0 1 2");
        // The key press alone moves Dev 1.06 along x in the same output.
        has(s.run("key key.mollyanna.dodge"), "PacketDodgeRequest -> server", "[move] Dev 1.06 0.00 0.00");
        return s;
    }

    @Test
    void theServerDashesTheWayOfTheInputAndASecondPressWaitsForTheCooldown() throws Exception {
        Launcher.Session s = dodged();
        // After four ticks Dev stands at 4.26 with full health, and the HUD reads "Dodging".
        has(s.run("tick 4", "state", "frame"), "Dev health 20.0/20.0, at 4.26 0.00 0.00", "328:\"Dodging\"");
        // A press during the cooldown does not move Dev; ten ticks later the HUD shows "Dodge
        // 0.8s".
        has(s.run("key key.mollyanna.dodge", "tick 10", "state", "frame"), "at 4.26 0.00 0.00", "328:\"Dodge 0.8s\"");
        // After sixteen more ticks a press dashes again, this time to -4.00 along z.
        has(s.run("tick 16", "key key.mollyanna.dodge", "tick 4", "state"), "at 4.26 0.00 -4.00");
    }

    @Test
    void inTheEvasionWindowAttacksMissAndLogicAttackPassesDevOver() throws Exception {
        Launcher.Session s = dodged();
        // Inside the window Alex's RangeAttack line still prints but health stays 20.0, and
        // LogicAttack answers false.
        has(s.run("as Alex", "jjc RangeAttack", "jjc LogicAttack Dev"), "Alex hurt Dev: 4.0 (health 20.0/20.0)", "LogicAttack for Alex -> false");
        // Six ticks later the window is over: an attack aimed at Dev's spot costs 4.0 health, and
        // LogicAttack answers true.
        has(s.run("tick 6", "jjc RangeAttack 4.26 0 0", "jjc LogicAttack Dev"), "Alex hurt Dev: 4.0 (health 16.0/20.0)", "LogicAttack Alex on Dev -> true");
    }

    @Test
    void techniquesWaitThroughTheDodgeAndItsRecoveryAndWhileSneakingAndPlayersNeverGuard() throws Exception {
        Launcher.Session s = dodged();
        // Technique starts during the dash, after 12 ticks, a guard start, and a start while
        // sneaking.
        String blocked = s.run("jjc StartCursedTechnique", "tick 12", "jjc StartCursedTechnique", "jjc StartGuard", "key key.sneak down", "tick 1", "jjc StartCursedTechnique");
        // None of them prints a start or a guard line.
        assertFalse(blocked.contains("starts technique") || blocked.contains("guards"), blocked);
        // Once sneak is released the start goes through, at slot 0.
        has(s.run("key key.sneak up", "jjc StartCursedTechnique"), "[jjc] Dev starts technique slot 0");
    }

    @Test
    void theDashIsDrawnWithoutViewBobbingOrAnAutoJumpCheck() throws Exception {
        Launcher.Session s = MollyannaSessions.mollyanna(dir);
        s.run("tick 1");
        // An ordinary walk frame shows view bobbing and an auto-jump check for a 0.16 move.
        has(s.run("walk 0 1 2", "frame"), ", view bobbing, ", "[camera] auto-jump check on a move of 0.16 0.00");
        String dash = s.run("key key.mollyanna.dodge", "frame");
        has(dash, "[move] Dev 1.06 0.00 0.00", "328:\"Dodging\"");
        // The dash frame shows neither.
        assertFalse(dash.contains("view bobbing") || dash.contains("auto-jump"), dash);
    }

    @Test
    void withoutMollyannaTheServerRefusesTheDodgeAndNothingIsBlocked() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        // Without technique 19 the client still sends the request, but Dev only reaches 0.49 from
        // the walk and the technique starts.
        String out = s.run("walk 0 1 2", "key key.mollyanna.dodge", "tick 5", "state", "jjc StartCursedTechnique", "frame");
        has(out, "PacketDodgeRequest -> server", "at 0.49 0.00 0.00", "[jjc] Dev starts technique slot 0");
        // No HUD line is drawn for Dev.
        assertFalse(out.contains("[frame] hud"), out);
    }

    @Test
    void evadeGivesOneAnswerHoweverOftenItIsAskedAndTheWindowEndsForBothHooks() throws Exception {
        Launcher.Session s = dodged();
        // Five ticks after dodged(), both hooks are asked twice each.
        String last = s.run("tick 5", "as Alex", "jjc LogicAttack Dev", "jjc RangeAttack 4.26 0 0", "jjc LogicAttack Dev", "jjc RangeAttack 4.26 0 0");
        // Every answer is still evasion: no true and no health loss.
        assertFalse(last.contains("-> true") || last.contains("health 16.0"), last);
        // One tick later both hooks hit: LogicAttack answers true and health drops to 16.0.
        has(s.run("tick 1", "jjc LogicAttack Dev", "jjc RangeAttack 4.26 0 0"), "LogicAttack Alex on Dev -> true", "health 16.0/20.0");
    }

    @Test
    void aNestedRangeAttackHandsTheOuterAttackerBack() throws Exception {
        // A session with loading output; Alex must be logged in for attackedBy to find him.
        Launcher.session(dir, true).run("login Alex");
        Object seen = Class.forName("com.obsadex.mollyanna.defense.StrikesBack", true, Thread.currentThread().getContextClassLoader())
                .getMethod("attackedBy", String.class).invoke(null, "Alex");
        // Alex must be the published attacker after the zombie's own attack returns, and null once
        // the outer attack ends.
        assertEquals("Alex, then null", seen);
    }

    @Test
    void aStaleOrUnaffordableInvestmentIsRefused() throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        // One refusal per packet: the first for points, the second naming revision 3 as stale.
        has(s.run("jjc set PlayerCurseTechnique 19", "send PacketDodgeInvestment 0 0 1 0", "send PacketDodgeInvestment 0 0 1 3"),
                "[action bar Dev] Dodge upgrade refused: not enough points", "[action bar Dev] Dodge upgrade refused: stale revision 3");
    }
}
