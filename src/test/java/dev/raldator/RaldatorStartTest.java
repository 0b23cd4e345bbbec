package dev.raldator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import host.Launcher;

/** Its own class, so its JVM is the one that loads the mods and prints the loading. */
class RaldatorStartTest {
    @TempDir Path dir;

    @Test
    void hostConstructsRaldatorRegistersItemsAndEffectsAndAPlayerJoins() throws Exception {
        // Mod loading is printed only by the first start in the JVM, hence this class runs alone.
        String out = Launcher.session(dir, true).take();
        assertTrue(out.contains("constructed mod raldator (dev.raldator.RaldatorMod)"), out);
        assertTrue(out.contains("raldator: 10 item entries registered"), out);
        assertTrue(out.contains("raldator: 10 mob_effect entries registered"), out);
        assertTrue(out.contains("config raldator-common.toml loaded"), out);
        // The player joins at level 4, and other tests lower it with op.
        assertTrue(out.contains("Dev joined (permission level 4)"), out);
    }
}
