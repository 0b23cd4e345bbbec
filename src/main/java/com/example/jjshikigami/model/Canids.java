/*
 * Builds a four-legged creature from the traits of a Morphology. build first sizes the body from
 * trait values, then lofts the torso and adds the neck and head, four legs, the tail and the flank
 * marks, each attached to joints made with J. Colours come from paint lambdas of the form (t, u,
 * x, y, z) -> colour. bodyPaint is the base that the limb, head and tail paints sample, so the
 * coat pattern carries onto them. The lineage flags set in the constructor switch proportions,
 * markings and feature picks throughout. The size fields and neckCp are set by build and
 * neckAndHead and read by the later steps, and legs sets the shared side field that limbPaint
 * reads.
 */
package com.example.jjshikigami.model;

/** Four-legged shikigami. Lineage 0 is white, 1 black, 2 totality (split light/dark), 10 feline. */
final class Canids extends Parts {

    /**
     * The four flags below are derived from lin once. A lineage outside 0, 1, 2 and 10 leaves all
     * four false, so it takes the plain path everywhere: bone markings and dark socks.
     */
    final int lin;
    final boolean feline, totality, white, black;
    /**
     * Set by build and read by neckAndHead, legs, tail, extras and the saddle marking; they stay
     * zero until build runs.
     */
    double bulkScale, bodyLen, legHeight, yBase;
    /**
     * Kept so mane can resample the neck. Each row is x, y, z followed by two sizes scaled by
     * bulkScale; mane uses them as width and height.
     */
    double[][] neckCp;

    Canids(CreatureMesh me, Morphology m) {
        super(me, m, 31);
        this.lin = m.lineage;
        this.feline = lin == 10;
        this.totality = lin == 2;
        this.white = lin == 0;
        this.black = lin == 1;
    }

    /** Body coat: belly-to-back blend, stripes for feline and a picked marking pattern
     *  for the others; totality gets a coat split into a light and a dark side. */
    Kit.Paint bodyPaint() {
        final int coat = traits.coat, coat2 = traits.coat2, dk = traits.dark, bone = traits.bone;
        // Picked once per paint, not per sample: 0 gives stripes, 1 a saddle, and any other value
        // mottled patches.
        final int tp = traits.pick(0, 3);   // canids only (not used by feline path)
        return (t, u, x, y, z) -> {
            // Worked: u = 0 or 1 gives 0, u = 0.25 gives 0.5 and u = 0.5 gives 1. The coat2 blend
            // therefore stays off along the back and rises only between ventral 0.45 and 0.92.
            double ventral = Math.min(u, 1 - u) * 2; // 0 back .. 1 belly
            int c = mix(coat, coat2, smooth(0.45, 0.92, ventral));
            if (totality) { // split light/dark coat
                // The sign of x chooses between a light and a dark belly-to-back blend, with a
                // 0.1-wide transition straddling x = 0, so the two sides of the body contrast.
                c = mix(mix(0xF2F0EA, 0xFFFFFF, smooth(0.5, 0.9, ventral)),
                        mix(0x1B1B24, 0x2B2D3A, smooth(0.5, 0.9, ventral)), smooth(-0.05, 0.05, -x));
                // A thin accent stripe runs along the back midline where |x| < 0.03 and ventral <
                // 0.25; the early return skips every other pattern.
                if (Math.abs(x) < 0.03 && ventral < 0.25) c = mix(c, traits.accent, 0.8);
                return c;
            }
            if (feline) {
                // dense dark tiger stripes
                double ys = z * 3.4, band = vnoise(z * 3, y * 3, x * 3, 5) * 0.9;
                // f is the fractional part of the noise-warped position along z. Bands where f <
                // 0.30 form the stripes, spaced about 1/3.4 apart in z before warping.
                double f = ys + band - Math.floor(ys + band);
                // The hash of the band index drops some whole stripes. The belly (ventral 0.78 and
                // up) stays unstriped, and stripes fade in as ventral falls toward 0.55.
                if (ventral < 0.78 && f < 0.30 && hash((int) Math.floor(ys + band), 0, 0, 2) > 0.2)
                    c = mix(c, dk, smooth(0.78, 0.55, ventral) * 0.95);
                return c;
            }
            // White coats are marked in the dark colour; every other non-feline lineage uses bone.
            int marking = white ? dk : bone;
            if (tp == 0) { // stripes
                double ys = z * 2.7, band = vnoise(z * 2.5, y * 2, x * 2, 9) * 1.1;
                double f = ys + band - Math.floor(ys + band);
                // The two ramps on f soften each stripe's edges: the weight rises over f from 0 to
                // 0.06 and falls over f from 0.2 to 0.3.
                if (ventral < 0.70 && f < 0.30 && hash((int) Math.floor(ys + band), 0, 0, 3) > 0.25)
                    c = mix(c, marking, smooth(0.7, 0.32, ventral) * smooth(0, 0.06, f)
                            * smooth(0.3, 0.2, f) * 1.3);
            } else if (tp == 1) { // saddle
                // The two z ramps make a band from about -0.45 to 0.40 of bodyLen, so bodyLen
                // must already be set by build before this paint is sampled.
                double sx = smooth(0.55, 0.30, ventral) * smooth(-0.55 * bodyLen, -0.35 * bodyLen, z)
                        * smooth(0.50 * bodyLen, 0.30 * bodyLen, z);
                c = mix(c, marking, sx * 0.95);
            } else { // mottled patches
                double pn = vnoise(x * 5, y * 5, z * 5, 4);
                if (pn > 0.66) c = mix(c, marking, smooth(0.66, 0.8, pn));
            }
            return c;
        };
    }

