package com.obsadex.mollyanna;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import dev.raldator.Sessions;
import host.Launcher;

/** A fresh world where Dev has Projection Sorcery (19), and the check that printed output holds each part. */
public final class MollyannaSessions {
    private MollyannaSessions() {}

    public static Launcher.Session mollyanna(Path dir) throws Exception {
        Launcher.Session s = Sessions.fresh(dir);
        // Technique 19 is what makes Dev a Mollyanna player in every session built here.
        s.run("jjc set PlayerCurseTechnique 19");
        return s;
    }

    static void has(String out, String... parts) {
        // A failure names the missing part and prints the whole output.
        for (String p : parts) assertTrue(out.contains(p), p + " in\n" + out);
    }
}
