/*
 * Builds four hoofed body shapes from the morphology d. build() sends lineage 6 to elephant(), 8
 * to deer() and 9 to ox(), and any other value to rabbit(). Each builder first sets the shared
 * fields girth, length, legH and yBody from d, then lofts a spine. It takes a head anchor from J
 * and passes it to the matching head method, and it adds legs, a tail and optional crests or glow
 * marks. Deer, ox and elephant legs all go through leg(), while rabbit() builds its own legs
 * inline. The Paint lambdas colour each part from s, t and position, and several lambdas capture a
 * marking choice that is drawn once per build.
 */
package com.example.jjshikigami.model;

/** Hoofed quadrupeds — lineages 6 (elephant), 8 (deer), 9 (ox) and the rabbit fallback. */
final class Hoofed extends Parts {
    /**
     * Copied from d.lineage once in the constructor, so build() dispatches on the value d held at
     * construction.
     */
    final int lineage;

    /**
     * Each builder assigns these at its start from d.bulk, d.len and d.leg, and later steps in the
     * same builder read them. rabbit() never assigns legH and sizes its legs from yBody instead.
     */
    double girth, length, legH, yBody;

    Hoofed(CreatureMesh mesh, Morphology d) {
        super(mesh, d, 47);
        lineage = d.lineage;
    }

    void build() {
        // Lineages 6, 8 and 9 get dedicated builders. Every other value, including negatives and
        // zero, reaches rabbit().
        switch (lineage) {
            case 6 -> elephant();
            case 8 -> deer();
            case 9 -> ox();
            default -> rabbit();
        }
    }

    /**
     * One leg hanging from a hip joint at (x, hipY, z). build 0 is slender, 1 is heavy,
     * 2 is an elephant column; hind legs bend backwards at the hock.
     */
    void leg(double x, double hipY, double z, double sc, boolean hind, int build,
             Kit.Paint upper, Kit.Paint lower, double phase) {
        // hip anchors the upper segment, and every later segment hangs from an anchor built on it.
        // phase is passed unchanged to each J call in this method.
        int hip = J(0, x, hipY, z, 1, phase);
        // The elephant branch returns early, so for build 2 the hind flag and hoofH play no part.
        if (build == 2) {
            // Elephant legs: big column on a broad round foot with nails.
            double[][] col = {
                    {0, 0.12, 0.00, 0.26 * sc, 0.27 * sc},
                    {0, -0.30 * hipY, 0.00, 0.21 * sc, 0.22 * sc},
                    {0, -0.50 * hipY, 0.00, 0.19 * sc, 0.20 * sc},
            };
            // The column's first ring is 0.12 above the hip point and is not scaled by hipY, so it
            // reaches up into the body. Its last ring, at -0.50·hipY, is where the knee anchor is
            // placed.
            loft(hip, col, 6, 12, upper, false, false);
            // The knee offset of 0.50·hipY plus the foot centre's 0.50·hipY below the knee add up
            // to hipY. For an elephant hip of about 1.5, each is about 0.75.
            int knee = J(hip, 0, -0.50 * hipY, 0, 2, phase);
            ball(knee, new double[]{0, 0.0, 0.0}, 0.2 * sc, 0.2 * sc, 0.2 * sc, lower);
            double[][] shin = {
                    {0, 0.0, 0.00, 0.19 * sc, 0.20 * sc},
                    {0, -0.40 * hipY, 0.00, 0.185 * sc, 0.19 * sc},
                    {0, -0.46 * hipY, 0.00, 0.20 * sc, 0.21 * sc},
            };
            loft(knee, shin, 5, 12, lower, false, false);
            double[] footC = new double[]{0, -0.50 * hipY, -0.01};
            // The foot blob runs from footC plus (0.07·sc, 0.20·sc) in y and z to footC plus
            // (0.07·sc, -0.22·sc), with a 0.24·sc radius. It therefore reaches slightly further
            // toward -z, the side the nails are on.
            blob(knee, add(footC, new double[]{0, 0.07 * sc, 0.20 * sc}),
                    add(footC, new double[]{0, 0.07 * sc, -0.22 * sc}), 0.24 * sc, 0.075 * sc, 0.45, 12, 5, lower);
            // Nails along the front of the foot.
            for (int nail = 0; nail < 4; nail++) {
                // (nail - 1.5)·0.105·sc gives -0.1575, -0.0525, 0.0525 and 0.1575 times sc, which
                // is symmetric about the centre. The tip x of a·1.1 splays each nail slightly
                // outward.
                double a = (nail - 1.5) * 0.105 * sc;
                cone(knee, add(footC, new double[]{a, 0.06 * sc, -0.20 * sc}),
                        add(footC, new double[]{a * 1.1, 0.03 * sc, -0.265 * sc}),
                        0.04 * sc, 4, d.bone);
            }
            return;
        }
        // Heavy legs (build 1) get 0.1·sc and slender legs 0.075·sc. For example, an ox fore leg
        // with sc 1.83 gets a hoof height of 0.183.
        double hoofH = (build == 1 ? 0.1 : 0.075) * sc;
        if (!hind) {
            // Fore leg: straight down to the hoof.
            double[][] upperArm = {
                    {0, 0.10, -0.01, 0.16 * sc, 0.21 * sc},
                    {0, -0.17 * hipY, 0.00, 0.105 * sc, 0.135 * sc},
                    {0, -0.30 * hipY, 0.03, 0.075 * sc, 0.085 * sc},
            };
            loft(hip, upperArm, 6, 10, upper, false, false);
            // The knee anchor sits exactly at the last upperArm ring, so the shin starts where the
            // arm ends, and the ball that follows covers the seam.
            int knee = J(hip, 0, -0.30 * hipY, 0.03, 2, phase);
            ball(knee, new double[]{0, 0.0, 0.015}, 0.07 * sc, 0.07 * sc, 0.07 * sc, upper);
            double[][] shin = {
                    {0, 0.0, 0.0, 0.075 * sc, 0.085 * sc},
                    {0, -0.18 * hipY, 0.0, 0.058 * sc, 0.064 * sc},
                    {0, -0.33 * hipY, -0.01, 0.052 * sc, 0.058 * sc},
            };
            loft(knee, shin, 5, 9, lower, false, false);
            ball(knee, new double[]{0, -0.33 * hipY, -0.01}, 0.062 * sc, 0.066 * sc, 0.062 * sc, lower);
            double[][] cannon = {
                    {0, -0.33 * hipY, -0.01, 0.046 * sc, 0.05 * sc},
                    {0, -0.60 * hipY, 0.0, 0.04 * sc, 0.043 * sc},
                    {0, -(0.70 * hipY - hoofH), 0.02, 0.05 * sc, 0.054 * sc},
            };
            // The cannon's last ring stops hoofH above the hoof point at -0.70·hipY, leaving that
            // height to the hoof. The fetlock ball sits 1.3·hoofH above the hoof point, so it
            // overlaps the cannon's end.
            loft(knee, cannon, 5, 9, lower, false, false);
            ball(knee, new double[]{0, -(0.70 * hipY - hoofH * 1.3), 0.02}, 0.058 * sc, 0.056 * sc, 0.06 * sc, lower);
            // The knee offset of 0.30·hipY and the hoof offset of 0.70·hipY add up to hipY. For a
            // deer fore leg with hipY 0.86 they are 0.258 and 0.602.
            hoof(knee, new double[]{0, -0.70 * hipY, -0.04}, 0.13 * sc, 0.2 * sc, hoofH, d.dark, 0x0A0A0C);
        } else {
            // Hind leg: thigh back, hock forward, then down to the hoof.
            double[][] thigh = {
                    {0, 0.08, 0.05, 0.20 * sc, 0.24 * sc},
                    {0, -0.12 * hipY, -0.08, 0.15 * sc, 0.18 * sc},
                    {0, -0.27 * hipY, -0.14, 0.085 * sc, 0.095 * sc},
            };
            loft(hip, thigh, 6, 11, upper, false, false);
            // The hock is placed at the thigh's last ring (z -0.14). The shin then moves +0.20 in
            // z, which gives the angle between thigh and shin.
            int hock = J(hip, 0, -0.27 * hipY, -0.14, 2, phase);
            double[][] shin = {
                    {0, 0.0, 0.0, 0.09 * sc, 0.1 * sc},
                    {0, -0.14 * hipY, 0.10, 0.068 * sc, 0.075 * sc},
                    {0, -0.26 * hipY, 0.20, 0.056 * sc, 0.062 * sc},
            };
            loft(hock, shin, 5, 9, lower, false, false);
            ball(hock, new double[]{0, -0.26 * hipY, 0.20}, 0.064 * sc, 0.068 * sc, 0.064 * sc, lower);
            double[][] cannon = {
                    {0, -0.26 * hipY, 0.20, 0.05 * sc, 0.055 * sc},
                    {0, -0.50 * hipY, 0.13, 0.042 * sc, 0.046 * sc},
                    {0, -(0.73 * hipY - hoofH), 0.10, 0.05 * sc, 0.055 * sc},
            };
            loft(hock, cannon, 5, 9, lower, false, false);
            ball(hock, new double[]{0, -(0.73 * hipY - hoofH * 1.3), 0.10}, 0.058 * sc, 0.056 * sc, 0.06 * sc, lower);
            // The hock offset of 0.27·hipY plus the hoof offset of 0.73·hipY again total hipY, the
            // same as the fore leg's 0.30 + 0.70.
            hoof(hock, new double[]{0, -0.73 * hipY, 0.05}, 0.13 * sc, 0.2 * sc, hoofH, d.dark, 0x0A0A0C);
        }
    }