    /** Limb paint with socks below {@code pawStart} plus feline banding; {@code glassy} skips both. */
    Kit.Paint limbPaint(final double pawStart, final boolean glassy) {
        // A fresh body paint, so the leg coat follows the same marking rules as the torso.
        final Kit.Paint body = bodyPaint();
        final int dk = traits.dark;
        // Dark for white coats, bone for black coats and dark otherwise; totality chooses its sock
        // colour below by side.
        final int socks = white ? dk : (black ? traits.bone : dk);
        return (t, u, x, y, z) -> {
            // The leg samples the body coat near the middle of its belly-to-back range and shifts
            // x by side, so the two legs of a pair pick up slightly different coat.
            int c = body.at(0.5, 0.5 + (u - 0.5) * 0.4, x + side * 0.15, y, z);
            // Totality legs drop the sampled coat and take one colour by the sign of side, so left
            // and right legs contrast.
            if (totality) c = mix(0x1B1B24, 0xF2F0EA, smooth(-0.05, 0.05, side));
            // Socks fade in over the 0.08 below pawStart. Upper segments pass pawStart -9.0 with
            // glassy true, so they never get socks.
            if (!glassy && y < pawStart && !feline)
                c = mix(c, totality ? (side > 0 ? 0x1B1B24 : 0xF2F0EA) : socks,
                        smooth(pawStart, pawStart - 0.08, y));
            if (feline && !glassy) { // tiger banding above the paws
                // Feline legs get a dark band over the lowest 0.3 of each 0.2-high step in y.
                // Below pawStart the paw turns fully coat2.
                double f = y * 5 - Math.floor(y * 5);
                if (f < 0.3 && y > pawStart) c = mix(c, traits.dark, 0.9);
                if (y < pawStart) c = traits.coat2;
            }
            return c;
        };
    }

