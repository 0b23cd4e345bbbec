package com.example.jjshikigami.model;

/** Body parts shared by the creature builders: joints, noise, eyes, horns, ears, wings,
 *  jointed chains, paws and hooves, all built from Kit's primitives. */
abstract class Parts extends Kit {
    /** The morphology under the name the canid builder reads it by. */
    final Morphology traits;

    Parts(CreatureMesh mesh, Morphology d, int seedIdx) {
        super(mesh, d, seedIdx);
        // The same object as Kit's morphology, kept under a second name.
        this.traits = d;
    }

    /** Emits the whole body into the mesh. */
    abstract void build();

    /** Appends a joint at (x, y, z) in its parent's frame and returns its index. */
    int J(int parent, double x, double y, double z, int channel, double phase) {
        return mesh.addJoint(parent, x, y, z, channel, phase);
    }

    // ---- noise ----
    /** Integer lattice hash to [0, 1); it depends on its arguments only, so the same pattern seed
     *  gives the same pattern on every body. */
    static double hash(int x, int y, int z, int seed) {
        // The int products wrap on overflow, which is part of the mixing.
        int h = x * 374761393 + y * 668265263 + z * 1440662683 + seed * 1274126177;
        h = (h ^ (h >>> 13)) * 1103515245;
        // Dropping the sign bit and dividing by 2^31 keeps the result in [0, 1).
        return ((h ^ (h >>> 16)) & 0x7FFFFFFF) / 2147483648.0;
    }

    /** 3-D value noise in [0, 1]: the lattice hashes blended with smoothstep weights. */
    static double vnoise(double x, double y, double z, int seed) {
        // floor rather than a cast, so negative coordinates fall in the lower cell: -0.5 goes to
        // -1.
        int ix = (int) Math.floor(x), iy = (int) Math.floor(y), iz = (int) Math.floor(z);
        double fx = smooth(0, 1, x - ix), fy = smooth(0, 1, y - iy), fz = smooth(0, 1, z - iz), r = 0;
        // The eight corner weights add up to 1, so the blend stays within the hashes' range.
        for (int c = 0; c < 8; c++) {
            int a = c & 1, b = (c >> 1) & 1, e = c >> 2;
            r += hash(ix + a, iy + b, iz + e, seed)
                    * (a == 1 ? fx : 1 - fx) * (b == 1 ? fy : 1 - fy) * (e == 1 ? fz : 1 - fz);
        }
        return r;
    }

    // ---- paths ----
    /** The point of a control path at u, 0 at its first row and 1 at its last. */
    static double[] at(double[][] path, double u) {
        // The rows are indexed 0 to length - 1: u = 0.5 on a 4-row path asks cr for 1.5.
        return cr(path, u * (path.length - 1));
    }

    /** A horn or antler lofted along {x,y,z,rx,ry} rows; the rows' own radii taper it. */
    void hornPath(int joint, double[][] path, int nRings, Paint paint) {
        loft(joint, path, nRings, paint);
    }

    /**
     * A jointed tube (tail, trunk, tongue, tendril, serpent body) along ctrl, given in the parent's
     * frame. It is cut into nSeg links of rings rings each; every link is a joint on the previous
     * one, at the start of its stretch, driven by channel with its phase k later than the link
     * before, so the sway runs down the chain. Writes the chain's end point, in the frame of the
     * last link, into tipOut and returns that last link.
     */
    int chain(int parent, double[][] ctrl, int nSeg, int rings, int sides, Paint paint,
              int channel, double phase, double k, double[] tipOut) {
        // nSeg * rings + 1 samples, so link s runs from sample s * rings to (s + 1) * rings and
        // neighbouring links share a sample.
        double[][] sp = sample(ctrl, nSeg * rings + 1);
        // Each link starts from the normal the whole spine carries there, so the rings don't twist at
        // the seams.
        double[][] nrm = frames(sp);
        double[] o = v(0, 0, 0);
        int j = parent;
        for (int s = 0; s < nSeg; s++) {
            double[] p = sp[s * rings];
            // A joint sits in its parent's frame, so its offset is taken from the previous link's
            // start, not the chain's origin.
            j = J(j, p[0] - o[0], p[1] - o[1], p[2] - o[2], channel, phase + s * k);
            // o advances only after the joint is placed; the ring points below are taken relative
            // to this link's start.
            final double[] off = o = v(p[0], p[1], p[2]);
            double[][] seg = new double[rings + 1][];
            for (int i = 0; i <= rings; i++) {
                double[] q = sp[s * rings + i];
                seg[i] = new double[]{q[0] - off[0], q[1] - off[1], q[2] - off[2], q[3], q[4]};
            }
            final int link = s;
            // Set just before loftRaw, which builds this link from the spine's normal at its first
            // sample.
            forcedNrm = nrm[s * rings];
            // Paint sees t along the whole chain and the point in the parent's frame, so patterns
            // run on across the links.
            loftRaw(j, seg, sides, (t, c, x, y, z) -> paint.at((link + t) / nSeg, c, x + off[0], y + off[1], z + off[2]),
                    false, s == nSeg - 1, 0, false);
        }
        // The tip is expressed relative to the last link's start, the frame of the returned joint.
        double[] e = sp[sp.length - 1];
        tipOut[0] = e[0] - o[0];
        tipOut[1] = e[1] - o[1];
        tipOut[2] = e[2] - o[2];
        return j;
    }

