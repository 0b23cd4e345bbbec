/* Stand-in for Mojang's NativeImage: an image's pixels in memory. */
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean calloc) {
        this.width = width;
        this.pixels = new int[width * height];
    }

    public void m_84988_(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    @Override public String toString() { return width + "x" + pixels.length / width; }
}
