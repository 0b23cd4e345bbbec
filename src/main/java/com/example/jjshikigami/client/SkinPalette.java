package com.example.jjshikigami.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

/**
 * Three colors sampled from the wearer's skin texture (body, arm and face zones),
 * cached per player.
 */
public final class SkinPalette {
    public final int primary;   // body zone
    public final int secondary; // arm zone
    public final int accent;    // face zone
    private SkinPalette(int primary, int secondary, int accent) {
        this.primary = primary; this.secondary = secondary; this.accent = accent;
    }

    /**
     * The cache is keyed by player UUID and filled once per player until invalidate() clears it.
     */
    private static final Map<UUID, SkinPalette> CACHE =
            new ConcurrentHashMap<>();

    /** Fallback palette when the skin can't be sampled. */
    public static final SkinPalette FALLBACK = new SkinPalette(0x2B2B3A, 0x5A3A7A, 0xB04060);

    public static SkinPalette of(Player p) {
        if (p == null) return FALLBACK;
        // computeIfAbsent also caches FALLBACK results, so a failed sample is not retried until
        // the cache is cleared.
        return CACHE.computeIfAbsent(p.m_20148_(), id -> sample(p));
    }

    private static SkinPalette sample(Player p) {
        try {
            if (!(p instanceof AbstractClientPlayer cp)) return FALLBACK;
            ResourceLocation skin = cp.m_108560_();
            AbstractTexture tex = Minecraft.m_91087_().m_91097_().m_118506_(skin);
            // Texture binding needs the render thread, so any other thread throws here and gets
            // FALLBACK.
            RenderSystem.assertOnRenderThread();
            tex.m_117966_();
            int w = 64, h = 64;
            NativeImage img = new NativeImage(w, h, false);
            // Downloads mip level 0 of the bound texture into the 64x64 image.
            img.m_85045_(0, false);
            // minecraft skin layout (64x64): head front at (8,8) size 8x8;
            // body at (20,20) size 8x12; arm at (44,20) size 4x12.
            int headFace = avg(img, 8, 8, 8, 8);     // face/accent
            int shirt     = avg(img, 20, 20, 8, 12); // shirt body
            int armSkin   = avg(img, 44, 20, 4, 12); // arm shading
            img.close();
            return new SkinPalette(shirt, armSkin, headFace);
        } catch (Throwable t) {
            return FALLBACK;
        }
    }

    private static int avg(NativeImage img, int x0, int y0, int w, int h) {
        long r = 0, g = 0, b = 0; long n = 0;
        for (int x = x0; x < x0 + w; x++) for (int y = y0; y < y0 + h; y++) {
            int c = img.m_84985_(x, y);
            // Pixels with alpha below 10 are transparent and do not count towards the average.
            int a = (c >>> 24) & 0xFF; if (a < 10) continue;
            // NativeImage pixels are stored as ABGR, so red is in the low byte and blue in bits
            // 16–23.
            r += (c & 0xFF); g += ((c >> 8) & 0xFF); b += ((c >> 16) & 0xFF); n++;
        }
        // A zone with no opaque pixels becomes dark grey rather than black.
        if (n == 0) return 0x303030;
        return (int)(r/n)<<16 | (int)(g/n)<<8 | (int)(b/n);
    }

    /** Force a fresh sample on next request. */
    public static void invalidate() { CACHE.clear(); }
}
