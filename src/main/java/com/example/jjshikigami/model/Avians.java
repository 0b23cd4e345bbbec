/*
 * Builds a bird-like creature into the mesh: a countershaded, flecked body loft, a neck, and a
 * head with one of three beaks and a crest. It adds a chest ruff, one or two wing layers per side,
 * two jointed legs, one of three tail styles and glowing patches on the flanks. Proportions and
 * colors come from the values read from d, and variants come from its pick and chance draws. The
 * head and leg joints are made with channel values that the renderer's head-tracking and gait
 * cases use, while most other parts attach to joint 0.
 */
package com.example.jjshikigami.model;

/** Winged, feathered bodies. */
final class Avians extends Parts {

    Avians(CreatureMesh mesh, Morphology morph) {
        super(mesh, morph, 59);
    }

    void build() {
        // ---- parameters (seed-shaped) ----
        double bulk   = d.bulk;
        int coat  = d.coat, coat2 = d.coat2, dark = d.dark, acc = d.accent, glow = d.glow;

        // ---- plumage paint: countershaded body with flecks ----
        Kit.Paint plume = (uu, v, x, y, z) -> {
            // vc is 0 on the spine seam and 1 on the belly, halfway round the cross-section.
            double vc = Math.min(v, 1 - v) * 2;                          // spine line to belly line
            // The smooth step from 0.35 to 0.8 of vc sets how far toward coat2 the color goes;
            // points with z at or above 0.2, toward the tail, get only half of that blend.
            int c = mix(coat, coat2, smooth(0.35, 0.8, vc) * (z < 0.2 ? 1.0 : 0.5));
            // The noise is sampled at nine times the coordinate scale, so the flecks stay small
            // compared with the body.
            double n = vnoise(x * 9, y * 9, z * 9, 3);
            // Flecks only appear away from the belly (vc < 0.7) where the noise runs high.
            if (vc < 0.7 && n > 0.72) c = mix(c, dark, 0.6);            // flecking
            return c;
        };

        // ---- body ----
        double beg = 0.5 * d.leg + 0.22; // body height above the ground
        // Five rings run from the chest at z -0.40 back to the tail root at z 0.62; the last two
        // values of each row scale with bulk, and the final ring narrows to 0.08/0.10 of bulk.
        loft(0,
            new double[][]{
                {0, beg + 0.45, -0.40, 0.20*bulk, 0.24*bulk},
                {0, beg + 0.30, -0.22, 0.34*bulk, 0.40*bulk},
                {0, beg + 0.12,  0.05, 0.37*bulk, 0.42*bulk},
                {0, beg,         0.38, 0.27*bulk, 0.30*bulk},
                {0, beg - 0.06,  0.62, 0.08*bulk, 0.10*bulk},
            }, 16, 12, plume, true, true);

        // ---- neck ----
        loft(0, new double[][]{
            {0, beg + 0.30, -0.24, 0.20*bulk, 0.22*bulk},
            {0, beg + 0.62, -0.42, 0.15*bulk, 0.17*bulk},
            {0, beg + 0.86, -0.50, 0.13*bulk, 0.14*bulk},
        }, 6, 10, plume, false, false);

        // ---- head ----
        int head = J(0, 0, beg + 0.92, -0.52, 3, 0);
        // The head joint uses channel 3, the renderer's head-tracking case, and the head is sized
        // by d.head.
        head(head, d.head, plume);

        // ---- chest ruff: a row of small feathers across the front ----
        for (int i = 0; i < 14; i++) {
            // t runs from -6.5/7 to 6.5/7 (about ±0.93) across the 14 feathers, symmetric about
            // the gap between feathers 6 and 7.
            double t = (i - 6.5) / 7.0;
            // Roots curve with |t|: the middle feathers sit highest and up to 0.08 further
            // forward, and the end feathers drop about 0.093 lower.
            double[] root = v(t * 0.22 * bulk, beg + 0.42 - Math.abs(t) * 0.1, -0.36 - (1.0 - Math.abs(t)) * 0.08);
            // Each feather hangs 0.22 to just under 0.30 below its root, with a random extra
            // length, and every third one (i = 0, 3, 6, …) takes the accent color.
            leaf(0, root, add(root, v(t * 0.1, -0.22 - rnd.nextDouble() * 0.08, -0.04)), v(0, 0, -1), 0.06,
                    v(0, 0, -0.02), 0.006, solid(i % 3 == 0 ? acc : coat2), 2, false);
        }

        // ---- wings: one or two layers each side ----
        int hanging = d.chance(2, 20) ? 1 : 0;
        // hanging is drawn once, before the loop, so both sides match; the second-layer chance
        // inside the loop is drawn per side, so that layer can appear on one side only.
        double wing = 0.95 * bulk;
        for (int s : new int[]{-1, 1}) {
            wing(0, s * 0.24 * bulk, beg + 0.36,  -0.12, s, wing, hanging, coat,
                    dark, acc, 0.08);
            // The second layer sits lower and further back, at 0.65 of the span, with its coat
            // mixed 40% toward dark.
            if (d.chance(3, 40)) // some have a smaller second layer below
                wing(0, s * 0.20 * bulk, beg + 0.20,  0.08, s, wing * 0.65, hanging,
                        mix(coat, dark, 0.4), dark, acc, -0.10);
        }

        // ---- legs ----
        for (int s : new int[]{-1, 1}) {
            side = s;
            // Phases 0 and 3.14 put the two legs about half a cycle apart in the renderer's gait.
            leg(s * 0.17 * bulk, beg - 0.02, 0.08, s > 0 ? 0 : 3.14, plume);
        }

        // ---- tail feathers ----
        tail(beg);

        // ---- tattoo: chest / wing patches ----
        for (int i = 0; i < 6; i++) {
            // t steps 0, 0.2, … 1, so the six patch pairs run 0.40 down and 0.40 back along each
            // flank, and the sign of the last argument alternates.
            double t = i / 5.0;
            for (int s : new int[]{-1, 1})
                glowPatch(0, v(s * (0.30*bulk - 0.03*t*0), beg + 0.36 - t * 0.40, -0.20 + t * 0.40),
                        v(s, 0.1, 0), v(0, 1, 0), 0.010, 0.06, glow, i % 2 == 0 ? 0.05 : -0.05);
        }
    }