    void build() {
        // Worked: totality with bulk, len and leg all 1 gives bulkScale 1.16, bodyLen 1.74,
        // legHeight about 0.534 and yBase about 0.882.
        double sc = totality ? 1.16 : (feline ? 1.10 : 1.0);
        bulkScale = traits.bulk * sc;
        bodyLen = (feline ? 1.75 : 1.50) * traits.len * sc;
        legHeight = (feline ? 0.40 : 0.46) * traits.leg * sc;
        yBase = legHeight + 0.30 * bulkScale;

        // This one paint is passed to the torso, neck, head, tail and extras, so their coats
        // match.
        Kit.Paint body = bodyPaint();
        // ---- body loft ----
        double[][] cps = {
                {0, yBase + 0.05*bulkScale, -0.54*bodyLen, 0.13*bulkScale, 0.17*bulkScale},
                {0, yBase + 0.09*bulkScale, -0.43*bodyLen, 0.235*bulkScale, 0.29*bulkScale},
                {0, yBase + 0.07*bulkScale, -0.22*bodyLen, 0.26*bulkScale,  0.315*bulkScale},// chest
                {0, yBase + 0.03*bulkScale,  0.00,        0.20*bulkScale,  0.245*bulkScale},
                {0, yBase + 0.01*bulkScale,  0.26*bodyLen, 0.235*bulkScale, 0.28*bulkScale},
                {0, yBase - 0.03*bulkScale,  0.44*bodyLen, 0.185*bulkScale, 0.225*bulkScale},
                {0, yBase - 0.07*bulkScale,  0.545*bodyLen,0.10*bulkScale, 0.140*bulkScale}  // haunch
        };
        // The torso spans z from -0.54*bodyLen at the head end to 0.545*bodyLen at the haunch. The
        // neck, legs and tail place themselves by the same fractions of bodyLen.
        loft(0, cps, 26, 14, body, true, true);
        // ---- neck + head ----
        neckAndHead(body);
        // ---- legs (4x, paired) ----
        legs();
        // ---- tail ----
        tail(body);
        extras(body);
    }

    void neckAndHead(Kit.Paint body) {
        // Worked: a non-feline with neck 1 and bodyLen 1.5 gets neckLen 0.20 and hz = -0.81 - 0.20
        // - 0.02 = -1.03, which puts the head joint ahead of the torso tip at -0.81.
        double neckLen = (feline ? 0.12 : 0.20) * traits.neck;
        double rise = feline ? 0.10 : 0.17;
        double hy = yBase + rise * bulkScale;
        double hz = -0.54*bodyLen - neckLen - 0.02;
        // The rows run from over the chest to the head joint at (hy, hz). The array is stored on
        // the object so mane can read it after the loft.
        neckCp = new double[][]{
                {0, yBase + 0.10*bulkScale, -0.33*bodyLen, 0.24*bulkScale, 0.27*bulkScale},
                {0, yBase + 0.14*bulkScale, -0.46*bodyLen, 0.20*bulkScale, 0.22*bulkScale},
                {0, hy - 0.02*bulkScale, hz + 0.14, 0.17*bulkScale, 0.18*bulkScale},
                {0, hy, hz + 0.02, 0.15*bulkScale, 0.15*bulkScale}
        };
        loft(0, neckCp, 9, 12, body, false, false);
        // h is the parent of every head part, and all of their offsets below are multiplied by the
        // head scale s.
        int h = J(0, 0, hy, hz, 3, 0);
        // The bulk factor passed on is capped at 1.1. Worked: a feline with head 1 and bulkScale
        // 1.21 gets s = 1.0 * 1 * 1.1 = 1.1.
        double hs = (feline ? 1.0 : 0.92) * traits.head * (totality ? 1.08 : 1);
        head(h, hs * Math.min(1.1, bulkScale), body);
        // mane receives 9 resampled neck points rather than the four control rows.
        mane(sample(neckCp, 9));
    }

