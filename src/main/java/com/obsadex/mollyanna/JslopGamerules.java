/*
 * Both progression-length lookups return zero whatever the player or side, and init does nothing.
 */
package com.obsadex.mollyanna;

import net.minecraft.world.entity.player.Player;

public final class JslopGamerules {
    public static int progressionLength(Player player) {
        return 0;
    }

    public static int clientProgressionLength() {
        return 0;
    }

    public static void init() {
    }
}
