/* Stand-in for Minecraft's ClientPacketListener: a client's connection, with the tab-list entry of each player it knows. */
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class ClientPacketListener {
    private final ClientLevel level;

    public ClientPacketListener(ClientLevel level) { this.level = level; }

    public PlayerInfo m_104949_(UUID id) {
        Player p = level.m_46003_(id);
        return p == null ? null : new PlayerInfo(id);
    }
}
