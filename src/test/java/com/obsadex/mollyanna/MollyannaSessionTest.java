/*
 * Checks how a player's Mollyanna status reaches the game and the clients, through typed commands
 * and the text they print. Tests follow Dev's status to every client and switch it off with
 * another technique. They check that the projection entity's synched data carries its Mollyanna
 * owner and clears it. They check that handlers with a [rebalanced] line skip Mollyanna players,
 * and how the NPC is drawn and kept across a restart.
 */
package com.obsadex.mollyanna;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Mollyanna's start, typed as players would, each test in a fresh world: Dev has Projection Sorcery (19). */
class MollyannaSessionTest {
    /**
     * Dev's offline UUID, a name-based UUID of "OfflinePlayer:Dev"; the projection's owner slot
     * shows it.
     */
    private static final String DEV = UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes()).toString();
    /**
     * Start of a client's line for the projection entity; the entries that follow it are compared.
     */
    private static final String PROJECTION = "sees jujutsucraft:entity_projection_sorcery: synched data ";

    @TempDir Path dir;

    private Launcher.Session mollyanna() throws Exception { return MollyannaSessions.mollyanna(dir); }

    @Test
    void everyClientLearnsWhoHasMollyanna() throws Exception {
        Launcher.Session s = mollyanna();
        // The tick after the technique is set sends the state to Dev.
        assertTrue(s.run("tick 1").contains("[net] mollyanna:projection PacketSuiteState -> Dev"));
        // A player who logs in later gets the state too.
        assertTrue(s.run("login Alex").contains("PacketSuiteState -> Alex"));
        // Alex's client then sees jslop_usable:1b in Dev's persistent data.
        assertTrue(s.run("state").matches("(?s).*Alex's client sees Dev: persistent data \\{[^}]*jslop_usable:1b}.*"));
        // Changing Dev to technique 5 sends the state again.
        String other = s.run("as Dev", "jjc set PlayerCurseTechnique 5", "tick 1");
        // It goes to both Dev and Alex.
        assertTrue(other.contains("PacketSuiteState -> Dev") && other.contains("PacketSuiteState -> Alex"), other);
        // Alex then sees the flag as 0b.
        assertTrue(s.run("as Alex", "state").matches("(?s).*Alex's client sees Dev: persistent data \\{[^}]*jslop_usable:0b}.*"));
    }

    @Test
    void rebalancedHandlersSkipMollyannaPlayers() throws Exception {
        Launcher.Session s = mollyanna();
        String own = s.run("jjc StartCursedTechnique");
        // Dev's start prints no [rebalanced] line.
        assertTrue(own.contains("[jjc] Dev starts technique") && !own.contains("[rebalanced]"), own);
        s.run("login Alex");
        // Alex, without Mollyanna, runs through the rebalanced handler.
        assertTrue(s.run("jjc StartCursedTechnique").contains("[rebalanced] StartCursedTechniqueMixin ran for Alex"));
    }

    @Test
    void theProjectionPublishesItsMollyannaOwnerToOtherClients() throws Exception {
        Launcher.Session s = mollyanna();
        s.run("login Alex", "as Dev", "jjc SkillProjectionSorcery", "tick 1");
        // Entry 1 holds Dev's UUID, and entries 2 and 3 are true.
        assertTrue(s.run("as Alex", "state").contains("Alex's client " + PROJECTION + "{1=Optional[" + DEV + "], 2=true, 3=true}"));
        // This cast runs as Alex, the last player selected with "as".
        s.run("jjc SkillProjectionSorcery", "tick 1");
        // Alex's projection carries an empty owner and false flags.
        assertTrue(s.run("state").contains(PROJECTION + "{1=Optional.empty, 2=false, 3=false}"));
    }

    @Test
    void theOwnerIsClearedWhenTheOwnerLeavesTheLevel() throws Exception {
        Launcher.Session s = mollyanna();
        // Dev casts, then logs out before any tick runs.
        s.run("login Alex", "as Dev", "jjc SkillProjectionSorcery", "as Alex", "logout Dev", "tick 1");
        // After one tick the projection holds no owner.
        assertTrue(s.run("state").contains(PROJECTION + "{1=Optional.empty, 2=false, 3=false}"));
    }

    @Test
    void theNpcIsDrawnInTheWidePlayerModelAndKeptWithItsMaximumSpeed() throws Exception {
        Launcher.Session s = mollyanna();
        // The NBT tag sets MaximumSpeed, seen as synched entry 1 = true.
        s.run("spawn mollyanna:mollyanna 2 0 0 {MaximumSpeed:1b}", "tick 1");
        String state = s.run("state");
        assertTrue(state.contains("mollyanna:mollyanna at 2.0 0.0 0.0") && state.contains("Dev's client sees mollyanna:mollyanna: synched data {1=true}"), state);
        String frame = s.run("frame");
        // Arm offsets of -5 and 5 on x.
        assertTrue(frame.contains("mollyanna:mollyanna: MollyannaNpcRenderer\n[render]   model: entity_cutout_no_cull mollyanna:textures/entity/mollyanna.png: "
                + "head (0.0 0.0 0.0), hat (0.0 0.0 0.0), body (0.0 0.0 0.0), right_arm (-5.0 2.0 0.0), left_arm (5.0 2.0 0.0)"), frame);
        // The flag still holds after a restart.
        assertTrue(s.run("restart", "tick 1", "state").contains("Dev's client sees mollyanna:mollyanna: synched data {1=true}"));
    }
}
