/*
 * Provides drawing helpers for a Black Flash screen around one Camera record, which both the
 * chamber shader's uniforms and the CPU projection use, so 3D shapes drawn on top line up with the
 * shader background. The shader is registered on the mod event bus into a static field, and
 * chamber falls back to a flat fill while that field is empty. bolt returns projected polylines
 * for boltGlow and boltCore to render. singularity, crystal and reticle draw straight through
 * DefenseFx, and Sparks keeps its own particle list, advanced by step and rendered by draw.
 */
package com.obsadex.mollyanna.client.blackflash;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.client.defense.DefenseFx;
import com.obsadex.mollyanna.gui.TechniqueSigilArt;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

/**
 * Shared client drawing helpers for the Black Flash UI: the shader-backed
 * chamber panel, a CPU camera matching the chamber's uniforms, projected 3D
 * lightning, the singularity, crystal nodes, the reticle and a spark system.
 */
@Mod.EventBusSubscriber(modid = "mollyanna", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class BlackFlashFx {
    /**
     * The colours are packed ARGB with full alpha, and this class fades them through
     * DefenseFx.alpha.
     */
    public static final int RED = 0xFFFF2348, WHITE = 0xFFFFEEE5, GOLD = 0xFFF4A497;
    public static final int DIM = 0xFFB5A0AC, EMBER = 0xFFFF6A4A;
    public static final double BEAT = 1.7;

    /**
     * Null until the registration callback runs; chamber draws a flat fill for as long as it stays
     * null.
     */
    private static ShaderInstance chamber;

    @SubscribeEvent
    public static void onRegisterShaders(RegisterShadersEvent event) {
        try {
            event.registerShader(new ShaderInstance(event.getResourceProvider(),
                    new ResourceLocation("mollyanna", "black_flash_chamber"),
                    DefaultVertexFormat.f_85817_), s -> chamber = s);
        } catch (IOException e) {
            // A failed load is only logged, leaving the field null so panels still draw, just
            // without the shader.
            JujutsuSlop.LOGGER.error("[JSlop] Failed to register black_flash_chamber shader: {}", e.getMessage());
        }
    }

    /** The camera + projection shared with the shader: y yaw, x tilt, camera at (0,0,dist). */
    public record Camera(double yaw, double pitch, double dist, double focal, double cx, double cy) {
        public double[] view(double x, double y, double z) {
            // Rotates the point about the y axis by minus yaw, then about the x axis by pitch,
            // then pushes it dist along z, so the origin always lands at (0, 0, dist).
            double c = Math.cos(-yaw), s = Math.sin(-yaw);
            double x1 = x * c + z * s, z1 = -x * s + z * c;
            c = Math.cos(pitch); s = Math.sin(pitch);
            double y2 = y * c + z1 * s, z2 = -y * s + z1 * c;
            return new double[]{x1, y2, z2 + dist};
        }
        /** {screenX, screenY, depth, projectedScale} */
        public double[] project(double x, double y, double z) {
            double[] v = view(x, y, z);
            // Depth is floored at 0.2 so points at or behind the camera cannot divide by zero or
            // flip sign. With focal 200 and depth 4, k is 50, so view point (1, 1) maps to (cx +
            // 50, cy - 50); y is inverted because screen y grows downward.
            double k = focal / Math.max(0.2, v[2]);
            return new double[]{cx + v[0] * k, cy - v[1] * k, v[2], k};
        }
    }

    /** Draws the chamber shader over the panel, or a flat fill when the shader is missing. */
    public static void chamber(GuiGraphics g, int x, int y, int w, int h,
                               double time, double impact, double pulse, Camera cam, double mouseX, double mouseY) {
        if (chamber == null) {
            g.m_280509_(x, y, x + w, y + h, 0xFF060206);
            return;
        }
        g.m_280262_();
        Matrix4f mat = g.m_280168_().m_85850_().m_252922_();
        double gui = Minecraft.m_91087_().m_91268_().m_85449_();
        // Time wraps every hour so the float uniform keeps enough precision for smooth animation.
        chamber.m_173356_("iTime").m_5985_((float) (time % 3600.0));
        chamber.m_173356_("iImpact").m_5985_((float) impact);
        chamber.m_173356_("iPulse").m_5985_((float) Math.max(0, Math.min(1, pulse)));
        chamber.m_173356_("iYaw").m_5985_((float) cam.yaw);
        chamber.m_173356_("iPitch").m_5985_((float) cam.pitch);
        chamber.m_173356_("iDist").m_5985_((float) cam.dist);
        chamber.m_173356_("iFocal").m_5985_((float) cam.focal);
        chamber.m_173356_("iPanel").m_7971_(w, h);
        // Centre and mouse are given relative to the panel. The mouse is normalised so the panel
        // spans 0 to 1, and positions outside it give values beyond that range.
        chamber.m_173356_("iCenter").m_7971_((float) (cam.cx - x), (float) (cam.cy - y));
        // Resolution is the panel size in framebuffer pixels: a 200-wide panel under an unscaled
        // pose at GUI scale 2 reports 400.
        chamber.m_173356_("iResolution").m_7971_((float) (w * mat.m00() * gui), (float) (h * mat.m11() * gui));
        chamber.m_173356_("iMouse").m_7971_((float) ((mouseX - x) / w), (float) ((mouseY - y) / h));

        RenderSystem.setShader(() -> chamber);
        // The quad is drawn without blending or depth testing. Both are switched back on
        // afterwards, with the default blend function, for the GUI drawing that follows.
        RenderSystem.disableDepthTest();
        RenderSystem.disableBlend();
        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85817_);
        bb.m_252986_(mat, x, y, 0).m_7421_(0, 0).m_5752_();
        bb.m_252986_(mat, x, y + h, 0).m_7421_(0, 1).m_5752_();
        bb.m_252986_(mat, x + w, y + h, 0).m_7421_(1, 1).m_5752_();
        bb.m_252986_(mat, x + w, y, 0).m_7421_(1, 0).m_5752_();
        Tesselator.m_85913_().m_85914_();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.enableDepthTest();
    }

    /**
     * Jagged lightning in 3D between point a and b: returns projected
     * polylines, the main bolt first and then its branches.
     */
    public static List<double[][]> bolt(Camera cam, double[] a, double[] b, long seed, double jag, int branches) {
        // The seeded generator makes the same seed produce the same bolt every frame, so a bolt
        // can be redrawn without flicker.
        Random rnd = new Random(seed);
        List<double[][]> out = new ArrayList<>();
        List<double[]> pts = new ArrayList<>();
        pts.add(a.clone());
        pts.add(b.clone());
        double len = Math.sqrt(sq(b[0] - a[0]) + sq(b[1] - a[1]) + sq(b[2] - a[2]));
        double amp = len * jag;
        // Midpoint displacement: each of five rounds inserts a jittered midpoint into every
        // segment, turning one segment into 32 segments and 33 points. Jitter per axis starts at
        // plus or minus half of len times jag and shrinks by 0.55 each round; with len 10 and jag
        // 0.2 the first offsets reach 1 and the second 0.55.
        for (int level = 0; level < 5; level++) {
            List<double[]> next = new ArrayList<>();
            for (int i = 0; i < pts.size() - 1; i++) {
                double[] p = pts.get(i), q = pts.get(i + 1);
                next.add(p);
                next.add(new double[]{(p[0] + q[0]) / 2 + (rnd.nextDouble() - 0.5) * amp,
                        (p[1] + q[1]) / 2 + (rnd.nextDouble() - 0.5) * amp,
                        (p[2] + q[2]) / 2 + (rnd.nextDouble() - 0.5) * amp});
            }
            // The last point is appended once here because the inner loop adds only the start of
            // each segment.
            next.add(pts.get(pts.size() - 1));
            pts = next;
            amp *= 0.55;
        }
        out.add(projectAll(cam, pts));
        for (int k = 0; k < branches; k++) {
            // Branches start between index 4 and 28 of the 33 points, away from both ends. The max
            // guard keeps nextInt's bound positive.
            int from = 4 + rnd.nextInt(Math.max(1, pts.size() - 8));
            double[] s = pts.get(from);
            List<double[]> br = new ArrayList<>();
            br.add(s);
            double[] cur = s.clone();
            double dx = rnd.nextDouble() - 0.5, dy = rnd.nextDouble() - 0.5, dz = rnd.nextDouble() - 0.5;
            // Each branch takes six steps of 6% of the main length, drifting along one random
            // direction with per-step jitter, which gives seven points starting on the bolt.
            double step = len * 0.06;
            for (int i = 0; i < 6; i++) {
                cur = new double[]{cur[0] + dx * step * 2 + (rnd.nextDouble() - 0.5) * step,
                        cur[1] + dy * step * 2 + (rnd.nextDouble() - 0.5) * step,
                        cur[2] + dz * step * 2 + (rnd.nextDouble() - 0.5) * step};
                br.add(cur);
            }
            out.add(projectAll(cam, br));
        }
        return out;
    }

    private static double[][] projectAll(Camera cam, List<double[]> pts) {
        double[][] out = new double[pts.size()][];
        for (int i = 0; i < pts.size(); i++) out[i] = cam.project(pts.get(i)[0], pts.get(i)[1], pts.get(i)[2]);
        return out;
    }

    /** Two-pass glowing bolt bodies. */
    public static void boltGlow(List<double[][]> bolt, int color, double a, double width) {
        for (int b = 0; b < bolt.size(); b++) {
            double[][] p = bolt.get(b);
            // The main bolt, always first in the list, is drawn at full width and each branch at
            // 0.55 of it.
            double w = b == 0 ? width : width * 0.55;
            for (int i = 1; i < p.length; i++) {
                // A wide, faint halo at five times the width comes first, then a brighter body at
                // 1.9 times.
                DefenseFx.line(p[i - 1][0], p[i - 1][1], p[i][0], p[i][1], w * 5, DefenseFx.alpha(color, 0.16 * a));
                DefenseFx.line(p[i - 1][0], p[i - 1][1], p[i][0], p[i][1], w * 1.9, DefenseFx.alpha(color, 0.75 * a));
            }
        }
    }

    /** Dark cores along the bolt polylines. */
    public static void boltCore(GuiGraphics g, List<double[][]> bolt, double a, double width) {
        for (int b = 0; b < bolt.size(); b++) {
            double[][] p = bolt.get(b);
            double w = b == 0 ? width : width * 0.55;
            for (int i = 1; i < p.length; i++) {
                // The black strokes are 0.9 of the width, narrower than the 1.9 times glow body.
                TechniqueSigilArt.stroke(g,
                        p[i - 1][0], p[i - 1][1], p[i][0], p[i][1], w * 0.9,
                        DefenseFx.alpha(0xFF000000, 0.95 * a));
            }
        }
    }

    /** The singularity at the world origin: dark orb, glowing rim and tilted rings. */
    public static void singularity(GuiGraphics g, Camera cam, double time, double kick, double pulse) {
        double[] c = cam.project(0, 0, 0);
        // The radius is in world units times the centre's projected scale, so the orb shrinks with
        // distance.
        double r = (0.42 + 0.12 * kick) * c[3];
        DefenseFx.beginGlow(g);
        DefenseFx.dot(c[0], c[1], r * 3.2, DefenseFx.alpha(RED, 0.10 + 0.30 * kick + 0.20 * pulse));
        for (int ring = 0; ring < 3; ring++) {
            // Three rings spin in alternating directions, each tilted further about the x axis and
            // slightly larger than the last.
            double spin = time * (1.2 + ring * 0.4) * (ring % 2 == 0 ? 1 : -1);
            double tilt = 0.35 + ring * 0.5, rad = 0.62 + ring * 0.18 + 0.15 * kick;
            double[] prev = null;
            for (int i = 0; i <= 56; i++) {
                double a = i * Math.PI / 28 + spin;
                double x = Math.cos(a) * rad, z = Math.sin(a) * rad;
                double y = z * Math.sin(tilt);
                z = z * Math.cos(tilt);
                double[] p = cam.project(x, y, z);
                if (prev != null) {
                    // The sixth power narrows the bright patches that travel round the ring.
                    // Segments deeper than the origin, the far half of the ring, are dimmed to
                    // 45%.
                    double flow = Math.pow(0.5 + 0.5 * Math.sin(a * 3 - time * 6), 6);
                    DefenseFx.beam(prev[0], prev[1], p[0], p[1], 1.2, ring == 1 ? WHITE : RED,
                            (0.25 + 0.6 * flow) * (p[2] > cam.dist ? 0.45 : 1));
                }
                prev = p;
            }
        }
        if (kick > 0.02) { // bands that shrink toward the core as kick rises
            // Band radius falls from 3.1 at kick 0 to 0.5 at kick 1, and the three bands sit at
            // latitudes -0.5, 0 and 0.5.
            double rad = (1 - kick) * 2.6 + 0.5;
            for (int band = 0; band < 3; band++) {
                double lat = (band - 1) * 0.5;
                double[] prev = null;
                for (int i = 0; i <= 48; i++) {
                    double a = i * Math.PI / 24, cr = Math.cos(lat) * rad;
                    double[] p = cam.project(Math.cos(a) * cr, Math.sin(lat) * rad, Math.sin(a) * cr);
                    if (prev != null) DefenseFx.line(prev[0], prev[1], p[0], p[1], 2.0,
                            DefenseFx.alpha(band == 1 ? WHITE : RED, 0.5 * kick));
                    prev = p;
                }
            }
        }
        DefenseFx.endGlow();
        // The dark disc is filled as a 24-triangle fan between the glow passes. It covers the halo
        // and rings drawn before it, while the rim drawn after stays on top.
        for (int i = 0; i < 24; i++) { // the void itself
            double a0 = i * Math.PI / 12, a1 = (i + 1) * Math.PI / 12;
            DefenseFx.poly(g, 0xF0000000, c[0], c[1], c[0] + Math.cos(a0) * r, c[1] + Math.sin(a0) * r, c[0] + Math.cos(a1) * r, c[1] + Math.sin(a1) * r);
        }
        DefenseFx.beginGlow(g);
        double[] prev = null;
        for (int i = 0; i <= 40; i++) {
            double a = i * Math.PI / 20;
            double[] p = {c[0] + Math.cos(a) * r, c[1] + Math.sin(a) * r};
            if (prev != null) DefenseFx.line(prev[0], prev[1], p[0], p[1], 3.0, DefenseFx.alpha(i % 5 == 0 ? WHITE : RED, 0.9));
            prev = p;
        }
        DefenseFx.endGlow();
    }

    /**
     * A spinning double-pyramid crystal node with glowing edges and
     * {@code max} orbiting pips, of which {@code level} are lit. Capstones
     * get eight sides instead of five.
     */
    public static void crystal(GuiGraphics g, Camera cam, double[] at, double time,
                               int level, int max, boolean selected, boolean hover, boolean capstone, double appear) {
        // Size grows with level, selection and hover, then scales by appear; for example, level 2
        // and selected gives 0.33 + 0.14 + 0.06 = 0.53. Adding at[0] to the spin keeps nodes at
        // different x out of phase.
        double grow = 0.33 + 0.07 * level + (selected ? 0.06 : 0) + (hover ? 0.03 : 0);
        double size = grow * appear, spin = time * (selected ? 1.1 : 0.5) + at[0];
        int sides = capstone ? 8 : 5;
        double[][] ring = new double[sides][];
        for (int i = 0; i < sides; i++) {
            double a = i * Math.PI * 2 / sides + spin;
            // Capstones alternate long and short spokes, at 0.7 and 0.45 of size, which gives a
            // star-shaped rim.
            double rr = capstone && i % 2 == 1 ? size * 0.45 : size * 0.7;
            ring[i] = cam.project(at[0] + Math.cos(a) * rr, at[1], at[2] + Math.sin(a) * rr);
        }
        double[][] top = {cam.project(at[0], at[1] + size * (capstone ? 1.2 : 1.5), at[2])};
        double[][] bottom = {cam.project(at[0], at[1] - size * (capstone ? 0.8 : 1.1), at[2])};
        int edge = selected ? GOLD : level > 0 ? RED : 0xFF6B4A58;
        // faces, painter's-sorted by average depth
        List<double[]> faces = new ArrayList<>();
        for (int i = 0; i < sides; i++) {
            double[] a = ring[i], b = ring[(i + 1) % sides];
            for (double[] apex : new double[][]{top[0], bottom[0]})
                faces.add(new double[]{apex[2] + a[2] + b[2], apex[0], apex[1], a[0], a[1], b[0], b[1], i % 2});
        }
        // Sorting by descending depth draws the farthest faces first, so nearer ones paint over
        // them.
        faces.sort((p, q) -> Double.compare(q[0], p[0]));
        for (double[] f : faces) {
            int tint = DefenseFx.mix(0xFF050204, level > 0 ? 0xFF3A0812 : 0xFF1A1016, f[7] == 0 ? 0.9 : 0.5);
            DefenseFx.poly(g, DefenseFx.alpha(tint, 0.88 * appear), f[1], f[2], f[3], f[4], f[5], f[6]);
        }
        DefenseFx.beginGlow(g);
        double[] c = cam.project(at[0], at[1], at[2]);
        DefenseFx.dot(c[0], c[1], size * c[3] * 2.2, DefenseFx.alpha(edge, (selected ? 0.22 : 0.08) * appear));
        for (int i = 0; i < sides; i++) {
            double[] a = ring[i], b = ring[(i + 1) % sides];
            DefenseFx.beam(a[0], a[1], b[0], b[1], 1, edge, 0.8 * appear);
            DefenseFx.beam(a[0], a[1], top[0][0], top[0][1], 1, edge, 0.85 * appear);
            DefenseFx.beam(a[0], a[1], bottom[0][0], bottom[0][1], 1, edge, 0.6 * appear);
        }
        DefenseFx.dot(top[0][0], top[0][1], 4, DefenseFx.alpha(WHITE, 0.7 * appear));
        // With max 0 no pips are drawn and no division by zero occurs; otherwise the first level
        // pips are lit.
        for (int i = 0; i < max; i++) { // level pips orbiting the crystal
            double a = i * Math.PI * 2 / max + time * 1.6, rr = size * 1.35;
            double[] p = cam.project(at[0] + Math.cos(a) * rr, at[1] + Math.sin(a * 2 + time) * size * 0.2, at[2] + Math.sin(a) * rr);
            boolean lit = i < level;
            DefenseFx.dot(p[0], p[1], lit ? 5 : 2.5, DefenseFx.alpha(lit ? (selected ? GOLD : RED) : 0xFF6B4A58, (lit ? 0.8 : 0.45) * appear));
            if (lit) DefenseFx.dot(p[0], p[1], 1.6, DefenseFx.alpha(WHITE, 0.9 * appear));
        }
        DefenseFx.endGlow();
    }

    /** Four rotating corner marks around a point. */
    public static void reticle(double x, double y, double r, double time, int color, double a) {
        for (int k = 0; k < 4; k++) {
            // The marks sit on the diagonals. Each has two 6-unit arms angled 135 degrees to
            // either side of the outward direction, so they point back toward the centre.
            double ang = k * Math.PI / 2 + time * 0.8 + Math.PI / 4;
            double px = x + Math.cos(ang) * r, py = y + Math.sin(ang) * r, arm = 6;
            double t1 = ang + Math.PI * 0.75, t2 = ang - Math.PI * 0.75;
            DefenseFx.line(px, py, px + Math.cos(t1) * arm, py + Math.sin(t1) * arm, 2, DefenseFx.alpha(color, a));
            DefenseFx.line(px, py, px + Math.cos(t2) * arm, py + Math.sin(t2) * arm, 2, DefenseFx.alpha(color, a));
        }
    }

    /** Flame-coloured sparks. */
    public static final class Sparks {
        /**
         * Each spark is {x, y, vx, vy, age, life, colour, width}, with life between 0.35 and 0.95
         * and width between 1 and 2.6.
         */
        private final List<double[]> live = new ArrayList<>();
        private final Random random = new Random();
        /**
         * Negative until the first step, which then advances by zero.
         */
        private double last = -1;

        public void spray(double x, double y, int count, double speed, int color) {
            for (int i = 0; i < count; i++) {
                double a = random.nextDouble() * Math.PI * 2, v = speed * (0.3 + random.nextDouble());
                // Once 600 sparks are live, new ones are dropped rather than replacing old ones.
                if (live.size() < 600)
                    live.add(new double[]{x, y, Math.cos(a) * v, Math.sin(a) * v - speed * 0.2, 0,
                            0.35 + random.nextDouble() * 0.6, random.nextDouble() < 0.35 ? WHITE : color,
                            1 + random.nextDouble() * 1.6});
            }
        }

        public void step(double time) {
            // dt is clamped to 0 to 0.05, so a long pause or time running backwards cannot make
            // sparks jump.
            double dt = last < 0 ? 0 : Math.max(0, Math.min(0.05, time - last));
            last = time;
            // The loop runs backwards so removing by index does not skip the next spark.
            for (int i = live.size() - 1; i >= 0; i--) {
                double[] p = live.get(i);
                p[4] += dt;
                if (p[4] >= p[5]) { live.remove(i); continue; }
                // Velocity keeps 20% per second, so at dt 0.05 it scales by about 0.923; vy also
                // gains 160 per second squared, pulling sparks down the screen.
                p[2] *= Math.pow(0.2, dt); p[3] = p[3] * Math.pow(0.2, dt) + 160 * dt;
                p[0] += p[2] * dt; p[1] += p[3] * dt;
            }
        }

        public void draw() {
            for (double[] p : live) {
                double f = p[4] / p[5];
                // The colour is stored as a double, which holds every int, negative ARGB included.
                int color = (int) p[6];
                // The streak trails behind the head by 0.025 seconds of velocity and fades
                // linearly to zero over the spark's life.
                DefenseFx.line(p[0] - p[2] * 0.025, p[1] - p[3] * 0.025, p[0], p[1],
                        1.6 * p[7], DefenseFx.alpha(color, 0.9 * (1 - f)));
            }
        }
    }

    private static double sq(double v) { return v * v; }

    private BlackFlashFx() {}
}