    void head(int h, double s, Kit.Paint bodyP) {
        final int coat = traits.coat, coat2 = traits.coat2, dk = traits.dark, bone = traits.bone;
        final int glow = traits.glow;
        boolean feline = this.feline;
        Kit.Paint hp = (t, u, x, y, z) -> {
            // For u below 0.5 the body is sampled at ventral 0.15, the back tone; otherwise at
            // 0.85, the belly tone. Multiplying x, y and z by s scales the sample position with
            // the head.
            int c = bodyP.at(0.5, u < 0.5 ? 0.075 : 0.425, x * s, y * s, z * s);
            // Totality faces return here, before any blaze or muzzle tint.
            if (totality) return mix(0x1B1B24, 0xF2F0EA, smooth(-0.02, 0.02, x)); // split light/dark face
            // White and black faces get a narrow blaze on the front midline (z < -0.12, |x| <
            // 0.07, y > -0.07), dark or bone respectively.
            if (white && z < -0.12 && Math.abs(x) < 0.07 && y > -0.07) c = mix(c, traits.dark, 0.9);
            if (black && z < -0.12 && Math.abs(x) < 0.07 && y > -0.07) c = mix(c, traits.bone, 0.9);
            // Feline muzzles blend toward coat2 from z = -0.20 and are fully coat2 by z = -0.40.
            if (feline && z < -0.20) c = mix(c, traits.coat2, smooth(-0.20, -0.40, z));
            return c;
        };
        // skull + snout
        ball(h, v(0, 0, -0.02*s), (feline ? 0.21 : 0.17)*s, (feline ? 0.185 : 0.165)*s,
                (feline ? 0.20 : 0.21)*s, hp);
        // noseLen sets how far forward the snout, nose, jaw, teeth and mouth reach; felines get
        // the shorter face.
        double noseLen = feline ? 0.38 : 0.58;
        loft(h, new double[][]{
                {0, -0.035*s, -0.14*s, (feline ? 0.14 : 0.105)*s, (feline ? 0.115 : 0.10)*s},
                {0, -0.055*s, -noseLen*0.6*s, (feline ? 0.115 : 0.082)*s, (feline ? 0.09 : 0.076)*s},
                {0, -0.070*s, -noseLen*s, (feline ? 0.10 : 0.062)*s, (feline ? 0.075 : 0.06)*s}
        }, 6, 8, hp, false, true);
        ball(h, v(0, -0.040*s, -(noseLen + 0.005)*s), 0.046*s, 0.036*s, 0.035*s, solid(feline ? 0xC98A8A : 0x15151B));
        // lower jaw, hanging open on a rare roll
        double jawDrop = chance(1, 45) ? 0.075 : 0.012;
        loft(h, new double[][]{
                {0, (-0.105)*s, -0.100*s, 0.075*s, 0.040*s},
                {0, (-0.125 - jawDrop*0.35)*s, -(noseLen*0.55)*s, 0.060*s, 0.034*s},
                {0, (-0.140 - jawDrop)*s, -(noseLen - 0.05)*s, 0.045*s, 0.030*s}
        }, 6, 8, mixPaint(hp, traits.coat2), false, true);
        // jawDrop is either 0.075 or 0.012, so this test picks out only the open-jaw roll.
        if (jawDrop > 0.05) { // mouth interior when the jaw hangs open
            ball(h, v(0, -0.10*s, -noseLen*0.5*s), 0.045*s, 0.03*s, noseLen*0.4*s, solid(0x3A0F18));
        }
        // fangs
        for (int sd = -1; sd <= 1; sd += 2) {
            // Upper fang tips and lower fang bases both subtract jawDrop, so the teeth follow the
            // jaw when it hangs open.
            spike(h, v(sd*0.050*s, -0.075*s, -(noseLen - 0.09)*s), v(sd*0.048*s, (-0.160 - jawDrop)*s, -(noseLen - 0.075)*s),
                    null, 0.017*s, solid(0xF2EEDD), 5, 2);
            spike(h, v(sd*0.040*s, (-0.120 - jawDrop)*s, -(noseLen - 0.10)*s), v(sd*0.040*s, -0.055*s, -(noseLen - 0.11)*s),
                    null, 0.013*s, solid(0xF2EEDD), 5, 2); // lower fang
            // row of small side teeth
            for (int p = 0; p < 3; p++)
                cone(h, v(sd*0.07*s, -0.083*s, -(noseLen*0.45 + p*0.06)*s),
                        v(sd*0.068*s, -0.125*s, -(noseLen*0.45 + p*0.06)*s - 0.004), 0.012*s, 3, 0xEFEAD8);
            // eyes
            eye(h, v(sd*(feline?0.145:0.118)*s, (feline?0.04:0.052)*s, -0.145*s),
                    v(sd*0.85, 0.05, -0.5), 0.042*s, glow, traits.dark, 0.5);
            // brow spike above the eye
            spike(h, v(sd*0.060*s, 0.100*s, -0.130*s), v(sd*0.150*s, 0.078*s, -0.170*s),
                    v(0,0.01,0), 0.026*s, solid(shade(traits.dark, 1.1)), 5, 2);
            // cheek tufts
            for (int w = 0; w < 3; w++)
                tuft(h, v(sd*0.15*s, (-0.040 - w*0.035)*s, (0.02 + w*0.03)*s),
                        v(sd*(0.23 + w*0.02)*s, (-0.13 - w*0.05)*s, (0.10 + w*0.07)*s), 0.035*s, w==1 ? coat2 : coat);
        }
        // ears
        int ear = feline ? 5 : traits.pick(2, 5);
        // Felines always get ear shape 5; other lineages turn shape 4 into shape 1.
        if (ear == 4 && !feline) ear = 1;
        // The ear colour works out to dark for totality and coat for every other lineage.
        ears(h, ear, v(0, 0.13*s, -0.01*s), (feline ? 0.13 : 0.095)*s, (feline ? 0.8 : 1.0)*s,
                white ? coat : (totality ? dk : coat), traits.dark);
        // horns
        int hn = traits.pick(3, 8);
        // Indices 0 and 6 mean no horns. Felines also go hornless unless pick(7, 100) comes out at
        // 12 or less.
        if (hn == 0 || hn == 6 || (feline && traits.pick(7, 100) > 12)) hn = 0;
        // Totality never goes hornless: a no-horn result becomes shape 4.
        if (totality && hn == 0) hn = 4;
        // Maps each index to the same shape number, except 6 to 0. Indexing it requires hn to be
        // in 0..7.
        int[] shapes = {0, 1, 2, 3, 4, 5, 0, 7};
        horns(h, shapes[hn], v(0, 0.11*s, 0), 0.085*s, 0.85*s, solid(bone), traits.accent);
        // glowing mark above the snout
        glowPatch(h, v(0, 0.075*s, -0.185*s), v(0, 0.5, -1), v(0, 1, 0), 0.020*s, 0.020*s,
                glow, 0);
    }

