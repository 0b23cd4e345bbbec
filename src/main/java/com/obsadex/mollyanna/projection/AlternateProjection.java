package com.obsadex.mollyanna.projection;

import net.minecraft.server.level.ServerPlayer;

/** The alternate projection and its live route: nothing is followed yet. */
public final class AlternateProjection {
    private AlternateProjection() {}

    public static void skillEnter() {
    }

    public static void skillExit() {
    }

    public static void begin(ServerPlayer player) {
    }
}
