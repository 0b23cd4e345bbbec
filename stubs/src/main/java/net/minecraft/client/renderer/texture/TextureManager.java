/* Stand-in for Minecraft's TextureManager: the dynamic textures registered, each under a location of its own, and the
 * textures read from the client's resources (PNG files) when first asked for. */
package net.minecraft.client.renderer.texture;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class TextureManager {
    public final Map<ResourceLocation, DynamicTexture> textures = new LinkedHashMap<>();
    private final Map<String, Integer> counts = new HashMap<>();
    private final Map<ResourceLocation, AbstractTexture> read = new HashMap<>();

    public ResourceLocation m_118490_(String name, DynamicTexture texture) {
        ResourceLocation at = new ResourceLocation("dynamic/" + name + "_" + counts.merge(name, 1, Integer::sum));
        textures.put(at, texture);
        return at;
    }

    public AbstractTexture m_118506_(ResourceLocation at) {
        AbstractTexture registered = textures.get(at);
        return registered != null ? registered : read.computeIfAbsent(at, TextureManager::read);
    }

    private static AbstractTexture read(ResourceLocation at) {
        // Reads the class path, not the resource manager, and throws on a missing or unreadable
        // file where Minecraft returns the missing texture.
        try (InputStream in = ResourceManager.CLASS_PATH.open(at)) {
            return new DynamicTexture(NativeImage.read(in));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
