/* Stand-in for Minecraft's Level: its side, its players and other entities, and its game time. */
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;

public abstract class Level implements LevelAccessor {
    public final boolean f_46443_;
    protected final List<Player> players = new ArrayList<>();
    protected final List<Entity> entities = new ArrayList<>();
    protected final RandomSource random = RandomSource.m_216327_();
    protected long gameTime;
    /** Host: walls across the world, planes x = const from the ground up; a client's level shares the server's. */
    public List<Double> walls = new ArrayList<>();

    /** The one dimension here. */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(ResourceKey.m_135788_(new ResourceLocation("dimension")), new ResourceLocation("overworld"));

    protected Level(boolean clientSide) { this.f_46443_ = clientSide; }

    public ResourceKey<Level> m_46472_() { return f_46428_; }

    @Override public boolean m_5776_() { return f_46443_; }
    public abstract MinecraftServer m_7654_();
    public List<? extends Player> m_6907_() { return players; }
    public RandomSource m_213780_() { return random; }
    public long m_46467_() { return gameTime; }

    public Player m_46003_(UUID id) {
        for (Player p : players) if (p.m_20148_().equals(id)) return p;
        return null;
    }

    /** The first wall that a move from x to x crosses or ends on. */
    public Double wallBetween(double from, double to) {
        // Moving 3 to 5 meets a wall at 5; starting on it, 5 to 7, does not.
        for (double w : walls) if ((from - w) * (to - w) < 0 || to == w && from != w) return w;
        return null;
    }

    public void addPlayer(Player p) { players.add(p); }
    public void removePlayer(Player p) { players.remove(p); }

    /** An entity (not a player) joins the level. */
    public boolean m_7967_(Entity e) { return entities.add(e); }

    /** Players and other entities of the class whose boxes meet the box. */
    public <T extends Entity> List<T> m_6443_(Class<T> type, AABB box, Predicate<? super T> test) {
        List<T> found = new ArrayList<>();
        for (List<? extends Entity> list : List.of(players, entities))
            for (Entity e : list)
                if (type.isInstance(e) && e.m_6084_() && e.m_20191_().m_82381_(box) && test.test(type.cast(e))) found.add(type.cast(e));
        return found;
    }

    /** A client's particle: nothing is drawn. */
    public void m_7106_(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}
}
