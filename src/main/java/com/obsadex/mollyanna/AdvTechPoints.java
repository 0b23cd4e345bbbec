/*
 * Reports zero available points for any player, and its sync method does nothing.
 */
package com.obsadex.mollyanna;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;

public class AdvTechPoints {
    public static int getAvailable(Player player) {
        return 0;
    }

    public static void sync(ServerPlayer player) {
    }
}