    void antlers(int anchor, int style, double[] base, double sc, int boneColor, int accent) {
        // The loop runs with side -1 and then side 1. Every x term is multiplied by side, so the
        // second antler mirrors the first across x = 0.
        for (int side = -1; side <= 1; side += 2) {
            // Styles 0, 1 and 2 are handled explicitly. Any other value, including negatives, gets
            // the default tall spike with one tine.
            switch (style) {
                case 0 -> { // branching antler curving back in
                    double[][] path = {
                            {base[0] + side * 0.06 * sc, base[1], base[2], 0.035 * sc, 0.035 * sc},
                            {base[0] + side * 0.17 * sc, base[1] + 0.18 * sc, base[2] + 0.02 * sc, 0.030 * sc, 0.030 * sc},
                            {base[0] + side * 0.30 * sc, base[1] + 0.40 * sc, base[2] - 0.02 * sc, 0.026 * sc, 0.026 * sc},
                            {base[0] + side * 0.27 * sc, base[1] + 0.66 * sc, base[2] - 0.08 * sc, 0.024 * sc, 0.024 * sc},
                            {base[0] + side * 0.10 * sc, base[1] + 0.72 * sc, base[2] - 0.10 * sc, 0.020 * sc, 0.020 * sc},
                            {base[0] + side * 0.02 * sc, base[1] + 0.58 * sc, base[2] - 0.06 * sc, 0.012 * sc, 0.012 * sc},
                    };
                    // The beam rises to 0.72·sc, and its last two rows then swing back to x
                    // 0.10·sc and 0.02·sc and drop to 0.58·sc, turning the tip inward.
                    hornPath(anchor, path, 14, solid(boneColor));
                    // tine
                    double[][] fork = {
                            {base[0] + side * 0.20 * sc, base[1] + 0.22 * sc, base[2], 0.026 * sc, 0.026 * sc},
                            {base[0] + side * 0.30 * sc, base[1] + 0.30 * sc, base[2] - 0.10 * sc, 0.020 * sc, 0.020 * sc},
                            {base[0] + side * 0.32 * sc, base[1] + 0.44 * sc, base[2] - 0.20 * sc, 0.002, 0.002},
                    };
                    // The fork's final radius of 0.002 is not multiplied by sc, so the point keeps
                    // that width at any size. The final rows of styles 1, 2 and the default do the
                    // same.
                    hornPath(anchor, fork, 6, solid(boneColor));
                }
                case 1 -> { // upright beam with three tines
                    double[][] curl = {
                            {base[0] + side * 0.05 * sc, base[1], base[2], 0.035 * sc, 0.035 * sc},
                            {base[0] + side * 0.12 * sc, base[1] + 0.22 * sc, base[2] + 0.08 * sc, 0.030 * sc, 0.030 * sc},
                            {base[0] + side * 0.20 * sc, base[1] + 0.45 * sc, base[2] + 0.10 * sc, 0.024 * sc, 0.024 * sc},
                            {base[0] + side * 0.20 * sc, base[1] + 0.72 * sc, base[2] + 0.00 * sc, 0.002, 0.002},
                    };
                    hornPath(anchor, curl, 10, solid(boneColor));
                    for (int r = 0; r < 3; r++) {
                        // For r = 0, 1 and 2 the parameter is 0.25, 0.49 and 0.73. Each tine runs
                        // from that point by +0.12·sc sideways, +0.15·sc up and -0.16·sc in z.
                        double[] rp = at(curl, 0.25 + r * 0.24);
                        spike(anchor, new double[]{rp[0], rp[1], rp[2]},
                                new double[]{rp[0] + side * 0.12 * sc, rp[1] + 0.15 * sc, rp[2] - 0.16 * sc},
                                null, 0.022 * sc, solid(accent), 5, 3);
                    }
                }
                case 2 -> { // heavy outward sweep curving back in at the tip
                    double[][] sweep = {
                            {base[0] + side * 0.05 * sc, base[1], base[2], 0.040 * sc, 0.040 * sc},
                            {base[0] + side * 0.26 * sc, base[1] + 0.16 * sc, base[2], 0.035 * sc, 0.035 * sc},
                            {base[0] + side * 0.30 * sc, base[1] + 0.45 * sc, base[2] + 0.02, 0.026 * sc, 0.026 * sc},
                            {base[0] + side * 0.10 * sc, base[1] + 0.72 * sc, base[2] + 0.02, 0.002, 0.002},
                    };
                    hornPath(anchor, sweep, 12, solid(boneColor));
                }
                default -> { // tall spike with a single side tine
                    double[][] beam = {
                            {base[0] + side * 0.05 * sc, base[1], base[2], 0.034 * sc, 0.034 * sc},
                            {base[0] + side * 0.22 * sc, base[1] + 0.16 * sc, base[2], 0.030 * sc, 0.030 * sc},
                            {base[0] + side * 0.24 * sc, base[1] + 0.50 * sc, base[2] - 0.02, 0.020 * sc, 0.020 * sc},
                            {base[0] + side * 0.18 * sc, base[1] + 0.80 * sc, base[2] - 0.04, 0.002, 0.002},
                    };
                    hornPath(anchor, beam, 11, solid(boneColor));
                    // The tine starts at the x and y of the beam's third row, so it branches from
                    // the middle of the beam.
                    spike(anchor, new double[]{base[0] + side * 0.24 * sc, base[1] + 0.50 * sc, base[2]},
                            new double[]{base[0] + side * 0.36 * sc, base[1] + 0.62 * sc, base[2] - 0.05},
                            null, 0.016 * sc, solid(accent), 5, 2);
                }
            }
        }
    }