    /** Feathered head + beak — three beak shapes, crest, eyes. */
    void head(int j, double s, Kit.Paint body) {
        int dk = d.dark, glow = d.glow, bone = d.bone;
        Kit.Paint hp = (uu, v, x, y, z) ->
                mix(d.coat, d.coat2, smooth(0.1, -0.2, z) * 0.6);
        ball(j, v(0, 0, 0), 0.19*s, 0.18*s, 0.20*s, hp);

        int beak = d.pick(0, 3);               // three beak shapes
        // bl is the beak length, 0.30, or 0.42 for beak 1.
        double bl = 0.30 + (beak == 1 ? 0.12 : 0);
        // Beak 2 uses its own profile that ends lower at -0.08*s; beaks 0 and 1 share a profile
        // scaled by bl, and beak 1 also pulls the tip back to 0.9 of its length.
        if (beak == 2)
            loft(j, new double[][]{
                {0, -0.020*s, -0.14*s, 0.090*s, 0.08*s},
                {0, -0.040*s, -0.30*s, 0.075*s, 0.09*s},
                {0, -0.020*s, -0.50*s, 0.050*s, 0.075*s},
                {0, -0.080*s, -0.58*s, 0.002,   0.002},
            }, 7, 8, solid(bone), false, false);
        else
            loft(j, new double[][]{
                {0, -0.020*s, -0.14*s, 0.090*s, 0.08*s},
                {0, -0.040*s, -bl*0.6*s, 0.060*s, 0.07*s},
                {0, -0.100*s, -bl*s,   0.030*s, 0.05*s},
                {0, -0.200*s, -bl*s*(beak == 1 ? 0.9 : 1.0) - 0.02, 0.002, 0.002},
            }, 7, 8, solid(bone), false, false);

        // lower jaw
        loft(j, new double[][]{
            {0, -0.100*s, -0.12*s, 0.060*s, 0.030*s},
            {0, -0.130*s, -bl*0.6*s, 0.045*s, 0.030*s},
            {0, -0.120*s, -bl*0.85*s, 0.002, 0.002},
        }, 4, 6, solid(shade(bone, 0.85)), false, false);

        // eyes + brow spikes
        for (int sn : new int[]{-1, 1}) {
            // Eyes and brow spikes are mirrored by sn, which flips x and the eyes' sideways
            // facing.
            eye(j, v(sn * 0.12 * s, 0.04 * s, -0.14 * s), v(sn * 0.6, 0.05, -0.8),
                    0.06 * s, glow, dk, 0.5);
            spike(j, v(sn * 0.06 * s, 0.10 * s, -0.16 * s),
                    v(sn * 0.18 * s, 0.12 * s, -0.20 * s), v(0, 0.01, 0), 0.030 * s, solid(dk), 5, 2);
        }

        // crest / tuft
        int crest = d.pick(1, 3);
        // Crest 0 fans four quills per side that reach further back and lower with each step; the
        // second quill (i == 1) takes the accent color.
        if (crest == 0) { // quills on both sides
            for (int sn : new int[]{-1, 1}) for (int i = 0; i < 4; i++)
                leaf(j, v(sn * (0.06 + i * 0.020) * s, 0.16 * s, (-0.02 + i * 0.07) * s),
                        v(sn * (0.10 + i * 0.05) * s, (0.42 - i * 0.05) * s, (0.10 + i * 0.14) * s),
                        v(1, 0, 0), 0.035 * s, v(0, 0, 0.03), 0.006,
                        solid(i == 1 ? d.accent : dk), 2, true);
        } else if (crest == 1) {           // horns
            // Any crest value other than 0 or 1 gives a midline ridge of five quills, tallest at i
            // = 2, alternating accent and dark.
            horns(j, 1, v(0, 0.15*s, 0), 0.08*s, 0.80*s, solid(bone), d.accent);
        } else // ridge of quills along the crown
            for (int i = 0; i < 5; i++)
                leaf(j, v(0, 0.17 * s, (-0.10 + i * 0.06) * s),
                        v(0, (0.38 - Math.abs(i - 2) * 0.05) * s, (0.00 + i * 0.12) * s),
                        v(1, 0, 0), 0.035 * s, v(0, 0, 0.03), 0.006,
                        solid(i % 2 == 0 ? d.accent : dk), 2, true);
    }

