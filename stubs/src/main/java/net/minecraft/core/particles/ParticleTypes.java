/* Stand-in for Minecraft's ParticleTypes: the vanilla particles the mods send, registered under their ids. */
package net.minecraft.core.particles;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class ParticleTypes {
    public static final SimpleParticleType f_123762_ = add("smoke"), f_123755_ = add("large_smoke"), f_123745_ = add("soul_fire_flame"), f_123813_ = add("explosion");

    private ParticleTypes() {}

    private static SimpleParticleType add(String name) {
        SimpleParticleType type = new SimpleParticleType(false);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation(name), type);
        return type;
    }
}