    // ---- head parts ----
    /**
     * An eye at pos looking along dir: a dark socket, a glowing iris and a pupil in front of it.
     * k narrows the pupil from round (0) toward a slit (1).
     */
    void eye(int joint, double[] pos, double[] dir, double r, int glowColor, int pupilColor, double k) {
        double[] o = norm(dir);
        // The socket is set back r along dir, so its front surface meets pos.
        ball(joint, sub(pos, mul(o, r)), r, r, r, solid(shade(pupilColor, 1.3)));
        // The glow sits 0.004 in front of the socket and the pupil 0.008, so each draws over the
        // layer below.
        glowPatch(joint, add(pos, mul(o, 0.004)), o, v(0, 1, 0), r * 0.8, r * 0.8, glowColor, 0);
        double[] u = norm(cross(v(0, 1, 0), o)), w = norm(cross(o, u)), c = add(pos, mul(o, 0.008));
        // Pupil half width runs from 0.4r at k = 0 to 0.06r at k = 1; half height stays 0.5r.
        double pw = r * (0.06 + 0.34 * (1 - clamp(k, 0, 1))), ph = r * 0.5;
        quad(joint, add(c, add(mul(u, -pw), mul(w, -ph))), add(c, add(mul(u, pw), mul(w, -ph))),
                add(c, add(mul(u, pw), mul(w, ph))), add(c, add(mul(u, -pw), mul(w, ph))), pupilColor, false, sub(c, o));
    }

    /** Horn paths for the right side, rows {x, y, z, radius} with x, y, z in horn lengths and the
     *  radius in root radii; shape 4 is one central horn. */
    private static final double[][][] HORN = {
            {},
            // 1: short pair curving back
            {{0, 0, 0, 1}, {0.15, 0.55, 0.15, 0.7}, {0.2, 0.95, 0.45, 0.05}},
            // 2: ram's curl, out, back and down around
            {{0, 0, 0, 1}, {0.25, 0.35, 0.2, 0.9}, {0.45, 0.25, 0.55, 0.75}, {0.55, -0.15, 0.5, 0.55},
                    {0.5, -0.3, 0.15, 0.35}, {0.4, -0.1, -0.05, 0.05}},
            // 3: long, swept straight back
            {{0, 0, 0, 1}, {0.1, 0.3, 0.3, 0.75}, {0.15, 0.5, 0.8, 0.4}, {0.1, 0.55, 1.2, 0.05}},
            // 4: one horn rising forward from the brow
            {{0, 0, 0, 1.4}, {0, 0.5, -0.3, 0.8}, {0, 0.9, -0.45, 0.05}},
            // 5: out sideways, then up (bull)
            {{0, 0, 0, 1.1}, {0.45, 0.05, 0, 0.85}, {0.7, 0.35, -0.05, 0.5}, {0.6, 0.7, -0.1, 0.05}},
            // 6: hooked down past the jaw
            {{0, 0, 0, 1}, {0.25, -0.1, -0.1, 0.8}, {0.3, -0.45, -0.3, 0.5}, {0.15, -0.6, -0.55, 0.05}},
            // 7: great horns rising and curving forward, with a side tine
            {{0, 0, 0, 1.3}, {0.3, 0.3, 0.1, 1}, {0.45, 0.75, 0, 0.7}, {0.35, 1.15, -0.3, 0.4}, {0.15, 1.3, -0.55, 0.05}}};

