/* Stand-in for Minecraft's ShaderInstance (with Forge's namespaced constructor): a core shader read from
 * shaders/core/<name>.json, whose vertex and fragment programs must be there; it keeps the uniforms set and the vertices
 * drawn with it. */
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.Map;
import java.util.stream.Collectors;

import com.google.gson.JsonObject;
import com.mojang.blaze3d.shaders.AbstractUniform;
import com.mojang.blaze3d.shaders.Uniform;
import com.mojang.blaze3d.vertex.VertexFormat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceProvider;

public class ShaderInstance {
    private final ResourceLocation name;
    private final VertexFormat format;
    private final Map<String, Uniform> uniforms;
    public int drawn;

    public ShaderInstance(ResourceProvider resources, ResourceLocation name, VertexFormat format) throws IOException {
        this.name = name;
        this.format = format;
        JsonObject json = resources.json(new ResourceLocation(name.m_135827_(), "shaders/core/" + name.m_135815_() + ".json"));
        for (String stage : new String[]{"vertex", "fragment"}) {
            ResourceLocation program = new ResourceLocation(json.get(stage).getAsString());
            resources.open(new ResourceLocation(program.m_135827_(), "shaders/core/" + program.m_135815_() + (stage.equals("vertex") ? ".vsh" : ".fsh"))).close();
        }
        uniforms = Uniform.declared(json);
    }

    public AbstractUniform m_173356_(String name) { return uniforms.containsKey(name) ? uniforms.get(name) : new AbstractUniform(); }

    /** Its name and vertex format, then the uniforms it declares, or those set and the vertices drawn once it has drawn. */
    @Override
    public String toString() {
        if (drawn == 0) return name + " (" + format + "), uniforms " + String.join(", ", uniforms.keySet());
        return name + ": " + uniforms.values().stream().filter(Uniform::set).map(Uniform::toString).collect(Collectors.joining(", ")) + ", " + drawn + " vertices drawn";
    }
}
