/* Stand-in for Rebalanced's sorcerer rank: how many of JujutsuCraft's sorcerer-grade advancements the player holds. */
package com.jujutsurebalanced.data;

import net.minecraft.server.level.ServerPlayer;

public record SorcererRank(int grade) {
    public static SorcererRank of(ServerPlayer player) {
        return new SorcererRank((int) player.m_8960_().all().entrySet().stream()
                .filter(e -> e.getKey().m_138327_().m_135815_().startsWith("sorcerer_grade") && e.getValue().m_8193_()).count());
    }
}