    void deer() {
        // With d.bulk, d.len and d.leg all equal to 1, this gives girth 1.0, length 1.4, legH 0.56
        // and yBody 0.78.
        girth = 1.0 * d.bulk;
        length = 1.4 * d.len;
        legH = 0.56 * d.leg;
        yBody = legH + 0.22 * girth;
        // Deer coat: spots or stripes.
        final int c0 = d.coat, c1 = d.coat2, acc = d.accent;
        // The torso lambda captures this value, so it is drawn once before the lambda exists and
        // stays the same for every paint call on this deer.
        int marking = d.pick(0, 3); // 2 stripes, otherwise spots
        Kit.Paint torso = (s, t, x, y, z) -> {
            // belly is 0 at t = 0 or t = 1 and 1 at t = 0.5. For example, t = 0.25 gives 0.5, the
            // lower edge of the blend toward c1.
            double belly = Math.min(t, 1.0 - t) * 2.0;
            int col = mix(c0, c1, smooth(0.5, 0.95, belly));
            if (marking == 2) {
                // sin(z·14 + x·3) rises above 0.6 in bands that repeat every 2π/14, about 0.45,
                // along z and are skewed by x. They are drawn only where belly < 0.6, keeping them
                // off the underside.
                double patch = Math.sin(z * 14 + x * 3);
                if (belly < 0.6 && patch > 0.6) col = mix(col, c1, 0.8);
            } else {
                // Noise between 0.72 and 0.78 fades the spot toward accent, which gives a narrow
                // soft rim. Spots appear only where belly < 0.75.
                double sp = vnoise(x * 6, y * 6, z * 6, 11);
                if (belly < 0.75 && sp > 0.72) col = mix(col, acc, smooth(0.72, 0.78, sp));
            }
            return col;
        };
        double[][] spine = {
                {0, yBody + 0.04, -0.50 * length, 0.11 * girth, 0.15 * girth},
                {0, yBody + 0.08, -0.38 * length, 0.17 * girth, 0.23 * girth},
                {0, yBody + 0.06, -0.15 * length, 0.18 * girth, 0.25 * girth},
                {0, yBody + 0.04, 0.12 * length, 0.16 * girth, 0.22 * girth},
                {0, yBody + 0.06, 0.34 * length, 0.18 * girth, 0.24 * girth},
                {0, yBody + 0.00, 0.50 * length, 0.11 * girth, 0.15 * girth},
        };
        // The six rows run from z -0.50·length to 0.50·length. The neck, leg hips and tail below
        // are placed from the same length and yBody, so they meet the torso.
        loft(0, spine, 22, 12, torso, true, true);
        // neckAng lifts the middle neck row by 0.45·neckAng and the top row by 0.90·neckAng. The
        // head joint uses 0.94·neckAng plus 0.02 extra height, so it sits just above the neck's
        // end.
        double neckAng = 0.56 * d.neck;
        double[][] neck = {
                {0, yBody + 0.10, -0.34 * length, 0.15 * girth, 0.19 * girth},
                {0, yBody + 0.10 + neckAng * 0.45, -0.50 * length, 0.105 * girth, 0.14 * girth},
                {0, yBody + 0.10 + neckAng * 0.90, -0.58 * length - 0.08, 0.075 * girth, 0.09 * girth},
        };
        loft(0, neck, 8, 10, torso, false, false);
        // Head on a joint at the neck top.
        int head = J(0, 0, yBody + 0.12 + neckAng * 0.94, -0.6 * length - 0.1, 3, 0);
        // d.head is the head's scale, and deerHead multiplies its offsets and radii by it.
        deerHead(head, d.head, torso);
        // Mane tufts along the neck.
        if (d.chance(1, 60)) {
            double[][] nk = sample(neck, 8);
            // The loop skips samples 0 and 1 nearest the shoulders and puts one tuft on each side
            // of every later neck sample.
            for (int i = 2; i < nk.length; i++) {
                for (int side = -1; side <= 1; side += 2) {
                    // Each tuft starts 0.6 of nk[i][3] out from the centreline and ends 0.08
                    // beyond nk[i][3], 0.22 lower and 0.1 further in z, so the tufts hang down the
                    // sides of the neck.
                    tuft(0, new double[]{nk[i][0] + side * nk[i][3] * 0.6, nk[i][1] - nk[i][4] * 0.2,
                                    nk[i][2] + nk[i][4] * 0.3},
                            new double[]{nk[i][0] + side * (nk[i][3] + 0.08), nk[i][1] - 0.22,
                                    nk[i][2] + 0.1}, 0.05, d.coat2);
                }
            }
        }
        Kit.Paint legP = (s, t, x, y, z) -> mix(c0, c1, smooth(-0.2, -0.6, y) * 0.0);
        Kit.Paint legPd = (s, t, x, y, z) -> mix(c0, d.dark, smooth(-0.3, -0.6, y) * 0.8);
        // Side 1's fore leg and side -1's hind leg both get phase 0, and the other diagonal pair
        // gets 3.14. Ox and elephant follow the same pattern.
        for (int side = -1; side <= 1; side += 2) {
            // The inherited side field is updated before each side's legs are built. leg() takes
            // no side argument, and the mirroring comes from side in the hip x.
            this.side = side;
            // The fore hip is at legH + 0.30·girth and the hind hip at legH + 0.32·girth. With all
            // factors 1 these are 0.86 and 0.88.
            leg(side * 0.12 * girth, legH + 0.30 * girth, -0.30 * length, 0.90 * girth,
                    false, 0, legP, legPd, side > 0 ? 0 : 3.14);
            leg(side * 0.12 * girth, legH + 0.32 * girth, 0.30 * length, 0.95 * girth,
                    true, 0, legP, legPd, side > 0 ? 3.14 : 0);
        }
        // Tail — a short upturned flag.
        double[] tailBase = new double[]{0, yBody + 0.10, 0.50 * length};
        // The three rings run from 0.04 before the tail base to 0.24 past it, rise 0.05 and then
        // drop back to 0.02, with the widest ring in the middle.
        loft(0, new double[][]{
                {0, tailBase[1], tailBase[2] - 0.04, 0.06 * girth, 0.07 * girth},
                {0, tailBase[1] + 0.05, tailBase[2] + 0.12, 0.09 * girth, 0.10 * girth},
                {0, tailBase[1] + 0.02, tailBase[2] + 0.24, 0.03 * girth, 0.04 * girth},
        }, 5, 8, solid(c1), false, false);
        // Optional glowing flank dots.
        if (d.chance(3, 70)) {
            for (int side = -1; side <= 1; side += 2) {
                for (int k = 0; k < 4; k++) {
                    // For k = 0 to 3 the dots sit at z -0.18, -0.03, 0.12 and 0.27 times length.
                    // Odd k sits 0.09·girth lower, so each side shows a zigzag of four dots, eight
                    // in all.
                    glowPatch(0, new double[]{side * 0.17 * girth, yBody + 0.14 * girth - (k % 2) * 0.09 * girth,
                                    (-0.18 + k * 0.15) * length},
                            new double[]{side, 0.1, 0}, new double[]{0, 1, 0}, 0.012 * girth, 0.05 * girth,
                            d.glow, 0.01);
                }
            }
        }
    }

    /** Deer head anchored at the neck top; long graceful muzzle forward. */
    void deerHead(int anchor, double sc, Kit.Paint fur) {
        // The face blends up to 40% toward coat2 as z falls from 0.1 to -0.3, so the forward,
        // negative-z muzzle takes more coat2 than the skull.
        Kit.Paint face = (s, t, x, y, z) -> mix(d.coat, d.coat2, smooth(0.1, -0.3, z) * 0.4);
        // Long graceful muzzle (flat on top).
        ball(anchor, new double[]{0, 0.0, -0.02 * sc}, 0.115 * sc, 0.110 * sc, 0.150 * sc, face);
        double[][] muz = {
                {0, -0.02 * sc, -0.10 * sc, 0.085 * sc, 0.085 * sc},
                {0, -0.045 * sc, -0.30 * sc, 0.065 * sc, 0.062 * sc},
                {0, -0.06 * sc, -0.48 * sc, 0.050 * sc, 0.050 * sc},
        };
        // The muzzle rows drop from -0.02·sc to -0.06·sc while reaching forward to -0.48·sc, which
        // slopes the muzzle gently down.
        loft(anchor, muz, 6, 9, face, false, true);
        // The nose ball sits at z -0.49·sc, just past the muzzle's last row at -0.48·sc, so it
        // caps the end.
        ball(anchor, new double[]{0, -0.045 * sc, -0.49 * sc}, 0.042 * sc, 0.036 * sc, 0.030 * sc, solid(0x15151B));
        // Lighter muzzle underside.
        loft(anchor, new double[][]{
                {0, -0.08 * sc, -0.08 * sc, 0.050 * sc, 0.030 * sc},
                {0, -0.10 * sc, -0.30 * sc, 0.042 * sc, 0.026 * sc},
                {0, -0.105 * sc, -0.44 * sc, 0.034 * sc, 0.022 * sc},
        }, 5, 8, solid(d.coat2), false, true);
        // Eyes.
        for (int side = -1; side <= 1; side += 2) {
            eye(anchor, new double[]{side * 0.097 * sc, 0.030 * sc, -0.10 * sc},
                    new double[]{side * 0.9, 0.05, -0.4}, 0.036 * sc, d.glow, d.dark, 0.4);
        }
        // Ears (shared variant).
        int e = d.pick(2, 4);
        // e indexes the four-entry array, so ears() only receives variant 2, 1, 0 or 5. An e
        // outside 0 to 3 would throw ArrayIndexOutOfBoundsException here.
        ears(anchor, new int[]{2, 1, 0, 5}[e], new double[]{0, 0.085 * sc, 0.020 * sc}, 0.09 * sc,
                1.15 * sc, d.coat, d.coat2);
        // Antlers.
        antlers(anchor, d.pick(4, 4), new double[]{0, 0.09 * sc, 0.02 * sc}, 1.20 * sc, d.bone, d.accent);
    }

