package com.obsadex.mollyanna.client.defense;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;

import org.joml.Matrix4f;

/**
 * GUI drawing helpers: colour arithmetic, filled triangles, and lines, dots and beams that go into an additive glow
 * pass opened by {@link #beginGlow} and drawn by {@link #endGlow}.
 */
public final class DefenseFx {
    /** The GUI whose glow pass is open, or null. */
    private static GuiGraphics glow;

    private DefenseFx() {}

    /** The colour with its alpha scaled by a (clamped to 0..1). */
    public static int alpha(int argb, double a) {
        // Only the top byte changes; >>> keeps it unsigned. An alpha of 0x80 at a = 0.5 becomes
        // 0x40.
        return (int) Math.round((argb >>> 24) * Mth.m_14008_(a, 0, 1)) << 24 | argb & 0xFFFFFF;
    }

    /** Each channel, alpha included, from a at t = 0 to b at t = 1. */
    public static int mix(int a, int b, double t) {
        int out = 0;
        // Each of the four bytes is blended and rounded on its own. Halfway from 0xFF000000 to 0
        // gives 0x80000000.
        for (int shift = 0; shift < 32; shift += 8) {
            int from = a >>> shift & 0xFF, to = b >>> shift & 0xFF;
            out |= (int) Math.round(from + (to - from) * t) << shift;
        }
        return out;
    }

    /** Opens the glow pass on g, after what g has batched so far. */
    public static void beginGlow(GuiGraphics g) {
        // Flushes g's batch first, so the glow drawn later lands on top of it.
        g.m_280262_();
        glow = g;
    }

    /** Draws the glow pass and closes it. */
    public static void endGlow() {
        // Only valid after beginGlow; the pass is flushed, then marked closed.
        glow.m_280262_();
        glow = null;
    }

    /** A line of the given width, in the glow pass. */
    public static void line(double x0, double y0, double x1, double y1, double width, int argb) {
        // The band spans -width/2 to width/2, centred on the segment.
        band(glowBuffer(), pose(glow), x0, y0, x1, y1, -width / 2, width / 2, argb, argb);
    }

    /** A line in rgb at alpha along its middle, fading out to its edges, in the glow pass. */
    public static void beam(double x0, double y0, double x1, double y1, double width, int rgb, double alpha) {
        // The edge has alpha 0, so each half fades from the core to nothing.
        int core = alpha(0xFF000000 | rgb, alpha), edge = rgb & 0xFFFFFF;
        // One band on each side of the centre line, both starting from the core.
        band(glowBuffer(), pose(glow), x0, y0, x1, y1, 0, width / 2, core, edge);
        band(glowBuffer(), pose(glow), x0, y0, x1, y1, 0, -width / 2, core, edge);
    }

    /** A filled disc of 16 sides, in the glow pass. */
    public static void dot(double x, double y, double radius, int argb) {
        VertexConsumer buffer = glowBuffer();
        Matrix4f pose = pose(glow);
        for (int i = 0; i < 16; i++) {
            // Sixteen wedges of pi/8 each close the circle.
            double a0 = i * Math.PI / 8, a1 = (i + 1) * Math.PI / 8;
            // Each wedge is a quad with the centre repeated, so it draws as a triangle.
            quad(buffer, pose, argb, x, y, x + Math.cos(a0) * radius, y + Math.sin(a0) * radius,
                    x + Math.cos(a1) * radius, y + Math.sin(a1) * radius, x, y);
        }
    }

    /** A filled triangle on g, blended over what is there. */
    public static void poly(GuiGraphics g, int argb, double x0, double y0, double x1, double y1, double x2, double y2) {
        // The third corner is repeated, turning the quad into a triangle.
        quad(g.m_280091_().m_6299_(RenderType.m_285907_()), pose(g), argb, x0, y0, x1, y1, x2, y2, x2, y2);
    }

    private static VertexConsumer glowBuffer() { return glow.m_280091_().m_6299_(RenderType.m_110502_()); }

    private static Matrix4f pose(GuiGraphics g) { return g.m_280168_().m_85850_().m_252922_(); }

    /** The strip beside the segment from offset `from` to offset `to` across it, coloured cFrom to cTo. */
    private static void band(VertexConsumer buffer, Matrix4f pose, double x0, double y0, double x1, double y1,
            double from, double to, int cFrom, int cTo) {
        double len = Math.hypot(x1 - x0, y1 - y0);
        // A zero-length segment draws nothing, which also keeps the division below from dividing
        // by zero.
        if (len == 0) return;
        // The unit normal to the left of the segment: (0,0) to (10,0) gives (0, 1).
        double nx = (y0 - y1) / len, ny = (x1 - x0) / len;
        vertex(buffer, pose, x0 + nx * from, y0 + ny * from, cFrom);
        vertex(buffer, pose, x1 + nx * from, y1 + ny * from, cFrom);
        vertex(buffer, pose, x1 + nx * to, y1 + ny * to, cTo);
        vertex(buffer, pose, x0 + nx * to, y0 + ny * to, cTo);
    }

    private static void quad(VertexConsumer buffer, Matrix4f pose, int argb, double... xy) {
        for (int i = 0; i < 8; i += 2) vertex(buffer, pose, xy[i], xy[i + 1], argb);
    }

    private static void vertex(VertexConsumer buffer, Matrix4f pose, double x, double y, int argb) {
        // Alpha is taken with >>> so it stays in 0..255.
        buffer.m_252986_(pose, (float) x, (float) y, 0).m_6122_(argb >> 16 & 0xFF, argb >> 8 & 0xFF, argb & 0xFF, argb >>> 24).m_5752_();
    }
}
