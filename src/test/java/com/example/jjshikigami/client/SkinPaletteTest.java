package com.example.jjshikigami.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.player.RemotePlayer;

/** Nothing in the build calls the palette, so it is called here as its code expects: on a client, on its render thread. */
class SkinPaletteTest {
    @Test
    void itSamplesTheSkinOnTheRenderThreadKeepsItUntilInvalidatedAndFallsBackOffIt() throws Exception {
        // The palette reads a skin only with a client set and on its render thread; this call
        // makes the test thread that thread.
        Minecraft.setCurrent(new Minecraft());
        RenderSystem.initRenderThread();
        ClientLevel level = new ClientLevel();
        LocalPlayer dev = new LocalPlayer(level, "Dev");
        SkinPalette palette = SkinPalette.of(dev);
        // The blank default skin has no opaque pixel: each zone is the code's dark grey, not the fallback.
        assertEquals(List.of(0x303030, 0x303030, 0x303030), List.of(palette.primary, palette.secondary, palette.accent));
        // A second request for the same player returns the cached palette until invalidate is
        // called.
        assertSame(palette, SkinPalette.of(dev));
        SkinPalette.invalidate();
        assertNotSame(palette, SkinPalette.of(dev));
        SkinPalette[] off = new SkinPalette[1];
        // Any thread other than the render thread gets FALLBACK without sampling.
        Thread other = new Thread(() -> off[0] = SkinPalette.of(new RemotePlayer(level, "Alex")));
        other.start();
        other.join();
        assertSame(SkinPalette.FALLBACK, off[0]);
    }
}
