/* Stand-in for Minecraft's ServerLevel: the overworld of the integrated server. It ticks its entities, drops those that
 * were removed, and saves and loads those left and the game time with the world (entities.dat). */
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.fml.host.Host;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;
    private final Path file;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        super(false);
        this.server = server;
        this.storage = new DimensionDataStorage(worldDir.resolve("data"));
        this.file = worldDir.resolve("entities.dat");
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    public Iterable<Entity> m_8583_() { return List.copyOf(entities); }

    public void tick() {
        gameTime++;
        for (Entity e : List.copyOf(entities)) if (!e.m_213877_()) e.m_8119_();
        entities.removeIf(e -> {
            if (e.m_213877_()) Host.print("[host] " + Host.name(e) + " removed");
            return e.m_213877_();
        });
    }

    @Override
    public boolean m_7967_(Entity e) {
        Host.print(String.format("[host] %s spawned at %.1f %.1f %.1f", Host.name(e), e.m_20185_(), e.m_20186_(), e.m_20189_()));
        return super.m_7967_(e);
    }

    /** Nothing is drawn: the particles sent are printed. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        // Nothing is sent to clients, and this always returns 1, where Minecraft returns how many
        // players the particles were sent to.
        Host.print(String.format("[particle] %s at %.2f %.2f %.2f", ForgeRegistries.PARTICLE_TYPES.getKey((ParticleType<?>) particle), x, y, z));
        return 1;
    }

    public void save() {
        CompoundTag all = new CompoundTag(), world = new CompoundTag();
        for (Entity e : entities) {
            if (e.m_213877_()) continue;
            CompoundTag tag = e.save();
            tag.m_128359_("id", ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_()).toString());
            all.m_128365_(String.valueOf(all.m_128431_().size()), tag);
        }
        world.m_128365_("Entities", all);
        world.m_128356_("Time", gameTime);
        try {
            NbtIo.write(world, file);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    public void load() {
        try {
            CompoundTag world = NbtIo.read(file);
            if (world == null) return;
            gameTime = world.m_128454_("Time");
            CompoundTag all = world.m_128469_("Entities");
            for (String key : all.m_128431_()) {
                CompoundTag tag = all.m_128469_(key);
                Entity e = ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(tag.m_128461_("id"))).m_20615_(this);
                e.load(tag);
                entities.add(e);
            }
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
