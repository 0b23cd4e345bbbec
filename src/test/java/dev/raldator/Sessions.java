package dev.raldator;

import java.nio.file.Path;

import host.Launcher;

/** A fresh world in the test's folder, with the start's output already taken. */
final class Sessions {
    private Sessions() {}

    static Launcher.Session fresh(Path dir) throws Exception {
        Launcher.Session s = Launcher.session(dir, true);
        s.take();
        return s;
    }
}