    void ox() {
        // With all factors 1, this gives girth 1.22, length 1.75, legH 0.50 and yBody 0.988.
        girth = 1.22 * d.bulk;
        length = 1.75 * d.len;
        legH = 0.50 * d.leg;
        yBody = legH + 0.40 * girth;
        final int c0 = d.coat, c1 = d.coat2, dark = d.dark;
        Kit.Paint body = (s, t, x, y, z) -> {
            double belly = Math.min(t, 1.0 - t) * 2.0;
            // The belly blend is capped at 0.8, so the underside never reaches pure c1.
            int col = mix(c0, c1, smooth(0.5, 0.95, belly) * 0.8);
            // Darker back/flank markings.
            double mark = vnoise(x * 4, y * 4, z * 4, 21);
            // Noise above 0.55 pulls the colour up to 0.45 toward dark. This runs after the belly
            // blend and has no belly test, so markings can appear anywhere on the body and neck.
            col = mix(col, dark, smooth(0.55, 0.80, mark) * 0.45);
            return col;
        };
        // Massive barrel body.
        double[][] spine = {
                {0, yBody + 0.02, -0.54 * length, 0.21 * girth, 0.27 * girth},
                {0, yBody + 0.16 * girth, -0.36 * length, 0.36 * girth, 0.46 * girth},
                {0, yBody + 0.08 * girth, -0.14 * length, 0.34 * girth, 0.42 * girth},
                {0, yBody + 0.03 * girth, 0.12 * length, 0.30 * girth, 0.37 * girth},
                {0, yBody + 0.05 * girth, 0.34 * length, 0.30 * girth, 0.37 * girth},
                {0, yBody - 0.02 * girth, 0.50 * length, 0.20 * girth, 0.27 * girth},
        };
        loft(0, spine, 24, 14, body, true, true);
        // Short thick neck + heavy head on a joint.
        double headY = yBody + 0.02;
        // With length 1.75, headZ is -1.265, and the neck's last row stops 0.10 behind it at
        // -1.165.
        double headZ = -0.54 * length - 0.32;
        double[][] neck = {
                {0, yBody + 0.12 * girth, -0.34 * length, 0.30 * girth, 0.34 * girth},
                {0, yBody + 0.08 * girth, -0.50 * length, 0.26 * girth, 0.30 * girth},
                {0, headY, headZ + 0.10, 0.21 * girth, 0.23 * girth},
        };
        loft(0, neck, 8, 12, body, false, false);
        int head = J(0, 0, headY, headZ, 3, 0);
        // min(1.1, girth) caps how much bulk enlarges the head. Girth 1.22 gives 1.155·d.head,
        // while girth 0.976 gives about 1.025·d.head.
        oxHead(head, 1.05 * d.head * Math.min(1.1, girth), body);
        // Dorsal crest: plates along the spine, paired side plates, or spikes.
        int crest = d.pick(5, 4);
        // Only indices 3 to 12 of the sampled ridge are decorated, which leaves the neck end and
        // the rump bare.
        double[][] ridge = sample(spine, 16);
        // crest 1 decorates even samples only, 2 odd samples with a pair each, and 3 every
        // sample. 0 adds nothing.
        for (int i = 3; i < 13; i++) {
            double[] sp = ridge[i];
            if (crest == 1 && i % 2 == 0) {
                leaf(0, new double[]{0, sp[1] + sp[4] * 0.95, sp[2]},
                        new double[]{0, sp[1] + sp[4] + 0.30, sp[2] + 0.10}, new double[]{1, 0, 0},
                        0.11, new double[]{0, 0, 0.03}, 0.012, solid(d.bone), 2, true);
            } else if (crest == 2 && i % 2 == 1) {
                for (int side = -1; side <= 1; side += 2) {
                    leaf(0, new double[]{side * sp[3] * 0.55, sp[1] + sp[4] * 0.8, sp[2]},
                            new double[]{side * (sp[3] * 0.9 + 0.1), sp[1] + sp[4] * 0.62, sp[2] + 0.06},
                            new double[]{0, 1, 0}, 0.13, new double[]{0, 0.04, 0}, 0.014,
                            solid(shade(d.bone, 0.9)), 2, true);
                }
            } else if (crest == 3) {
                spike(0, new double[]{0, sp[1] + sp[4] * 0.95, sp[2]},
                        new double[]{0, sp[1] + sp[4] + 0.26, sp[2] + 0.10},
                        new double[]{0, 0, 0.02}, 0.06, solid(d.bone), 5, 3);
            }
        }
        // The upper legs use a fixed 25% mix toward dark whatever the position.
        Kit.Paint legP = (s, t, x, y, z) -> mix(c0, dark, 0.25);
        // The lower legs darken fully toward dark as y falls from -0.15 to -0.45.
        Kit.Paint legPd = (s, t, x, y, z) -> mix(c0, dark, smooth(-0.15, -0.45, y));
        for (int side = -1; side <= 1; side += 2) {
            this.side = side;
            // Ox legs use the heavy build with sc 1.50·girth for fore legs and 1.55·girth for hind
            // legs. At girth 1.22 this gives fore hoofH 0.183.
            leg(side * 0.20 * girth, legH + 0.40 * girth, -0.32 * length, 1.50 * girth,
                    false, 1, legP, legPd, side > 0 ? 0 : 3.14);
            leg(side * 0.20 * girth, legH + 0.42 * girth, 0.30 * length, 1.55 * girth,
                    true, 1, legP, legPd, side > 0 ? 3.14 : 0);
        }
        // Ropey tail with a dark tuft.
        double[] tb = new double[]{0, yBody + 0.10, 0.50 * length};
        double[] tip = new double[]{0, 0, 0};
        // The dark tuft below is anchored on the returned tail value and placed from tip, so it
        // has to follow this call.
        int tail = chain(0, new double[][]{
                {0, tb[1], tb[2], 0.05 * girth, 0.05 * girth},
                {0, tb[1] - 0.10, tb[2] + 0.20, 0.035 * girth, 0.035 * girth},
                {0, tb[1] - 0.45, tb[2] + 0.26, 0.03 * girth, 0.03 * girth},
                {0, tb[1] - 0.75, tb[2] + 0.24, 0.026 * girth, 0.026 * girth},
        }, 4, 3, 7, solid(c0), 4, 0.0, 0.6, tip);
        // The tuft hangs 0.10 below tip and is twice as tall (0.16·girth) as it is wide.
        ball(tail, add(tip, new double[]{0, -0.10, 0}), 0.08 * girth, 0.16 * girth, 0.08 * girth, solid(dark));
    }

