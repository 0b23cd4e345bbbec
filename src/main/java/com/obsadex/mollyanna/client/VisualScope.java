/*
 * Decides whether optional client visuals may run for a player, given by UUID, as a Player, or as
 * the local player, by deferring to Mollyanna.has.
 */
package com.obsadex.mollyanna.client;

import com.obsadex.mollyanna.Mollyanna;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.entity.player.Player;

/**
 * Gate for optional client effects: only players that pass {@link Mollyanna#has} are allowed.
 */
public final class VisualScope {
    public static boolean allowed(UUID uuid) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        // Returns false without calling Mollyanna.has when no client level is loaded or the UUID
        // is null.
        return level != null && uuid != null
                && Mollyanna.has(level.m_46003_(uuid));
    }

    public static boolean allowed(Player player) {
        return Mollyanna.has(player);
    }

    public static boolean local() {
        return Mollyanna.has(Minecraft.m_91087_().f_91074_);
    }
}