    /** Paint that blends a paint partway toward a solid tint. */
    Kit.Paint mixPaint(final Kit.Paint base, final int tint) {
        // A fixed 55 percent blend toward the tint; the lower jaw uses it with coat2.
        return (t, u, x, y, z) -> mix(base.at(t, u, x, y, z), tint, 0.55);
    }

    boolean chance(int id, int percent) { return traits.chance(id, percent); }

    void mane(double[][] nk) {
        final int bone = traits.bone, coat2 = traits.coat2, ac = traits.accent;
        int m = traits.pick(4, 5); // 0 and 4: no mane
        if (feline && m == 0) m = 1; // feline turns the first bare roll into tufts
        if (m == 0 || m == 4) return;
        // For the leaf crest both colours are bone; tufts alternate between coat2 and accent.
        final int col = m == 3 ? bone : coat2;
        final int col2 = m == 3 ? bone : ac;
        // Starts at 1, skipping the first resampled neck point.
        for (int i = 1; i < nk.length; i++) {
            double[] c = nk[i];
            for (int sd = -1; sd <= 1; sd++) {
                // Three positions per neck point: the centre one on top at 0.95 of the height
                // entry, and the two side ones 0.75 of the width out at 0.62 of the height.
                double[] s = v(c[0] + sd*c[3]*0.75, c[1] + c[4]*(sd == 0 ? 0.95 : 0.62), c[2]);
                // Only tufts use rake, but it is drawn for every position, so every mane type
                // consumes rnd values here.
                double rake = (m == 1 ? 0.20 : 0.26) * (1 + rnd.nextDouble()*0.5);
                if (m == 2) { // spiky bristles
                    // Bristles, like leaf crests, grow only from the centre position, one per neck
                    // point.
                    if (sd == 0) spike(0, s, add(s, v(0, 0.20 * (1 + rnd.nextDouble()*0.3), 0.12)), v(0,0,0.02), 0.04, solid(bone), 5, 2);
                } else if (m == 3) { // leaf crest
                    if (sd == 0) leaf(0, s, add(s, v(0, 0.18, 0.10)), v(1,0,0), 0.05, v(0,0,0.02), 0.010, solid(bone), 2, true);
                } else { // layered hair tufts
                    // The tuft colour alternates with the parity of i + sd, which never goes
                    // negative because i starts at 1.
                    tuft(0, s, add(s, v(sd*0.060, 0.05 + rnd.nextDouble()*0.06, rake)), 0.045, ((i+sd) % 2 == 0) ? col : col2);
                }
            }
        }
    }

