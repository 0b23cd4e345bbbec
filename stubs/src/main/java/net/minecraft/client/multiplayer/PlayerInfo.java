/* Stand-in for Minecraft's PlayerInfo: a player's tab-list entry; offline players have the default skin. */
package net.minecraft.client.multiplayer;

import java.util.UUID;

import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;

public class PlayerInfo {
    private final UUID id;

    public PlayerInfo(UUID id) { this.id = id; }

    public ResourceLocation m_105337_() { return DefaultPlayerSkin.m_118627_(id); }
    public String m_105336_() { return DefaultPlayerSkin.m_118629_(id); }
}
