/* Stand-in for Minecraft's ClientLevel: a client's copy of the level with the players and other entities it knows. */
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ClientLevel extends Level {
    public ClientLevel() { super(true); }

    @Override public MinecraftServer m_7654_() { return null; }

    public Iterable<Entity> m_104735_() {
        List<Entity> all = new ArrayList<>(players);
        all.addAll(entities);
        return all;
    }

    public List<Entity> entities() { return entities; }
}