    void legs() {
        for (int sd = -1; sd <= 1; sd += 2) {
            // side is the shared field that limbPaint reads when a sample is taken. It is set for
            // each pair before that pair is built and reset to 1 afterwards.
            side = sd;
            // Front legs root at -0.30*bodyLen and hind legs at 0.27*bodyLen, both 0.36*bulkScale
            // above legHeight and 0.165*bulkScale out from the midline.
            double hipZ = -0.30*bodyLen, haunchZ = 0.27*bodyLen;
            double legXw = sd*0.165*bulkScale;
            // The angle passed to J is 0.0 or 3.14 by side, and the front and hind legs on one
            // side get opposite values.
            frontLeg(legXw, legHeight + 0.36*bulkScale, hipZ, sd > 0 ? 0.0 : 3.14);
            hindLeg(legXw, legHeight + 0.36*bulkScale, haunchZ, sd > 0 ? 3.14 : 0.0);
        }
        side = 1;
    }

    /** Front leg: upper segment from the shoulder, then a wrist joint carrying the
     *  lower leg and paw. */
    void frontLeg(double x, double topY, double z, double ang) {
        double h = topY, ph = (feline ? 0.13 : 0.11)*bulkScale, pd = (feline ? 0.10 : 0.082)*bulkScale;
        // ── upper leg ──
        int s1 = J(0, x, h, z, 1, ang);
        // The upper segment uses glassy paint with pawStart -9.0, so it never gets socks or feline
        // bands; lower-leg socks start at -0.5*h.
        Kit.Paint cu = limbPaint(-9.0, true), di = limbPaint(-0.5*h, false);
        loft(s1, new double[][]{{0, 0.10,        -0.01, 0.15*bulkScale, 0.20*bulkScale},
                                {0, -0.20*h,      0.00, 0.105*bulkScale, 0.135*bulkScale},
                                {0, -0.40*h,      0.04, 0.078*bulkScale, 0.088*bulkScale}},
             6, 10, cu, false, false);
        // ── wrist joint and lower leg ──
        int s2 = J(s1, 0, -0.40*h, 0.04, 2, ang);
        ball(s2, v(0, 0, 0.02), 0.072*bulkScale, 0.072*bulkScale, 0.072*bulkScale, di);
        // The lower loft ends half a paw height above the paw at -0.60*h.
        loft(s2, new double[][]{{0, 0,        0.00, 0.075*bulkScale, 0.085*bulkScale},
                                {0, -0.30*h,  -0.012, 0.060*bulkScale, 0.064*bulkScale},
                                {0, -(0.60*h - ph*0.5), 0.00, 0.062*bulkScale, 0.064*bulkScale}},
             6, 9, di, false, false);
        // The joint offset of 0.40*h and this paw offset of 0.60*h add up to h, the height at
        // which the leg is rooted.
        paw(s2, v(0, -(0.60*h), -0.06), pd, 0.30, ph, di, traits.bone, 4, 0.06);
    }

    /** Hind leg: thigh from the hip, then a hock joint carrying the shin, ankle and paw. */
    void hindLeg(double x, double topY, double z, double ang) {
        double h = topY, ph = (feline ? 0.13 : 0.11)*bulkScale, pd = (feline ? 0.10 : 0.082)*bulkScale;
        // ── thigh ──
        int s1 = J(0, x, h, z, 1, ang);
        // As in frontLeg the thigh paint is glassy; socks on the lower parts start at -0.45*h.
        Kit.Paint cu = limbPaint(-9.0, true), di = limbPaint(-0.45*h, false);
        loft(s1, new double[][]{{0, 0.08,        0.05, 0.19*bulkScale, 0.22*bulkScale},
                                {0, -0.14*h,    -0.08, 0.15*bulkScale, 0.17*bulkScale},
                                {0, -0.30*h,    -0.15, 0.09*bulkScale, 0.100*bulkScale}},
             6, 11, cu, false, false);
        // hock joint and shin
        int s2 = J(s1, 0, -0.30*h, -0.15, 2, ang);
        // The thigh runs back to z = -0.15, then the shin runs forward to 0.20 and the foot
        // returns to 0.10, which bends the hind leg at the hock.
        loft(s2, new double[][]{{0, 0,        0.00, 0.088*bulkScale, 0.095*bulkScale},
                                {0, -0.14*h,  0.10, 0.072*bulkScale, 0.076*bulkScale},
                                {0, -0.28*h,  0.20, 0.060*bulkScale, 0.066*bulkScale}},
             5, 9, di, false, false);
        // ankle
        ball(s2, v(0, -0.28*h, 0.20), 0.066*bulkScale, 0.070*bulkScale, 0.066*bulkScale, di);
        loft(s2, new double[][]{{0, -0.28*h,  0.20, 0.056*bulkScale, 0.060*bulkScale},
                                {0, -(0.70*h - ph*0.5), 0.10, 0.052*bulkScale, 0.056*bulkScale}},
             4, 9, di, false, false);
        // The 0.30*h down to the hock plus this 0.70*h again add up to h.
        paw(s2, v(0, -0.70*h, -0.02), pd, 0.30, ph, di, traits.bone, 4, 0.06);
    }