    /** Ox head on a joint at the neck top. */
    void oxHead(int anchor, double sc, Kit.Paint fur) {
        // The muzzle paint darkens up to 0.6 toward dark as z goes from -0.15 to -0.45, so the
        // snout end is darker than the skull.
        Kit.Paint muzzle = (s, t, x, y, z) -> mix(d.coat, d.dark, smooth(-0.15, -0.45, z) * 0.6);
        ball(anchor, new double[]{0, 0.0, -0.04 * sc}, 0.210 * sc, 0.200 * sc, 0.240 * sc, muzzle);
        // Broad square muzzle.
        double[][] mz = {
                {0, -0.05 * sc, -0.18 * sc, 0.17 * sc, 0.15 * sc},
                {0, -0.12 * sc, -0.40 * sc, 0.15 * sc, 0.13 * sc},
                {0, -0.16 * sc, -0.56 * sc, 0.14 * sc, 0.115 * sc},
        };
        loft(anchor, mz, 6, 10, muzzle, false, true);
        // Nostrils + eyes + small ears.
        for (int side = -1; side <= 1; side += 2) {
            // The nostrils sit at z -0.57·sc, just beyond the muzzle's last row at -0.56·sc.
            ball(anchor, new double[]{side * 0.06 * sc, -0.15 * sc, -0.57 * sc}, 0.028 * sc, 0.020 * sc,
                    0.020 * sc, solid(0x08080A));
            eye(anchor, new double[]{side * 0.185 * sc, 0.050 * sc, -0.14 * sc},
                    new double[]{side * 0.9, 0.10, -0.4}, 0.045 * sc, d.glow, d.dark, 0.5);
            // Short pale spikes pointing down under the muzzle.
            spike(anchor, new double[]{side * 0.07 * sc, -0.20 * sc, -0.46 * sc},
                    new double[]{side * 0.07 * sc, -0.30 * sc, -0.46 * sc}, null, 0.020 * sc,
                    solid(0xEFEAD8), 5, 2);
        }
        ears(anchor, 4, new double[]{0, 0.08 * sc, 0.10 * sc}, 0.20 * sc, 1.0 * sc, d.coat, d.dark);
        // Horns: main horn shape.
        int hs = d.pick(3, 4);
        for (int side = -1; side <= 1; side += 2) {
            // Positions mix sc and sh, where sh is 1.25·sc. For example, the base radius 0.075·sh
            // equals about 0.094·sc.
            double sh = 1.25 * sc;
            double[][] horn;
            if (hs == 0) { // outward then forward-curve
                horn = new double[][]{
                        {side * 0.16 * sc, 0.10 * sc, 0.0, 0.075 * sh * 1.0, 0.075 * sh * 1.0},
                        {side * 0.30 * sc, 0.14 * sc, -0.12 * sh, 0.065 * sh, 0.065 * sh},
                        {side * 0.34 * sc, 0.10 * sc, -0.45 * sh, 0.040 * sh, 0.040 * sh},
                        {side * 0.22 * sc, 0.08 * sc, -0.85 * sh, 0.002, 0.002},
                };
            } else if (hs == 1) { // raised then forward-curved tip (lyre)
                horn = new double[][]{
                        {side * 0.16 * sc, 0.10 * sc, 0.0, 0.075 * sh, 0.075 * sh},
                        {side * 0.36 * sc, 0.12 * sc, 0.02, 0.065 * sh, 0.065 * sh},
                        {side * 0.50 * sc, 0.40 * sh, -0.05, 0.040 * sh, 0.040 * sh},
                        {side * 0.42 * sc, 0.85 * sh, -0.10 * sh, 0.002, 0.002},
                };
            } else if (hs == 2) { // heavy, near-horizontal sweep
                horn = new double[][]{
                        {side * 0.16 * sc, 0.10 * sc, 0.0, 0.080 * sh, 0.080 * sh},
                        {side * 0.34 * sc, 0.16 * sc, 0.08, 0.070 * sh, 0.070 * sh},
                        {side * 0.40 * sc, -0.02 * sc, 0.26, 0.050 * sh, 0.050 * sh},
                        {side * 0.26 * sc, -0.08 * sc, 0.30, 0.030 * sh, 0.030 * sh},
                        {side * 0.16 * sc, 0.02 * sc, 0.18, 0.002, 0.002},
                };
            } else { // upward, hooking forward and in
                horn = new double[][]{
                        {side * 0.16 * sc, 0.10 * sc, 0.0, 0.070 * sh, 0.070 * sh},
                        {side * 0.28 * sc, 0.22 * sc, -0.06, 0.060 * sh, 0.060 * sh},
                        {side * 0.26 * sc, 0.50 * sh, -0.20 * sh, 0.040 * sh, 0.040 * sh},
                        {side * 0.08 * sc, 0.70 * sh, -0.50 * sh, 0.002, 0.002},
                };
            }
            // The darkening weight is 0.65·smooth(0.65, 1, 1 - s), plus 0.3 while s < 0.22. At s =
            // 0 that is 0.95, so rows near the path start are darkest and the rest stays close to
            // bone.
            loft(anchor, horn, 12, 8, (s, t, x, y, z) ->
                            mix(d.bone, d.dark, smooth(0.65, 1.0, 1.0 - s) * 0.65 + (s < 0.22 ? 0.3 : 0)),
                    false, false);
        }
        // Nose ring.
        double[][] noseRing = new double[10][];
        for (int k = 0; k < 10; k++) {
            // Dividing by 9 over ten points puts k = 0 at angle 0 and k = 9 at 2π, so the first
            // and last rows coincide and the ring closes.
            double ang = 2 * Math.PI * k / 9.0;
            noseRing[k] = new double[]{Math.sin(ang) * 0.07 * sc,
                    -0.22 * sc - Math.cos(ang) * 0.05 * sc, -0.56 * sc, 0.012 * sc, 0.012 * sc};
        }
        // The ring colour is accent moved 30% toward white.
        loftRaw(anchor, noseRing, 5, solid(mix(d.accent, 0xFFFFFF, 0.3)), false, false, 0.0, true);
    }