    /** Two-segment leg ending in a clawed foot. */
    void leg(double mx, double yt, double z, double phase, Kit.Paint body) {
    // s equals the hip height, so the leg segments scale with how high the body sits: the knee is
    // 0.30*s below the hip and the foot 0.70*s below the knee.
    int hip = J(0, mx, yt, z, 1, phase); double s = yt;
    ball(hip, v(0, -0.05, 0), 0.17, 0.22, 0.22, body);
    loft(hip, new double[][]{{0, -0.10, 0, 0.09, 0.10}, {0, -0.30*s, -0.14, 0.055, 0.06}}, 4, 9, solid(d.coat), false, false);
    // The knee joint sits at the end of the thigh loft, so the shin starts where the thigh ends;
    // it uses channel 2, so it bends one way only.
    int knee = J(hip, 0, -0.30 * s, -0.14, 2, phase);
    loft(knee, new double[][]{{0, 0, 0, 0.055, 0.06}, {0, -0.35 * s, 0.12, 0.04, 0.042},
                {0, -0.70 * s + 0.03, 0.0, 0.036, 0.038}}, 5, 8, solid(d.bone), false, false);
    // foot: three toes + hallux, each a tapered claw
    double[] foot = v(0, -0.70 * s + 0.03, 0);
    // Three forward toes at x -0.08, 0 and 0.08, each ending in a dark claw that runs out to z
    // about -0.37.
    for (int t = 0; t < 3; t++) {
        double tx = (t - 1) * 0.08;
        loft(knee, new double[][]{{foot[0], foot[1], foot[2], 0.03, 0.03},
                {tx * 0.6, -0.70 * s + 0.015, -0.14, 0.026, 0.026}, {tx, -0.70 * s + 0.010, -0.27, 0.020, 0.020}},
                4, 6, solid(d.bone), false, false);
        spike(knee, v(tx, -0.70 * s + 0.02, -0.26), v(tx * 1.05, -0.70 * s - 0.0, -0.37),
                v(0, -0.03, 0), 0.022, solid(d.dark), 4, 3);
    }
    // The hallux points backward to z 0.16 from the same foot point, with its claw reaching z
    // 0.26.
    loft(knee, new double[][]{{foot[0], foot[1], foot[2], 0.03, 0.03},
            {0, -0.70 * s + 0.010, 0.16, 0.022, 0.022}}, 3, 6, solid(d.bone), false, false);
    spike(knee, v(0, -0.70 * s + 0.01, 0.15), v(0, -0.70 * s + 0.01, 0.26), v(0, -0.03, 0), 0.020, solid(d.dark), 4, 3);
}

