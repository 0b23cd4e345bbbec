/*
 * Starts one session with loading output and checks what the host prints while it loads the mod.
 * The checks cover construction of the mod class, the two config files written under the temporary
 * folder and one entity type. The channel must list its twelve packets with ids 0 to 11 in that
 * order. The output must not name the mixin config or say "error".
 */
package com.obsadex.mollyanna;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Its own class, so its JVM is the one that loads the mods and prints the loading. */
class MollyannaStartTest {
    @TempDir Path dir;

    @Test
    void hostConstructsMollyannaWithItsConfigsEntityChannelAndMixins() throws Exception {
        String out = Launcher.session(dir, true).take();
        assertTrue(out.contains("constructed mod mollyanna (com.obsadex.mollyanna.JujutsuSlop)"), out);
        // Both config files must exist under dir/config once loading is done.
        assertTrue(Files.exists(dir.resolve("config/mollyanna-common.toml")) && Files.exists(dir.resolve("config/mollyanna-client.toml")));
        assertTrue(out.contains("mollyanna: 1 entity_type entries registered"), out);
        // The trailing "\n" makes the list end at PacketDodgeInvestment.
        assertTrue(out.contains("[host] channel mollyanna:projection (protocol 3): 0 PacketSuiteState, 1 PacketSuiteFx, 2 PacketSuiteTerrain, "
                + "3 PacketSuiteInput, 4 PacketSyncProjectionSetting, 5 PacketProjectionCamera, 6 PacketCancelProjection, "
                + "7 PacketSyncProjectionUpgrades, 8 PacketFrameBind, 9 PacketAirFreeze, 10 PacketDodgeRequest, 11 PacketDodgeInvestment\n"), out);
        assertFalse(out.contains("mollyanna.mixins.json") || out.contains("error"), out);
    }
}