    void elephant() {
        girth = 1.45 * d.bulk;
        length = 2.0 * d.len;
        legH = 0.78 * d.leg;
        // With all factors 1, this gives girth 1.45, length 2.0, legH 0.78 and yBody 1.505.
        yBody = legH + 0.50 * girth;
        final int c0 = d.coat, c1 = d.coat2, acc = d.accent, dark = d.dark;
        int marking = d.pick(0, 3); // 0 plain, 1 bands, 2 diagonal streaks
        Kit.Paint hide = (s, t, x, y, z) -> {
            double belly = Math.min(t, 1.0 - t) * 2.0;
            int col = mix(c0, c1, smooth(0.55, 0.95, belly) * 0.8);
            double wr = vnoise(x * 7, y * 7, z * 7, 31);
            // The noise scales the colour by 0.92 + 0.14·wr, so wr = 0.5 gives 0.99.
            col = shade(col, 0.92 + wr * 0.14);
            // Markings on the upper hide.
            if (marking == 1 && belly < 0.7) {
                // The fractional part of z·3 repeats every 1/3 along z, and values below 0.12 make
                // bands about 0.04 wide. They appear only where belly < 0.7.
                double scar = (z * 3) - Math.floor(z * 3);
                if (scar < 0.12) col = mix(col, acc, 0.85);
            } else if (marking == 2 && belly < 0.8) {
                // The x·0.4 term slants the streaks. Along z they repeat every 1/2.2, about 0.45,
                // and values above 0.88 make each streak about 0.055 wide.
                double sp = (z * 2.2 + x * 0.4) - Math.floor(z * 2.2 + x * 0.4);
                if (sp > 0.88) col = mix(col, dark, 0.6);
            }
            return col;
        };
        // Massive body.
        double[][] spine = {
                {0, yBody + 0.02, -0.50 * length, 0.30 * girth, 0.40 * girth},
                {0, yBody + 0.10 * girth, -0.34 * length, 0.46 * girth, 0.56 * girth},
                {0, yBody + 0.10 * girth, -0.08 * length, 0.50 * girth, 0.60 * girth},
                {0, yBody + 0.10 * girth, 0.20 * length, 0.48 * girth, 0.58 * girth},
                {0, yBody + 0.04 * girth, 0.42 * length, 0.40 * girth, 0.50 * girth},
                {0, yBody - 0.06, 0.53 * length, 0.20 * girth, 0.28 * girth},
        };
        loft(0, spine, 22, 14, hide, true, true);
        // Big rounded head on a joint; trunk, ears and tusks are part of it.
        double hy = yBody + 0.12 * girth;
        // With length 2.0 and girth 1.45, the head sits at z -1.535, while the spine's front row
        // is at -1.0.
        double hz = -0.55 * length - 0.30 * girth;
        int head = J(0, 0, hy, hz, 3, 0);
        // The head scale is girth·d.head with no cap, unlike the ox, so a bulkier elephant gets a
        // proportionally larger head.
        elephantHead(head, 1.0 * girth * d.head, hide);
        // Legs: tree-trunk columns.
        Kit.Paint legP = (s, t, x, y, z) -> hide.at(0.5, 0.2, x, y, z);
        Kit.Paint legPd = (s, t, x, y, z) -> mix(c0, dark, smooth(-0.3, -0.8, y) * 0.5);
        for (int side = -1; side <= 1; side += 2) {
            this.side = side;
            // Both hips sit at legH + 0.50·girth, which equals yBody. sc is girth for fore and
            // hind legs alike.
            leg(side * 0.26 * girth, legH + 0.50 * girth, -0.30 * length, 1.00 * girth,
                    false, 2, legP, legPd, side > 0 ? 0 : 3.14);
            leg(side * 0.26 * girth, legH + 0.50 * girth, 0.30 * length, 1.00 * girth,
                    true, 2, legP, legPd, side > 0 ? 3.14 : 0);
        }
        // Tail with a tassel.
        double[] tb = new double[]{0, yBody + 0.12, 0.52 * length};
        double[] tip = new double[]{0, 0, 0};
        // This uses a tip array as the ox tail does. The tufts that follow are placed from it,
        // so they must come after the chain.
        int tail = chain(0, new double[][]{
                {0, tb[1], tb[2], 0.06 * girth, 0.06 * girth},
                {0, tb[1] - 0.10, tb[2] + 0.12, 0.045 * girth, 0.045 * girth},
                {0, tb[1] - 0.55, tb[2] + 0.16, 0.035 * girth, 0.035 * girth},
                {0, tb[1] - 0.95, tb[2] + 0.14, 0.030 * girth, 0.030 * girth},
        }, 4, 3, 7, solid(c0), 4, 0.0, 0.6, tip);
        // For i = 0 to 4 the tufts spread across x -0.10 to 0.10. Odd i hangs 0.05 lower, at -0.27
        // instead of -0.22.
        for (int i = 0; i < 5; i++) {
            tuft(tail, add(tip, new double[]{0, 0, 0}), add(tip, new double[]{(i - 2) * 0.05, -0.22 - (i % 2) * 0.05, 0.04}),
                    0.03, dark);
        }
        // Dorsal crest: plates, spikes or paired side fins.
        int crest = d.pick(5, 4);
        double[][] ridge = sample(spine, 16);
        for (int i = 3; i < 13; i++) {
            double[] sp = ridge[i];
            if (crest == 1 && i % 2 == 1) {
                leaf(0, new double[]{0, sp[1] + sp[4] * 0.95, sp[2]},
                        new double[]{0, sp[1] + sp[4] + 0.38, sp[2] + 0.14}, new double[]{1, 0, 0},
                        0.14, new double[]{0, 0, 0.04}, 0.015, solid(d.bone), 2, true);
            } else if (crest == 2) {
                spike(0, new double[]{0, sp[1] + sp[4] * 0.96, sp[2]},
                        new double[]{0, sp[1] + sp[4] + 0.30, sp[2] + 0.12},
                        new double[]{0, 0, 0.02}, 0.07, solid(shade(d.bone, 0.95)), 5, 3);
            } else if (crest == 3 && i % 3 == 0) {
                for (int side = -1; side <= 1; side += 2) {
                    leaf(0, new double[]{side * sp[3] * 0.5, sp[1] + sp[4] * 0.85, sp[2]},
                            new double[]{side * sp[3] * 0.95, sp[1] + sp[4] * 0.55, sp[2] + 0.06},
                            new double[]{0, 1, 0}, 0.18, new double[]{0, 0.06, 0}, 0.02,
                            solid(mix(acc, dark, 0.4)), 2, true);
                }
            }
        }
    }

    /** Elephant head with a long trunk (multi-joint chain). */
    void elephantHead(int anchor, double sc, Kit.Paint hide) {
        // skin fixes s at 0.5 but passes the head's own t through, so belly shading follows the
        // head surface while the noise and markings use head positions.
        Kit.Paint skin = (s, t, x, y, z) -> hide.at(0.5, t, x, y, z);
        // Big skull dome.
        ball(anchor, new double[]{0, 0.0, -0.04 * sc}, 0.30 * sc, 0.30 * sc, 0.270 * sc, skin);
        // A second, smaller ball 0.13·sc higher gives the skull its raised dome over the first
        // ball.
        ball(anchor, new double[]{0, 0.13 * sc, 0.0}, 0.22 * sc, 0.20 * sc, 0.20 * sc, skin);
        // Each pass adds an ear, a tusk, an optional second tusk and an eye. The tusk picks are
        // called inside the loop, once per side.
        for (int side = -1; side <= 1; side += 2) {
            // Fan-shaped ear.
            leaf(anchor, new double[]{side * 0.20 * sc, 0.20 * sc, 0.04 * sc},
                    new double[]{side * 0.92 * sc, -0.05 * sc, 0.22 * sc}, new double[]{0, 0, -1}, 0.62 * sc,
                    new double[]{side * 0.05 * sc, 0.10 * sc, -0.10 * sc}, 0.020,
                    (s, t, x, y, z) -> mix(d.coat, d.coat2, smooth(0.3, 1.0, s) * 0.6 + (t > 0.5 ? 0.0 : 0.1)),
                    4, true);
            // Tusk.
            double[][] tusk = {
                    {side * 0.12 * sc, -0.18 * sc, -0.20 * sc, 0.060 * sc, 0.060 * sc},
                    {side * 0.20 * sc, -0.38 * sc, -0.38 * sc, 0.052 * sc, 0.052 * sc},
                    {side * 0.22 * sc, -0.40 * sc, -0.70 * sc, 0.036 * sc, 0.036 * sc},
                    {side * 0.16 * sc, -0.30 * sc, -0.95 * sc, 0.002, 0.002},
            };
            // When this pick returns 0, the tusk switches to a wider path that flares out to x
            // 0.36·sc. Both paths share the same base row.
            if (d.pick(1, 3) == 0) {
                tusk = new double[][]{
                        {side * 0.12 * sc, -0.18 * sc, -0.20 * sc, 0.060 * sc, 0.060 * sc},
                        {side * 0.26 * sc, -0.42 * sc, -0.30 * sc, 0.050 * sc, 0.050 * sc},
                        {side * 0.36 * sc, -0.50 * sc, -0.55 * sc, 0.034 * sc, 0.034 * sc},
                        {side * 0.34 * sc, -0.30 * sc, -0.80 * sc, 0.002, 0.002},
                };
            }
            loft(anchor, tusk, 10, 8, solid(d.bone), false, false);
            // optional second, smaller tusk
            if (d.pick(6, 3) == 0) {
                loft(anchor, new double[][]{
                        {side * 0.16 * sc, -0.06 * sc, -0.24 * sc, 0.040 * sc, 0.040 * sc},
                        {side * 0.30 * sc, -0.18 * sc, -0.36 * sc, 0.034 * sc, 0.034 * sc},
                        {side * 0.40 * sc, -0.20 * sc, -0.60 * sc, 0.002, 0.002},
                }, 8, 7, solid(shade(d.bone, 0.92)), false, false);
            }
            eye(anchor, new double[]{side * 0.27 * sc, 0.07 * sc, -0.17 * sc},
                    new double[]{side * 0.9, 0.0, -0.4}, 0.040 * sc, d.glow, d.dark, 0.3);
        }
        // The trunk — a tapering jointed chain.
        double[] tip = new double[]{0, 0, 0};
        double[][] path;
        // Curls 0 and 2 hang the tip at or below -0.66·sc. Curl 1 reaches to z -1.05·sc and lifts
        // the tip back up to -0.10·sc.
        int curl = d.pick(2, 3);
        if (curl == 0) { // hanging down, tip turned forward
            path = new double[][]{
                    {0, -0.02 * sc, -0.28 * sc, 0.19 * sc, 0.19 * sc},
                    {0, -0.18 * sc, -0.42 * sc, 0.15 * sc, 0.15 * sc},
                    {0, -0.42 * sc, -0.50 * sc, 0.11 * sc, 0.11 * sc},
                    {0, -0.66 * sc, -0.52 * sc, 0.08 * sc, 0.08 * sc},
                    {0, -0.72 * sc, -0.70 * sc, 0.055 * sc, 0.055 * sc},
            };
        } else if (curl == 1) { // long forward reach, tip raised
            path = new double[][]{
                    {0, -0.02 * sc, -0.28 * sc, 0.19 * sc, 0.19 * sc},
                    {0, -0.20 * sc, -0.50 * sc, 0.15 * sc, 0.15 * sc},
                    {0, -0.38 * sc, -0.80 * sc, 0.11 * sc, 0.11 * sc},
                    {0, -0.30 * sc, -1.00 * sc, 0.08 * sc, 0.08 * sc},
                    {0, -0.10 * sc, -1.05 * sc, 0.055 * sc, 0.055 * sc},
            };
        } else { // hanging, tip curling forward
            path = new double[][]{
                    {0, -0.02 * sc, -0.28 * sc, 0.19 * sc, 0.19 * sc},
                    {0, -0.20 * sc, -0.44 * sc, 0.15 * sc, 0.15 * sc},
                    {0, -0.46 * sc, -0.46 * sc, 0.11 * sc, 0.11 * sc},
                    {0, -0.68 * sc, -0.60 * sc, 0.085 * sc, 0.085 * sc},
                    {0, -0.66 * sc, -0.80 * sc, 0.060 * sc, 0.060 * sc},
            };
        }
        // Darker creases ring the trunk along its length.
        chain(anchor, path, 5, 4, 10, (s, t, x, y, z) -> {
            // s·16 makes 16 crease rings along the trunk, each darkening the first 30% of its
            // interval. For example, s = 0.5 gives fraction 0 (darker), while s = 0.53 gives 0.48
            // (normal).
            double knob = s * 16 - Math.floor(s * 16);
            double belly = Math.min(t, 1.0 - t) * 2.0;
            // The belly weight is halved, so the underside only goes halfway toward coat2.
            int col = mix(d.coat, d.coat2, smooth(0.5, 1.0, belly) * 0.5);
            return shade(col, knob < 0.30 ? 0.86 : 1.0);
        }, 4, 0.0, 0.50, tip);
    }

