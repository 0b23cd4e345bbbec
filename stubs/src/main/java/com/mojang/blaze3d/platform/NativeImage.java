/* Stand-in for Mojang's NativeImage: an image's pixels in memory (ABGR, as vanilla packs them). */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.systems.RenderSystem;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean calloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    /** A PNG file's pixels. */
    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage png = ImageIO.read(in);
        NativeImage image = new NativeImage(png.getWidth(), png.getHeight(), false);
        for (int y = 0; y < png.getHeight(); y++) for (int x = 0; x < png.getWidth(); x++) {
            int argb = png.getRGB(x, y);
            image.m_84988_(x, y, argb & 0xFF00FF00 | (argb & 0xFF) << 16 | (argb >> 16) & 0xFF);
        }
        return image;
    }

    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }
    public int m_84985_(int x, int y) { return pixels[y * width + x]; }

    /** Copies the bound texture's pixels (its only level) into this image, as far as both reach; opaque sets the alpha. */
    public void m_85045_(int level, boolean opaque) {
        NativeImage from = RenderSystem.boundTexture().pixels();
        for (int y = 0; y < Math.min(pixels.length / width, from.pixels.length / from.width); y++)
            for (int x = 0; x < Math.min(width, from.width); x++)
                m_84988_(x, y, from.m_84985_(x, y) | (opaque ? 0xFF000000 : 0));
    }

    /**
     * Frees nothing here, while Mojang's close releases the image's native memory.
     */
    public void close() {}

    @Override public String toString() { return width + "x" + pixels.length / width; }
}
