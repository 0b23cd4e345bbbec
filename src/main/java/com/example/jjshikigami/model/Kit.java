package com.example.jjshikigami.model;

import java.util.Random;

/** Shared geometry toolkit for creature builders: vector maths, Catmull-Rom
 *  sampling, lofted tubes and small primitives coloured by procedural paint
 *  functions, all emitted as faces into the CreatureMesh passed in at construction. */
abstract class Kit {
    final CreatureMesh mesh;
    final Morphology d;
    final Random rnd;
    int side = 1;
    /**
     * >0 adds per-quad brightness jitter so large flat-shaded surfaces don't
     * read as one smooth plane.
     */
    double jitter = 0.03;
    int jit(int c) {
        if (jitter <= 0) return c;
        // Scales each channel by a factor in [1 - jitter, 1 + jitter]; with the default 0.03 a
        // channel of 200 lands between 194 and 206.
        return shade(c, 1.0 + (rnd.nextDouble() - 0.5) * 2.0 * jitter);
    }
    /** Default number of tube sides. */
    int quality = 10;
    /** One-shot override for the initial frame normal of the next loft. */
    double[] forcedNrm;

    /**
     * The random stream comes from the morphology, so the same seed, lineage and seedIdx give the
     * same jitter and shape choices on every build.
     */
    Kit(CreatureMesh mesh, Morphology d, int seedIdx) {
        this.mesh = mesh;
        this.d = d;
        this.rnd = d.rng(seedIdx);
    }