    void rabbit() {
        girth = 1.0 * d.bulk;
        length = 0.95 * d.len;
        // yBody depends only on girth, at 0.42·girth, because this builder has no leg length.
        yBody = 0.42 * girth;
        final int c0 = d.coat, c1 = d.coat2, dark = d.dark;
        int marking = d.pick(0, 3); // 0 plain, 1 dark blotches, 2 stripes
        Kit.Paint body = (s, t, x, y, z) -> {
            double belly = Math.min(t, 1.0 - t) * 2.0;
            int col = mix(c0, c1, smooth(0.5, 0.95, belly));
            if (marking == 1) {
                double mask = vnoise(x * 5, y * 5, z * 5, 41);
                if (mask > 0.62) col = mix(col, dark, smooth(0.62, 0.72, mask) * 0.85);
            } else if (marking == 2) {
                // The fractional part of z·5 repeats every 0.2 along z, and values below 0.2 make
                // stripes 0.04 wide. They appear only on the upper half, where belly < 0.5.
                if (belly < 0.5 && ((z * 5) - Math.floor(z * 5)) < 0.2) col = mix(col, d.accent, 0.5);
            }
            return col;
        };
        double[][] spine = {
                {0, yBody - 0.02, -0.46 * length, 0.15 * girth, 0.17 * girth},
                {0, yBody + 0.08 * girth, -0.30 * length, 0.22 * girth, 0.27 * girth},
                {0, yBody + 0.16 * girth, -0 * length, 0.26 * girth, 0.31 * girth},
                {0, yBody + 0.14 * girth, 0.30 * length, 0.28 * girth, 0.33 * girth},
                {0, yBody + 0.02 * girth, 0.50 * length, 0.20 * girth, 0.24 * girth},
        };
        loft(0, spine, 16, 12, body, true, true);
        // Head on a joint at the shoulders.
        int head = J(0, 0, yBody + 0.30 * girth, -0.50 * length - 0.06, 3, 0);
        rabbitHead(head, 0.95 * d.head, body);
        // Fluffy ruff around the neck.
        if (d.chance(1, 55)) {
            for (int i = 0; i < 14; i++) {
                // Fourteen tufts sit on a circle of radius 0.15·girth around the neck point, each
                // starting 2π/14 from the last.
                double ang = 2 * Math.PI * i / 14.0;
                double[] p = new double[]{Math.cos(ang) * 0.15 * girth,
                        yBody + 0.30 * girth + Math.sin(ang) * 0.15 * girth, -0.48 * length};
                // Each tuft points outward along its own angle by 0.10, tilts 0.02 down and 0.06
                // back in z.
                tuft(0, p, add(p, new double[]{Math.cos(ang) * 0.10, Math.sin(ang) * 0.10 - 0.02, 0.06}),
                        0.04, c1);
            }
        }
        // Legs.
        for (int side = -1; side <= 1; side += 2) {
            this.side = side;
            // Front legs (small).
            int bHip = J(0, side * 0.13 * girth, yBody + 0.05, -0.32 * length, 1, side > 0 ? 0 : 3.14);
            double bL = yBody + 0.05;
            loft(bHip, new double[][]{
                    {0, 0.05, 0.00, 0.09 * girth, 0.11 * girth},
                    {0, -0.50 * bL, 0.00, 0.060 * girth, 0.070 * girth},
                    {0, -0.80 * bL, -0.01, 0.052 * girth, 0.055 * girth},
            }, 5, 9, body, false, false);
            // Forepaw.
            int bf = J(bHip, 0, -0.80 * bL, -0.01, 2, side > 0 ? 0 : 3.14);
            paw(bf, new double[]{0, -0.20 * bL, -0.04}, 0.060 * girth, 0.22, 0.08 * girth, body,
                    d.bone, 3, 0.03);
            // Hind legs: big haunch and a long hop foot.
            int fHip = J(0, side * 0.20 * girth, yBody + 0.16 * girth, 0.26 * length, 1, side > 0 ? 3.14 : 0);
            ball(fHip, new double[]{0, -0.02, 0.02}, 0.15 * girth, 0.2 * girth, 0.22 * girth, body);
            // The foot joint is 0.08 below and 0.12 forward of the haunch centre.
            int fp = J(fHip, 0, -0.08, -0.12, 2, side > 0 ? 3.14 : 0);
            // fL equals the hind hip height. The foot joint's 0.08 plus the foot's -(fL - 0.08)
            // add up to fL, so the foot line sits 0.05 above that total. With girth 1, fL is 0.58.
            double fL = (yBody + 0.16 * girth);
            loft(fp, new double[][]{
                    {0, 0.0, 0.0, 0.075 * girth, 0.080 * girth},
                    {0, -0.40 * fL, 0.10, 0.060 * girth, 0.060 * girth},
                    {0, -(fL - 0.08 - 0.06), 0.15, 0.060 * girth, 0.045 * girth},
            }, 5, 8, body, false, false);
            // The hop foot runs from z 0.22 behind the foot joint to -0.34 in front, which makes
            // it long and flat.
            blob(fp, new double[]{0, -(fL - 0.08) + 0.05, 0.22}, new double[]{0, -(fL - 0.08) + 0.05, -0.34},
                    0.07 * girth, 0.05 * girth, 0.55, 8, 6, (s, t, x, y, z) -> mix(c0, d.bone, 0.25));
            for (int i = 0; i < 3; i++) {
                // The three toes sit at x -0.03, 0 and 0.03 and spread to ±0.032 at the tips, from
                // z -0.30 to -0.38, at the front end of the foot blob.
                spike(fp, new double[]{(i - 1) * 0.03, -(fL - 0.08) + 0.05, -0.30},
                        new double[]{(i - 1) * 0.032, -(fL - 0.08) + 0.03, -0.38}, null, 0.014, solid(d.bone), 4, 2);
            }
        }
        // Tail: puff, tufts or a plume.
        int tail = d.pick(3, 3);
        double[] tb = new double[]{0, yBody + 0.12, 0.50 * length};
        if (tail == 0) {
            ball(0, add(tb, new double[]{0, 0.05, 0.10}), 0.13 * girth, 0.13 * girth, 0.13 * girth, solid(c1));
        } else if (tail == 1) {
            for (int i = 0; i < 6; i++) {
                // (i - 2.5)·0.06 spreads the tufts from x -0.15 to 0.15 symmetrically. Even i uses
                // c1 and odd i uses accent, and odd tufts also sit 0.06 higher.
                tuft(0, tb, add(tb, new double[]{(i - 2.5) * 0.06, 0.10 + (i % 2) * 0.06, 0.22}), 0.05,
                        i % 2 == 0 ? c1 : d.accent);
            }
        } else {
            double[] tip = new double[]{0, 0, 0};
            chain(0, new double[][]{
                    {0, tb[1], tb[2], 0.07 * girth, 0.07 * girth},
                    {0, tb[1] + 0.10, tb[2] + 0.20, 0.08 * girth, 0.08 * girth},
                    {0, tb[1] + 0.20, tb[2] + 0.45, 0.04 * girth, 0.04 * girth},
            }, 3, 3, 8, solid(c1), 4, 0.0, 0.6, tip);
        }
        // Optional glowing side markings.
        if (d.chance(4, 60)) {
            for (int side = -1; side <= 1; side += 2) {
                // One patch goes on each flank at x ±0.27·girth, facing out along x.
                glowPatch(0, new double[]{side * 0.27 * girth, yBody + 0.20 * girth, 0.0},
                        new double[]{side, 0, 0}, new double[]{0, 1, 0}, 0.020, 0.05 * girth, d.glow, 0.0);
            }
        }
    }

