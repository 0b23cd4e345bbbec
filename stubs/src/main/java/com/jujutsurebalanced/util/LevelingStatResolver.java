/* Stand-in for Rebalanced's leveling resolver: 100 CE max and 0.5 CE regain a tick for each grade of the player's
 * sorcerer rank (stand-in values). */
package com.jujutsurebalanced.util;

import java.util.UUID;

import com.jujutsurebalanced.data.SorcererRank;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class LevelingStatResolver {
    public static double ceMax(UUID player) { return 100 * grade(player); }

    public static double ceRegen(UUID player) { return 0.5 * grade(player); }

    private static int grade(UUID id) {
        ServerPlayer player = ServerLifecycleHooks.getCurrentServer().m_6846_().m_11259_(id);
        return player == null ? 0 : SorcererRank.of(player).grade();
    }
}