    /**
     * A pair of horns (one for shape 4) rooted width to each side of base; width sets their size,
     * length stretches them, and the tips turn to accent. Shape 0 is none.
     */
    void horns(int joint, int shape, double[] base, double width, double length, Paint paint, int accent) {
        // Shapes outside 1..7 draw nothing.
        if (shape <= 0 || shape >= HORN.length) return;
        // Width 0.1 at length 1 gives horns 0.35 long with a 0.045 root radius.
        double hl = width * 3.5 * length, r = width * 0.45;
        // The tip turns to accent over the last quarter of the horn.
        Paint p = (t, s, x, y, z) -> mix(paint.at(t, s, x, y, z), accent, smooth(0.75, 1.0, t));
        // Shape 4 runs once, on the centre line; every other shape draws a right horn and a
        // mirrored left one.
        for (int sd = shape == 4 ? 1 : -1; sd <= 1; sd += 2) {
            double[][] rows = HORN[shape], path = new double[rows.length][];
            for (int i = 0; i < rows.length; i++) {
                // Shape 4 is not pushed out by width, so its root stays on base.
                double[] q = v((shape == 4 ? 0 : width) + rows[i][0] * hl, rows[i][1] * hl, rows[i][2] * hl);
                q = add(base, sd < 0 ? mirrorX(q) : q);
                path[i] = new double[]{q[0], q[1], q[2], r * rows[i][3], r * rows[i][3]};
            }
            // Four rings per control row, so longer paths stay as smooth as short ones.
            hornPath(joint, path, 4 * rows.length, p);
            if (shape == 7) {
                // The side tine branches 45% of the way along the path and points outward on each
                // side.
                double[] m = at(path, 0.45);
                spike(joint, v(m[0], m[1], m[2]), add(v(m[0], m[1], m[2]), v(sd * 0.35 * hl, 0.15 * hl, 0.1 * hl)),
                        null, r * 0.5, solid(accent), 5, 2);
            }
        }
    }

    /** Ear direction (right side), length and half width in ear widths, per shape. */
    private static final double[][] EAR = {
            {0.35, 1, 0.1, 2.4, 0.55},    // 0: pointed, upright
            {0.5, 1, 0.15, 1.5, 0.7},     // 1: short and round
            {0.8, 0.8, 0.25, 2.6, 0.5},   // 2: long, leaning out
            {0.6, -0.6, 0.1, 2.2, 0.6},   // 3: hanging
            {1, 0.1, 0.2, 1.0, 0.55},     // 4: short, straight out to the side
            {0.4, 1, 0.05, 1.7, 0.75}};   // 5: broad cat's ear with a tuft

    /** A pair of ears rooted width to each side of base: an outer leaf in color and a smaller
     *  inner one in innerColor; length stretches them. */
    void ears(int joint, int shape, double[] base, double width, double length, int color, int innerColor) {
        // Any shape number is accepted and wraps into the six entries.
        double[] e = EAR[Math.floorMod(shape, EAR.length)];
        for (int sd = -1; sd <= 1; sd += 2) {
            // Ear length is width * e[3] * length along the shape's direction.
            double[] dir = mul(norm(v(e[0], e[1], e[2])), width * e[3] * length);
            double[] root = v(width, 0, 0);
            if (sd < 0) { dir = mirrorX(dir); root = mirrorX(root); }
            root = add(base, root);
            double[] tip = add(root, dir);
            leaf(joint, root, tip, v(0, 0, -1), width * e[4], v(0, 0, width * 0.15), width * 0.08,
                    solid(color), 3, true);
            // The inner leaf sits just in front of the outer one and reaches 80% of the way to the
            // tip.
            double[] front = add(root, v(0, 0, -width * 0.06));
            leaf(joint, front, lerp(front, add(tip, v(0, 0, -width * 0.06)), 0.8), v(0, 0, -1), width * e[4] * 0.6,
                    v(0, 0, width * 0.12), width * 0.03, solid(innerColor), 2, false);
            if (shape == 5) tuft(joint, tip, add(tip, mul(norm(dir), width * 0.5)), width * 0.12, color);
        }
    }

