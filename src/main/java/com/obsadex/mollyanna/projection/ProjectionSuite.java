package com.obsadex.mollyanna.projection;

import net.minecraft.server.level.ServerPlayer;

/** The Projection Sorcery suite on the server: no action is taken yet. */
public final class ProjectionSuite {
    private ProjectionSuite() {}

    public static void input(ServerPlayer player, int action) {
    }
}
