/* Stand-in for Minecraft's TextureManager: the dynamic textures registered, each under a location of its own. */
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> textures = new LinkedHashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();

    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        ResourceLocation at = new ResourceLocation("dynamic/" + name + "_" + counts.merge(name, 1, Integer::sum));
        textures.put(at, texture);
        return at;
    }
}