    // ---- vec3 (double[]) ----
    static double[] v(double x, double y, double z) {
        return new double[]{x, y, z};
    }
    static double[] add(double[] a, double[] b) {
        return new double[]{a[0] + b[0], a[1] + b[1], a[2] + b[2]};
    }
    static double[] sub(double[] a, double[] b) {
        return new double[]{a[0] - b[0], a[1] - b[1], a[2] - b[2]};
    }
    static double[] mul(double[] a, double s) {
        return new double[]{a[0] * s, a[1] * s, a[2] * s};
    }
    static double[] lerp(double[] a, double[] b, double t) {
        return new double[]{a[0] + (b[0] - a[0]) * t, a[1] + (b[1] - a[1]) * t, a[2] + (b[2] - a[2]) * t};
    }
    static double dot(double[] a, double[] b) {
        return a[0] * b[0] + a[1] * b[1] + a[2] * b[2];
    }
    static double[] cross(double[] a, double[] b) {
        return new double[]{a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }
    static double len(double[] a) {
        return Math.sqrt(dot(a, a));
    }
    static double[] norm(double[] a) {
        double l = len(a);
        // A near-zero vector falls back to +Y instead of dividing by ~0, so callers never see NaN
        // but may get an arbitrary direction.
        return l < 1e-9 ? v(0, 1, 0) : new double[]{a[0] / l, a[1] / l, a[2] / l};
    }
    static double[] mirrorX(double[] p) {
        return new double[]{-p[0], p[1], p[2]};
    }
    static double clamp(double x, double lo, double hi) {
        return x < lo ? lo : (x > hi ? hi : x);
    }
    static double smooth(double a, double b, double x) {
        // Assumes a != b; equal edges divide by zero and the result is no longer a clean 0..1
        // step.
        double t = clamp((x - a) / (b - a), 0, 1);
        return t * t * (3 - 2 * t);
    }

    // ---- colour ----
    // Channels are clamped so shade() overflow can't bleed into the
    // neighbouring channel (255*1.2 -> 0x107 would spill into green).
    static int rgb(int r, int g, int b) {
        return (clampi(r) << 16) | (clampi(g) << 8) | clampi(b);
    }
    static int clampi(int c) {
        return c < 0 ? 0 : Math.min(255, c);
    }
    static int shade(int c, double k) {
        // Truncates after scaling, so k below 1 darkens slightly more than exact; channels above
        // 255 are clipped by rgb, never wrapped.
        return rgb((int) (((c >> 16) & 255) * k), (int) (((c >> 8) & 255) * k), (int) ((c & 255) * k));
    }
    static int mix(int a, int b, double t) {
        t = clamp(t, 0, 1);
        return rgb((int) (((a >> 16) & 255) * (1 - t) + ((b >> 16) & 255) * t),
                (int) (((a >> 8) & 255) * (1 - t) + ((b >> 8) & 255) * t),
                (int) ((a & 255) * (1 - t) + (b & 255) * t));
    }

    /**
     * Procedural paint: deterministic colour law.
     * Arguments: position t along the tube (0 start→1 end), circumferential
     * position s (0 top→1 around), and the world-space point for
     * position-keyed patterns.
     */
    interface Paint {
        int at(double t, double s, double px, double py, double pz);
    }

    static Paint solid(int c) {
        return (t, s, x, y, z) -> c;
    }

    /** Counter-shading: c1 over the back and flanks, blending to c2 around the underside. */
    static Paint counter(int c1, int c2) {
        return (t, s, x, y, z) -> {
            // Both seam ends (s near 0 and s near 1) map to 0, so the pattern is symmetric around
            // the tube and has no visible seam.
            double up = Math.min(s, 1 - s) * 2.0; // 0 at the top seam .. 1 at the underside
            return mix(c1, c2, smooth(0.5, 0.9, up));
        };
    }

    static Paint fade(int cHead, int cTail) {
        return (t, s, x, y, z) -> mix(cHead, cTail, smooth(0.0, 1.0, t));
    }

    // ---- Catmull-Rom over flat point doubles ----
    /** Sample a Catmull-Rom curve at global param u over control points pts[][nDims]. */
    static double[] cr(double[][] pts, double u) {
        int n = pts.length;
        if (n == 1) return pts[0].clone();
        // u is a global parameter in [0, n-1]; values past either end reuse the first or last span
        // and extrapolate the cubic.
        int i = (int) Math.floor(u);
        if (i >= n - 1) i = n - 2;
        if (i < 0) i = 0;
        double t = u - i;
        int d = pts[0].length;
        double[] r = new double[d];
        // With two points there are no neighbours for the spline, so it falls back to straight
        // linear interpolation.
        if (n == 2) {
            for (int k = 0; k < d; k++) r[k] = pts[0][k] + (pts[1][k] - pts[0][k]) * t;
            return r;
        }
        // End segments duplicate the end point as the missing neighbour, which keeps the curve
        // passing through every control point.
        double[] p0 = pts[Math.max(i - 1, 0)], p1 = pts[i], p2 = pts[i + 1], p3 = pts[Math.min(i + 2, n - 1)];
        for (int k = 0; k < d; k++) {
            r[k] = 0.5 * ((2 * p1[k]) + (-p0[k] + p2[k]) * t
                    + (2 * p0[k] - 5 * p1[k] + 4 * p2[k] - p3[k]) * t * t
                    + (-p0[k] + 3 * p1[k] - 3 * p2[k] + p3[k]) * t * t * t);
        }
        return r;
    }

    /** Uniform resample of a curve into nOut samples; radii are clamped to a minimum. */
    static double[][] sample(double[][] pts, int nOut) {
        double[][] out = new double[nOut][];
        for (int s = 0; s < nOut; s++) {
            // Samples span the whole control range evenly: 3 control points and nOut 5 give u = 0,
            // 0.5, 1, 1.5, 2.
            double u = nOut == 1 ? 0 : (double) s * (pts.length - 1) / (nOut - 1);
            double[] q = cr(pts, u);
            // Indices 3 and 4 are the radii, so every control point needs at least five values;
            // the floor keeps rings from collapsing to a point.
            q[3] = Math.max(0.0015, q[3]);
            q[4] = Math.max(0.0015, q[4]);
            out[s] = q;
        }
        return out;
    }

    // ---- primitives ----
    /** Emits a quad wound so its normal faces away from the inward point. */
    void quad(int joint, double[] v0, double[] v1, double[] v2, double[] v3, int color, boolean glow, double[] inward) {
        double[][] vv = {v0, v1, v2, v3};
        // Newell normal.
        double[] n = new double[3];
        for (int i = 0; i < 4; i++) {
            double[] a = vv[i], b = vv[(i + 1) % 4];
            // Newell's method stays valid for non-planar quads and for triangles given as quads
            // with a repeated vertex.
            n[0] += (a[1] - b[1]) * (a[2] + b[2]);
            n[1] += (a[2] - b[2]) * (a[0] + b[0]);
            n[2] += (a[0] - b[0]) * (a[1] + b[1]);
        }
        if (len(n) < 1e-10) return; // degenerate quad
        double[] c = mul(add(add(v0, v1), add(v2, v3)), 0.25);
        // Reversing keeps v0 first but flips the winding so the normal points away from the inward
        // reference point.
        if (inward != null && dot(n, sub(c, inward)) < 0) vv = new double[][]{v0, v3, v2, v1};
        // Start the vertex order at the corner spanning the largest triangle so
        // sliver quads split into well-shaped tris instead of paper-thin ones.
        int best = -1;
        double bestArea = 1e-9;
        for (int i = 0; i < 4; i++) {
            double[] a = vv[i], b = vv[(i + 1) % 4], c2 = vv[(i + 2) % 4];
            double area = len(cross(sub(b, a), sub(c2, a)));
            if (area > bestArea) { bestArea = area; best = i; }
        }
        // Every triangle below the area floor means the quad is a sliver or point, so nothing is
        // emitted.
        if (best < 0) return;
        float[] f = new float[12];
        for (int k = 0; k < 4; k++) {
            double[] q = vv[(best + k) % 4];
            f[k * 3] = (float) q[0];
            f[k * 3 + 1] = (float) q[1];
            f[k * 3 + 2] = (float) q[2];
        }
        // The joint index must already exist in mesh.joints; faces are stored in single precision.
        mesh.joints.get(joint).faces.add(new CreatureMesh.Face(f, color, glow));
    }

    /**
     * Loft a tube along a control polyline. Control points are
     * {x,y,z,rx,ry}; rings are rx wide × ry tall, oriented by a
     * rotation-minimising frame so banked wings and twisted tails stay consistent.
     * Paint is sampled at quad centres (t, normalised s, world centre).
     */
    void loft(int joint, double[][] ctrl, int nRings, Paint paint) {
        loft(joint, ctrl, nRings, quality, paint, false, false);
    }
    void loft(int joint, double[][] ctrl, int nRings, int ns, Paint paint, boolean capS, boolean capE) {
        loftRaw(joint, sample(ctrl, nRings), ns, paint, capS, capE, 0, false);
    }

    /** Like loft but on an already-sampled (and exactly-positioned) ring spine. */
    void loftRaw(int joint, double[][] sp, int ns, Paint paint, boolean capS, boolean capE, double twist, boolean glow) {
        int n = sp.length;
        if (n < 2) return;
        double[][] tangents = new double[n][];
        for (int i = 0; i < n; i++) {
            // End tangents use one-sided differences; interior ones use the central difference
            // across neighbours.
            double[] prev = sp[Math.max(i - 1, 0)], nxt = sp[Math.min(i + 1, n - 1)];
            tangents[i] = norm(new double[]{nxt[0] - prev[0], nxt[1] - prev[1], nxt[2] - prev[2]});
        }
        // Rotation-minimising frame seeded from world up; forcedNrm, when set,
        // replaces the seed for this one loft.
        double[] nrm = Math.abs(tangents[0][1]) > 0.88 ? v(0, 0, -1) : v(0, 1, 0);
        nrm = norm(sub(nrm, mul(tangents[0], dot(nrm, tangents[0]))));
        if (forcedNrm != null) {
            // forcedNrm is cleared after one use so it cannot leak into later lofts.
            nrm = norm(sub(forcedNrm, mul(tangents[0], dot(forcedNrm, tangents[0]))));
            forcedNrm = null;
        }
        if (twist != 0) nrm = rotateAround(nrm, tangents[0], twist);
        double[][][] rings = new double[n][ns][];
        double[][] cen = new double[n][];
        for (int i = 0; i < n; i++) {
            // Projecting the previous normal onto each new tangent's plane carries the frame along
            // without spinning it around the spine.
            if (i > 0) nrm = norm(sub(nrm, mul(tangents[i], dot(nrm, tangents[i]))));
            double[] binr = norm(cross(tangents[i], nrm));
            double[] c = v(sp[i][0], sp[i][1], sp[i][2]);
            cen[i] = c;
            for (int j = 0; j < ns; j++) {
                double a = 2 * Math.PI * j / ns;
                // Cosine pairs with ry along the normal and sine with rx along the binormal, so
                // ring j = 0 sits at the top seam where s is near 0.
                double ca = Math.cos(a) * sp[i][4], sa = Math.sin(a) * sp[i][3];
                rings[i][j] = new double[]{
                        c[0] + nrm[0] * ca + binr[0] * sa,
                        c[1] + nrm[1] * ca + binr[1] * sa,
                        c[2] + nrm[2] * ca + binr[2] * sa};
            }
        }
        for (int i = 0; i < n - 1; i++) {
            double[] mid = mul(add(cen[i], cen[i + 1]), 0.5);
            // t is the segment midpoint in 0..1; with 5 rings the first quad gets 0.125 and the
            // last 0.875.
            double t = (i + 0.5) / (n - 1);
            for (int j = 0; j < ns; j++) {
                int j1 = (j + 1) % ns;
                double[] v0 = rings[i][j], v1 = rings[i][j1], v2 = rings[i + 1][j1], v3 = rings[i + 1][j];
                double s = (j + 0.5) / ns;
                double[] ctr = mul(add(add(v0, v1), add(v2, v3)), 0.25);
                int col = paint.at(t, s, ctr[0], ctr[1], ctr[2]);
                // The mid-segment centre acts as the inside point so every side quad faces
                // outward.
                quad(joint, v0, v1, v2, v3, glow ? col : jit(col), glow, mid);
            }
        }
        // The cap's inward point is the neighbouring ring centre, which turns each end cap to face
        // away from the tube.
        if (capS) cap(joint, rings[0], cen[0], cen[1], paint, 0, glow);
        if (capE) cap(joint, rings[n - 1], cen[n - 1], cen[n - 2], paint, 1, glow);
    }

    private void cap(int joint, double[][] ring, double[] c, double[] inwardPt, Paint paint, double t, boolean glow) {
        int ns = ring.length;
        for (int j = 0; j < ns; j++) {
            double[] v0 = ring[j], v1 = ring[(j + 1) % ns];
            double[] ctr = mul(add(add(v0, v1), c), 1.0 / 3.0);
            int col = paint.at(t, (j + 0.5) / ns, ctr[0], ctr[1], ctr[2]);
            // Passing v1 twice makes each cap piece a triangle fan around the ring centre.
            quad(joint, c, v0, v1, v1, glow ? col : jit(col), glow, inwardPt);
        }
    }

    /** Rotation-minimising frame normals along a sampled spine (unit vectors). */
    static double[][] frames(double[][] sp) {
        int n = sp.length;
        double[][] tg = new double[n][], f = new double[n][];
        for (int i = 0; i < n; i++) {
            double[] prev = sp[Math.max(i - 1, 0)], nxt = sp[Math.min(i + 1, n - 1)];
            tg[i] = norm(new double[]{nxt[0] - prev[0], nxt[1] - prev[1], nxt[2] - prev[2]});
        }
        // Uses the same seeding and transport as loftRaw so normals match an untwisted, unforced
        // loft on the same spine.
        double[] nrm = Math.abs(tg[0][1]) > 0.88 ? v(0, 0, -1) : v(0, 1, 0);
        nrm = norm(sub(nrm, mul(tg[0], dot(nrm, tg[0]))));
        for (int i = 0; i < n; i++) {
            if (i > 0) nrm = norm(sub(nrm, mul(tg[i], dot(nrm, tg[i]))));
            f[i] = nrm;
        }
        return f;
    }

    static double[] rotateAround(double[] vv, double[] axis, double angle) {
        double[] k = norm(axis);
        double ca = Math.cos(angle), sa = Math.sin(angle);
        double[] c = cross(k, vv);
        double d = dot(k, vv) * (1 - ca);
        // Rodrigues rotation of vv about the unit axis by angle radians, right-handed.
        return new double[]{vv[0] * ca + c[0] * sa + k[0] * d, vv[1] * ca + c[1] * sa + k[1] * d, vv[2] * ca + c[2] * sa + k[2] * d};
    }

    /** sin^p taper blob between two points. */
    void blob(int joint, double[] p0, double[] p1, double rx, double ry, double taperPow, int ns, int nr, Paint paint) {
        double[][] ctrl = new double[nr][];
        for (int i = 0; i < nr; i++) {
            // Needs nr of at least 2; nr = 1 divides zero by zero.
            double u = (double) i / (nr - 1);
            // sin(pi*u) is zero at both ends, so the blob closes to the minimum radius at p0 and
            // p1 with no caps.
            double w = Math.pow(Math.sin(Math.PI * u), taperPow);
            double[] c = lerp(p0, p1, u);
            ctrl[i] = new double[]{c[0], c[1], c[2], Math.max(0.0015, rx * w), Math.max(0.0015, ry * w)};
        }
        loftRaw(joint, ctrl, ns, paint, false, false, 0, false);
    }

    void blob(int joint, double[] p0, double[] p1, double rx, double ry, Paint paint) {
        blob(joint, p0, p1, rx, ry, 0.62, quality, 8, paint);
    }

    void ball(int joint, double[] c, double rx, double ry, double rz, Paint paint) {
        // Lofts along world Z from c - rz to c + rz; rz is the half-length here while rx and ry
        // become the ring radii.
        blob(joint, add(c, v(0, 0, -rz)), add(c, v(0, 0, rz)), rx, ry, 0.62, quality, 7, paint);
    }

    /** Ball lofted along z with 8 sides and an explicit glow flag. */
    void ball(int joint, double[] c, double rx, double ry, double rz, Paint paint, boolean glow) {
        int nr = 7;
        double[][] ctrl = new double[nr][];
        for (int i = 0; i < nr; i++) {
            double u = i / (double) (nr - 1);
            double w = Math.pow(Math.sin(Math.PI * u), 0.62);
            ctrl[i] = new double[]{c[0], c[1], c[2] - rz + 2 * rz * u, Math.max(0.0015, rx * w), Math.max(0.0015, ry * w)};
        }
        loftRaw(joint, ctrl, 8, paint, false, false, 0, glow);
    }

    void spike(int joint, double[] base, double[] tip, double[] bend, double baseWidth, int color) {
        spike(joint, base, tip, bend, baseWidth, solid(color), 5, 3);
    }

    void spike(int joint, double[] base, double[] tip, double[] bend, double baseWidth, Paint paint, int ns, int nr) {
        double[] mid = add(lerp(base, tip, 0.5), bend == null ? v(0, 0, 0) : bend);
        double[][] ctrl = {
                {base[0], base[1], base[2], baseWidth, baseWidth},
                {mid[0], mid[1], mid[2], baseWidth * 0.62, baseWidth * 0.62},
                {tip[0], tip[1], tip[2], 0.0015, 0.0015}};
        loftRaw(joint, sample(ctrl, nr), ns, paint, false, false, 0, false);
    }

    void cone(int joint, double[] base, double[] tip, double baseR, int ns, int color) {
        double[] a = norm(sub(tip, base));
        // The helper axis switches when the cone points mostly along Y to keep the cross product
        // away from zero.
        double[] tmp = Math.abs(a[1]) > 0.9 ? v(1, 0, 0) : v(0, 1, 0);
        double[] u = norm(cross(a, tmp));
        double[] bi = cross(a, u);
        double[][] ring = new double[ns][];
        for (int j = 0; j < ns; j++) {
            double ang = 2 * Math.PI * j / ns;
            ring[j] = add(base, add(mul(u, Math.cos(ang) * baseR), mul(bi, Math.sin(ang) * baseR)));
        }
        for (int j = 0; j < ns; j++)
            quad(joint, ring[j], ring[(j + 1) % ns], tip, tip, jit(color), false, base);
    }

    /**
     * Thin faceted leaf: a ridge raised along the spine on one face, optionally
     * mirrored on the other face (darker). Width and ridge height taper toward the tip.
     */
    void leaf(int joint, double[] base, double[] tip, double[] hint, double halfW, double[] bow, double sideH, Paint paint, int nr, boolean sideTris) {
        double[] a = norm(sub(tip, base));
        double[] n = cross(a, hint);
        // A hint parallel to the spine gives a zero cross product, so a slightly tilted up vector
        // replaces it.
        if (len(n) < 1e-6) n = cross(a, v(0, 1, 0.01));
        n = norm(n);
        double[] thk = norm(cross(n, a));
        double[][] c = new double[nr + 1][];
        double[][] zl = new double[nr + 1][], zh = new double[nr + 1][], yr = new double[nr + 1][], yl = new double[nr + 1][];
        for (int i = 0; i <= nr; i++) {
            double u = (double) i / nr;
            // The bow offset follows 4u(1-u): none at base and tip, the full bow vector at the
            // midpoint.
            double[] ci = add(lerp(base, tip, u), mul(bow == null ? v(0, 0, 0) : bow, 4 * u * (1 - u)));
            double hw = halfW * Math.pow(Math.sin(Math.PI * Math.pow(u, 0.75)), 0.8);
            // The base keeps 55% of the half width instead of the sine profile's zero, and the tip
            // closes to zero.
            if (i == 0) hw = halfW * 0.55;
            if (i == nr) hw = 0;
            c[i] = ci;
            zl[i] = sub(ci, mul(n, hw));
            zh[i] = add(ci, mul(n, hw));
            double wing = sideH * (1.0 - u * 0.7);
            yr[i] = add(ci, mul(thk, wing));
            // Without sideTris the lower ridge stays on the spine and the underside quads are not
            // emitted.
            yl[i] = sub(ci, mul(thk, sideTris ? wing : 0));
        }
        for (int i = 0; i < nr; i++) {
            double u = (i + 0.5) / nr;
            double[] cc = c[i];
            int col0 = jit(paint.at(u, 0.25, cc[0], cc[1], cc[2]));
            int col1 = jit(paint.at(u, 0.75, cc[0], cc[1], cc[2]));
            double[] ctr = sub(cc, thk);
            double[] ctr2 = add(cc, thk);
            quad(joint, zl[i], zl[i + 1], yr[i + 1], yr[i], col0, false, ctr);
            quad(joint, yr[i], yr[i + 1], zh[i + 1], zh[i], col1, false, ctr);
            if (sideTris) {
                quad(joint, zl[i], yl[i], yl[i + 1], zl[i + 1], shade(col0, 0.85), false, ctr2);
                quad(joint, yl[i], zh[i], zh[i + 1], yl[i + 1], shade(col1, 0.85), false, ctr2);
            }
        }
    }

    /** Glow patch: a small glowing quad riding the surface, facing along out. */
    void glowPatch(int joint, double[] c, double[] out, double[] up, double w, double h, int color, double lift) {
        double[] o = norm(out), u2 = norm(cross(up, o)), v2 = norm(cross(o, u2));
        // lift tilts the patch by moving its lower edge by lift and its upper edge by 0.4 times
        // lift in opposite directions across the width.
        quad(joint, add(c, add(mul(u2, -w), mul(v2, -h + lift))),
                add(c, add(mul(u2, w), mul(v2, -h - lift))),
                add(c, add(mul(u2, w), mul(v2, h - lift * 0.4))),
                add(c, add(mul(u2, -w), mul(v2, h + lift * 0.4))),
                color, true, sub(c, o));
    }

    void tuft(int joint, double[] base, double[] tip, double halfW, int color) {
        leaf(joint, base, tip, v(0, 1, 0.3), halfW, null, 0.004, solid(color), 1, false);
    }
}
