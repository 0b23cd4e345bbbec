package dev.raldator;

import java.nio.file.Path;

import host.Launcher;

/** A fresh world in the test's folder, with the start's output already taken. */
public final class Sessions {
    private Sessions() {}

    public static Launcher.Session fresh(Path dir) throws Exception {
        Launcher.Session s = Launcher.session(dir, true);
        // The start's output is drained, so each run returns only its own commands' output.
        s.take();
        return s;
    }
}
