/* Stand-in for Minecraft's Level: its side, its players and its game time. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.player.Player;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    protected final List<Player> players = new ArrayList<>();
    protected final RandomSource random = RandomSource.m_216327_();
    protected long gameTime;

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    @Override public boolean m_5776_() { return f_46443_; }
    public abstract MinecraftServer m_7654_();
    public List<? extends Player> m_6907_() { return players; }
    public RandomSource m_213780_() { return random; }

    public Player m_46003_(UUID id) {
        for (Player p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    public void addPlayer(Player p) { players.add(p); }
    public void removePlayer(Player p) { players.remove(p); }
}