    // ---- limbs ----
    /**
     * A wing rooted at (x, y, z) on its own joint, flapping on the roll channel toward side: an arm
     * of counter-shaded bone and two rows of feathers trailing back from it. Style 0 spreads it out
     * sideways, style 1 hangs it folded down along the flank; tilt raises the span by that angle.
     */
    void wing(int joint, double x, double y, double z, int side, double span, int style,
              int color, int dark, int accent, double tilt) {
        // side is passed as the wing joint's phase.
        int w = J(joint, x, y, z, 5, side);
        // The folded wing's arm runs back along the flank and its feathers hang down from it.
        double[] out = rotateAround(norm(style == 1 ? v(0.3, -0.4, 1) : v(1, 0, 0.35)), v(0, 0, 1), tilt);
        // The left wing mirrors the right's direction.
        if (side < 0) out = mirrorX(out);
        double[] back = style == 1 ? v(0, -1, 0.4) : v(0, -0.1, 1), plane = cross(out, back);
        // The elbow sits at 45% of the span, raised 6% of it.
        double[] elbow = add(mul(out, span * 0.45), v(0, 0.06 * span, 0)), tip = mul(out, span);
        double[][] arm = {{0, 0, 0, 0.05 * span, 0.06 * span},
                {elbow[0], elbow[1], elbow[2], 0.035 * span, 0.04 * span},
                {tip[0], tip[1], tip[2], 0.012 * span, 0.012 * span}};
        loft(w, arm, 8, 6, counter(color, dark), false, true);
        int n = 8;
        for (int i = 0; i < n; i++) {
            double u = (i + 0.5) / n;
            // The feather root walks the arm's three rows; its direction turns from back toward
            // out, from about 0.15 at the root to 0.59 at the tip.
            double[] root = cr(arm, u * 2), dir = norm(lerp(back, out, 0.15 + 0.5 * u * u));
            double[] r = v(root[0], root[1], root[2]);
            double len = span * (0.45 + 0.4 * u);
            leaf(w, r, add(r, mul(dir, len)), plane, span * 0.07, null, 0.006,
                    fade(color, i % 3 == 2 ? accent : dark), 3, true);
            // coverts: a shorter row over the roots
            leaf(w, add(r, v(0, 0.01, 0)), add(r, mul(dir, len * 0.45)), plane, span * 0.06, null, 0.006,
                    solid(color), 2, true);
        }
    }

    /**
     * A paw standing on pos: a pad of the given height whose sole rests on pos, toes fanned k
     * radians apart around the front, each with a claw clawLen long.
     */
    void paw(int joint, double[] pos, double width, double k, double height, Paint paint,
             int clawColor, int toes, double clawLen) {
        // The pad is centred half its height above pos, so its sole rests on pos.
        ball(joint, add(pos, v(0, height * 0.5, 0)), width, height * 0.5, width * 1.2, paint);
        for (int t = 0; t < toes; t++) {
            // Toes fan symmetrically about straight ahead (-z): four toes sit at -1.5k, -0.5k,
            // 0.5k and 1.5k.
            double[] dir = rotateAround(v(0, 0, -1), v(0, 1, 0), (t - (toes - 1) * 0.5) * k);
            double[] toe = add(pos, add(mul(dir, width * 1.0), v(0, height * 0.35, 0)));
            ball(joint, toe, width * 0.35, height * 0.35, width * 0.4, paint);
            double[] cb = add(toe, mul(dir, width * 0.3));
            // Each claw reaches clawLen forward and dips 0.3 of the pad height.
            spike(joint, cb, add(cb, add(mul(dir, clawLen), v(0, -height * 0.3, 0))), null, width * 0.15,
                    solid(clawColor), 4, 2);
        }
    }

    /** A hoof standing on pos: width wide, length long front to back and height tall, in color
     *  with the sole in soleColor. */
    void hoof(int joint, double[] pos, double width, double length, double height, int color, int soleColor) {
        double cy = pos[1] + height * 0.5;
        // Rows run from the back (+z) to the front (-z), which is narrower and sits a tenth of the
        // height lower.
        loft(joint, new double[][]{
                {pos[0], cy, pos[2] + length * 0.5, width * 0.4, height * 0.45},
                {pos[0], cy, pos[2], width * 0.5, height * 0.5},
                {pos[0], cy - height * 0.1, pos[2] - length * 0.5, width * 0.35, height * 0.35}},
                5, 10, counter(color, soleColor), true, true);
    }
}
