/* Stand-in for Minecraft's ClientLevel: a client's copy of the level with the players it knows. */
package net.minecraft.client.multiplayer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    @Override public MinecraftServer m_7654_() { return null; }
}