    /** Rabbit head on a joint at the shoulders. */
    void rabbitHead(int anchor, double sc, Kit.Paint fur) {
        // face fixes s at 0.5 but keeps t, so the head takes the body's belly shading and marking
        // choice.
        Kit.Paint face = (s, t, x, y, z) -> fur.at(0.5, t, x, y, z);
        ball(anchor, new double[]{0, 0.0, -0.02 * sc}, 0.160 * sc, 0.150 * sc, 0.170 * sc, face);
        double[][] mz = {
                {0, -0.04 * sc, -0.12 * sc, 0.110 * sc, 0.100 * sc},
                {0, -0.06 * sc, -0.26 * sc, 0.080 * sc, 0.075 * sc},
        };
        loft(anchor, mz, 5, 8, face, false, true);
        // The nose ball sits at z -0.27·sc, just past the muzzle's last row at -0.26·sc.
        ball(anchor, new double[]{0, -0.05 * sc, -0.27 * sc}, 0.040 * sc, 0.032 * sc, 0.030 * sc, solid(d.bone));
        // Front teeth.
        quad(anchor, new double[]{-0.015 * sc, -0.09 * sc, -0.24 * sc}, new double[]{0.015 * sc, -0.09 * sc, -0.24 * sc},
                new double[]{0.015 * sc, -0.15 * sc, -0.235 * sc}, new double[]{-0.015 * sc, -0.15 * sc, -0.235 * sc},
                0xF4F0E0, false, new double[]{0, -0.090 * sc, -0.15 * sc});
        // Eyes + cheek whiskers.
        for (int side = -1; side <= 1; side += 2) {
            eye(anchor, new double[]{side * 0.12 * sc, 0.04 * sc, -0.10 * sc},
                    new double[]{side * 0.9, 0.05, -0.4}, 0.040 * sc, d.glow, d.dark, 0.2);
            for (int r = 0; r < 3; r++) {
                // For r = 0 to 2, each whisker starts 0.012·sc lower than the last. Its tip
                // reaches further out (0.25, 0.27, 0.29 times sc) and drops more (-0.05, -0.09,
                // -0.13 times sc), fanning the three apart.
                spike(anchor, new double[]{side * 0.06 * sc, (-0.07 - r * 0.012) * sc, -0.22 * sc},
                        new double[]{side * (0.25 + r * 0.02) * sc, (-0.05 - r * 0.04) * sc, -0.20 * sc},
                        null, 0.004, solid(0xE8E8E8), 3, 2);
            }
        }
        // Ears — variant.
        int e = d.pick(2, 4);
        // sc2 equals sc, so the ear lengths scale with the head.
        double sc2 = 1.0 * sc;
        for (int side = -1; side <= 1; side += 2) {
            // Both ears start 0.075·sc either side of centre, on the crown.
            double[] base = {side * 0.075 * sc, 0.12 * sc, 0.04 * sc};
            if (e == 0) { // long upright
                // Variant 0 adds an inner leaf in bone, slightly forward and shorter, on top of
                // each upright ear.
                leaf(anchor, base, add(base, new double[]{side * 0.06, 0.50 * sc2, 0.08}),
                        new double[]{0, 0, -1}, 0.080 * sc2, new double[]{0, 0, -0.06}, 0.010, solid(d.coat), 4, true);
                leaf(anchor, add(base, new double[]{0, 0.02, -0.012}), add(base, new double[]{side * 0.05, 0.42 * sc2, 0.07}),
                        new double[]{0, 0, -1}, 0.050 * sc2, new double[]{0, 0, -0.06}, 0.004, solid(d.bone), 3, false);
            } else if (e == 1) { // lop-eared
                leaf(anchor, base, add(base, new double[]{side * 0.34 * sc2, -0.18 * sc2, 0.06}),
                        new double[]{0, 1, 0}, 0.090 * sc2, new double[]{0, 0.05, 0}, 0.010, solid(d.coat), 4, true);
            } else if (e == 2) { // swept back
                leaf(anchor, base, add(base, new double[]{side * 0.10, 0.30 * sc2, 0.50 * sc2}),
                        new double[]{0, 1, 0}, 0.075 * sc2, new double[]{0, 0.08, 0}, 0.010, solid(d.coat), 4, true);
                leaf(anchor, add(base, new double[]{0, 0.012, 0}), add(base, new double[]{side * 0.09, 0.27 * sc2, 0.42 * sc2}),
                        new double[]{0, 1, 0}, 0.045 * sc2, new double[]{0, 0.08, 0}, 0.004, solid(d.bone), 3, false);
            } else { // upright with a side flap
                leaf(anchor, base, add(base, new double[]{side * 0.08, 0.46 * sc2, 0.08}),
                        new double[]{0, 0, -1}, 0.070 * sc2, new double[]{0, 0, -0.06}, 0.010, solid(d.coat), 4, true);
                leaf(anchor, add(base, new double[]{side * 0.03, -0.02, 0.03}),
                        add(base, new double[]{side * 0.26 * sc2, 0.04 * sc2, 0.14}),
                        new double[]{0, 1, 0}, 0.060 * sc2, new double[]{0, 0.04, 0}, 0.010, solid(d.coat2), 3, true);
            }
        }
        // Rare small horns.
        if (d.chance(3, 35)) {
            // The small horns sit on the crown, 0.04·sc forward of the ear bases.
            horns(anchor, 1, new double[]{0, 0.12 * sc, -0.04 * sc}, 0.050 * sc, 0.60 * sc,
                    solid(d.bone), d.accent);
        }
    }
}