    void tail(Kit.Paint body) {
        // 1 is drooping, 2 bushy and split into two strands, 3 a bone club and 4 curled over the
        // back; any other value falls through to the single bushy default.
        int tf = traits.pick(5, 5);
        int coat = traits.coat, coat2 = traits.coat2, dk = traits.dark, bone = traits.bone, ac = traits.accent;
        double len = traits.tail;
        double y0 = yBase + 0.09*bulkScale, z0 = 0.5*bodyLen;
        // The default paint samples the body at one fixed point, so the tail is one colour apart
        // from a blend toward coat2 that starts at t = 0.55.
        Kit.Paint tp = (t, u, x, y, z) -> mix(body.at(0.5,0.15,0,0,0), coat2, smooth(0.55, 1.0, t)*(feline?0:0.8));
        // Even steps of floor(t*9) are dark and odd ones coat, and from t = 0.92 the tip is dark.
        if (feline) tp = (t, u, x, y, z) -> // bold tiger rings along the tail
                Math.floor(t*9) % 2 == 0 && t < 0.92 ? dk : (t >= 0.92 ? dk : coat);
        else if (totality) tp = (t, u, x, y, z) -> mix(0xF2F0EA, 0x1B1B24, smooth(-0.04, 0.04, x));

        // Only the split bushy tail builds two strands; off sets them 0.09*bulkScale to either
        // side of the midline.
        int strands = tf == 2 ? 2 : 1;
        for (int t = 0; t < strands; t++) {
            double off = tf == 2 ? (t == 0 ? -0.09 : 0.09)*bulkScale : 0;
            // Worked: in the bushy shape the second strand's x runs off, off+0.075, off+0.15,
            // off+0.25, off+0.35 along its five points, spreading away from the first strand.
            double flare = tf == 2 ? (t == 0 ? -0.25 : 0.25) : 0;
            double[][] cp;
            switch (tf) {
                case 1:  cp = new double[][]{ // long, drooping
                        {off, y0, z0, 0.060*bulkScale, 0.060*bulkScale},
                        {off, y0 + 0.05, z0 + 0.35*len, 0.045*bulkScale, 0.045*bulkScale},
                        {off, y0 + 0.02, z0 + 0.75*len, 0.035*bulkScale, 0.035*bulkScale},
                        {off, y0 - 0.12, z0 + 1.10*len, 0.020*bulkScale, 0.020*bulkScale}}; break;
                case 3:  cp = new double[][]{ // bone-club tip
                        {off, y0, z0, 0.060*bulkScale, 0.060*bulkScale},
                        {off, y0 + 0.08, z0 + 0.30*len, 0.045*bulkScale, 0.045*bulkScale},
                        {off, y0 + 0.04, z0 + 0.65*len, 0.040*bulkScale, 0.040*bulkScale},
                        {off, y0 - 0.05, z0 + 0.95*len, 0.035*bulkScale, 0.035*bulkScale}}; break;
                // z rises to 0.40*len, then falls back to 0.12*len while y climbs by 0.36, so the
                // tip curls back over the body.
                case 4:  cp = new double[][]{ // curled up over the back
                        {off, y0, z0, 0.070*bulkScale, 0.070*bulkScale},
                        {off, y0 + 0.05, z0 + 0.26*len, 0.052*bulkScale, 0.052*bulkScale},
                        {off, y0 + 0.17, z0 + 0.40*len, 0.046*bulkScale, 0.046*bulkScale},
                        {off, y0 + 0.32, z0 + 0.32*len, 0.038*bulkScale, 0.038*bulkScale},
                        {off, y0 + 0.36, z0 + 0.12*len, 0.026*bulkScale, 0.026*bulkScale}}; break;
                case 2: default: // bushy, split in two for pick 2
                        cp = new double[][]{
                        {off, y0, z0, 0.080*bulkScale, 0.080*bulkScale},
                        {off + flare*0.30*1, y0 + 0.10, z0 + 0.28*len, 0.100*bulkScale, 0.100*bulkScale},
                        {off + flare*0.30*2, y0 + 0.20, z0 + 0.60*len, 0.125*bulkScale, 0.125*bulkScale},
                        {off + flare, y0 + 0.12, z0 + 0.95*len, 0.090*bulkScale, 0.090*bulkScale},
                        {off + flare*1.4, y0 - 0.03, z0 + 1.20*len, 0.020*bulkScale, 0.020*bulkScale}}; break;
            }
            double[] wag = v(0,0,0);
            // chain returns the part that the tip decorations attach to, and wag is the zero
            // offset they are placed from.
            int tailPart = chain(0, cp, 5, 3, 8, tp, 4, t * 1.5, 0.5, wag);
            if (tf == 3) {
                ball(tailPart, add(wag, v(0,0,0)), 0.10*bulkScale, 0.10*bulkScale, 0.13*bulkScale, solid(bone));
                // ring of bone spikes at the tip
                for (int k = 0; k < 6; k++) {
                    // Six spikes at 60-degree steps form a ring in the x-y plane, running out from
                    // radius 0.08 to 0.18.
                    double ang = k * Math.PI / 3;
                    spike(tailPart, add(wag, v(Math.cos(ang)*0.08, Math.sin(ang)*0.08, 0)),
                            add(wag, v(Math.cos(ang)*0.18, Math.sin(ang)*0.18, 0.03)), null, 0.03, solid(bone), 4, 2);
                }
            } else if (tf == 4) {
                spike(tailPart, wag, add(wag, v(0,-0.12,-0.20)), null, 0.035, solid(ac), 5, 3);
            }
        }
    }