    /** Tail: a fan of feathers, a pair of trailing streamers, or a single banded plume with spines. */
    void tail(double beg) {
        int style = d.pick(4, 3);
        double[] tip = v(0, beg - 0.02, 0.55);
        if (style == 0) { // fan of feathers
            int n = 5 + d.pick(5, 4);
            for (int i = 0; i < n; i++) {
                // The spread angles are centered on zero and 0.22 radians apart; n = 5 gives
                // -0.44, -0.22, 0, 0.22 and 0.44, and each tip lands sin(spread)*0.95 sideways and
                // cos(spread) back.
                double spread = (i - (n - 1) / 2.0) * 0.22;
                // k is an effectively final copy for the lambda; even feathers blend toward the
                // accent and odd ones toward dark as uu goes from 0.3 to 1.
                final int k = i;
                leaf(0, tip, add(tip, v(Math.sin(spread) * 0.95, -0.12 - Math.abs(spread) * 0.10, Math.cos(spread) * 1.0)),
                        v(0, 1, 0), 0.11, v(0, 0.05, 0), 0.006, (uu, v, x, y, z) -> mix(d.coat, k % 2 == 0 ? d.accent : d.dark, smooth(0.3, 1.0, uu)), 3, true);
            }
        } else if (style == 1) { // pair of streamers
            // The two streamers are mirrored through s on x only, so both fall and trail back
            // equally.
            for (int s : new int[]{-1, 1}) {
                double[] base2 = v(0, 0, 0);
                // mirrored on each side
                chain(0, new double[][]{{s*0.05, tip[1], tip[2], 0.05, 0.020}, {s*0.20, tip[1] - 0.10, tip[2] + 0.50, 0.09, 0.012},
                            {s*0.35, tip[1] - 0.35, tip[2] + 1.00, 0.10, 0.010},
                            {s*0.20, tip[1] - 0.75, tip[2] + 1.40, 0.020, 0.005}}, 5, 3, 6, solid(d.accent), 4, s, 0.7, base2);
            }
        } else { // banded plume with spines
            double[] base2 = v(0, 0, 0);
            // floor(uu*10) alternates dark and coat, giving ten bands along the plume.
            int root = chain(0, new double[][]{{0, tip[1], tip[2], 0.08, 0.080}, {0, tip[1]-0.10, tip[2]+0.40, 0.07, 0.070},
                        {0, tip[1]-0.25, tip[2]+0.80, 0.06, 0.060}, {0, tip[1]-0.15, tip[2]+1.20, 0.05, 0.050},
                        {0, tip[1]+0.05, tip[2]+1.50, 0.010, 0.010}}, 5, 3, 8,
                    (uu, v, x, y, z) -> (Math.floor(uu*10)%2==0 ? d.dark : d.coat), 4, 0.0, 0.8, base2);
            // Five bone spikes are attached to the chain's returned joint, each step moving 0.05
            // along -z from base2.
            for (int i = 0; i < 5; i++) spike(root, add(base2, v(0, 0, -0.05*i)), add(base2, v(0, 0.1, -0.05*i+0.1)), null, 0.03, solid(d.bone), 4, 2);
        }
    }
}
