/* Stand-in for Minecraft's EffectInstance: a post pass's program, read from shaders/program/<name>.json (namespaced
 * names as Forge allows), with the uniforms it declares. */
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.Map;
import java.util.stream.Collectors;

import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class EffectInstance {
    private final ResourceLocation name;
    private final Map<String, Uniform> uniforms;

    public EffectInstance(ResourceProvider resources, String name) throws IOException {
        this.name = new ResourceLocation(name);
        // Unlike Minecraft, its vertex and fragment programs are never opened here.
        uniforms = Uniform.declared(resources.json(new ResourceLocation(this.name.m_135827_(), "shaders/program/" + this.name.m_135815_() + ".json")));
    }

    public AbstractUniform m_108960_(String name) { return uniforms.containsKey(name) ? uniforms.get(name) : new AbstractUniform(); }

    /** Its name and the uniforms set in it. */
    @Override
    public String toString() {
        String set = uniforms.values().stream().filter(Uniform::set).map(Uniform::toString).collect(Collectors.joining(", "));
        return name + (set.isEmpty() ? "" : " with " + set);
    }
}