    void extras(Kit.Paint body) {
        // The rows exist only when ex is above 0 and the creature is not feline, and each side
        // then gets 3 + ex marks.
        int ex = traits.pick(6, 4) - 1; // above 0: rows of glowing marks along the flanks
        if (ex > 0 && !feline) {
            for (int sd = -1; sd <= 1; sd += 2)
                for (int i = 0; i < 3 + ex; i++) {
                    // Worked: ex = 2 gives five marks at ty 0.10, 0.30, 0.50, 0.70 and 0.90, so zz
                    // runs from -0.33 to 0.23 of bodyLen.
                    double ty = 0.10 + 0.80*i/(2 + ex);
                    double zz = (-0.40 + 0.70*ty)*bodyLen;
                    // rr is the width entry of the point that cr returns from a three-row torso
                    // profile at parameter 0.1 + 1.8*ty; it sets how far out from the midline each
                    // mark sits.
                    double rr = cr(new double[][]{{0,yBase,-0.43*bodyLen,0.20*bulkScale,0.25*bulkScale},
                            {0,yBase,-0.22*bodyLen,0.225*bulkScale,0.27*bulkScale},{0,yBase,0.26*bodyLen,0.215*bulkScale,0.245*bulkScale}}, 0.1 + ty*1.8)[3];
                    // Odd-numbered marks sit 0.08*bulkScale higher, which zigzags the row; the
                    // glow colour is mixed with white at 0.25.
                    glowPatch(0, v(sd*rr*1.0, yBase + 0.02*bulkScale + (i % 2)*0.08*bulkScale, zz),
                            v(sd, 0,0), v(0,1,0), 0.009*bulkScale, 0.055*bulkScale, mix(traits.glow, 0xFFFFFF, 0.25), 0);
                }
        }
    }
}
