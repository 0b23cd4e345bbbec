/* Stand-in for Minecraft's DynamicTexture: a texture made from an image in memory. */
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture extends AbstractTexture {
    private final NativeImage image;

    public DynamicTexture(NativeImage image) { this.image = image; }

    @Override public NativeImage pixels() { return image; }

    @Override public String toString() { return "dynamic texture " + image; }
}
