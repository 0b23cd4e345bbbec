package com.obsadex.mollyanna.defense;

import com.obsadex.mollyanna.Mollyanna;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;

/**
 * The guard lock. No guard message reaches the server, so it knows the guard from sneaking alone (the guardWithSneak
 * reading): a Mollyanna player who sneaks guards, and guarding blocks techniques.
 */
public final class GuardSystem {
    private GuardSystem() {}

    public static boolean blocksAction(Entity entity) {
        // Sneaking alone decides it; an entity that is not a player never guards.
        return entity instanceof Player player && player.m_6144_() && Mollyanna.has(player);
    }
}
