/* Stand-in for Minecraft's ServerLevel: the overworld of the integrated server. */
package net.minecraft.server.level;

import java.nio.file.Path;

import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.fml.host.Host;
import net.minecraftforge.registries.ForgeRegistries;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage storage;

    public ServerLevel(MinecraftServer server, Path worldDir) {
        super(false);
        this.server = server;
        this.storage = new DimensionDataStorage(worldDir.resolve("data"));
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return storage; }
    public void tick() { gameTime++; }

    /** Nothing is drawn: the particles sent are printed. */
    public <T extends ParticleOptions> int m_8767_(T particle, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        Host.print(String.format("[particle] %s at %.2f %.2f %.2f", ForgeRegistries.PARTICLE_TYPES.getKey((ParticleType<?>) particle), x, y, z));
        return 1;
    }
}
