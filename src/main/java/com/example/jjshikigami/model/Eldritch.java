package com.example.jjshikigami.model;

/** Eldritch creatures; the lineage picks <b>abyss</b>, <b>moon</b> or, by default, <b>agito</b>. */
final class Eldritch extends Parts {

    Eldritch(CreatureMesh mesh, Morphology d) {
        super(mesh, d, 97);
    }

    @Override
    void build() {
        // Lineage 14 selects moon and 12 selects abyss; any other value falls back to agito.
        switch (d.lineage) {
            case 14 -> moon();
            case 12 -> abyss();
            default -> agito();
        }
    }

    /** A wriggling appendage reaching off a surface. */
    void tendril(int parent, double[] at, double[] dir, double len, double rootR,
                 int seg, Kit.Paint paint, double phase, int glowBulb) {
        double[] u = norm(dir);
        double[] w = norm(cross(u, v(0, 1, 0.1)));
        double[][] stations = {
                {at[0], at[1], at[2], rootR, rootR},
                {at[0] + u[0]*len*0.35 + w[0]*len*0.12, at[1] + u[1]*len*0.35, at[2] + u[2]*len*0.35 + w[2]*len*0.12,
                        rootR*0.8, rootR*0.8},
                {at[0] + u[0]*len*0.70 - w[0]*len*0.15, at[1] + u[1]*len*0.70 - len*0.10,
                        at[2] + u[2]*len*0.70 - w[2]*len*0.15, rootR*0.5, rootR*0.5},
                {at[0] + u[0]*len, at[1] + u[1]*len - len*0.20, at[2] + u[2]*len, rootR*0.12, rootR*0.12}};
        double[] tip = new double[3];
        // tip is an output buffer that chain fills with the end point; the bulb is placed at that
        // point, so the bulb must be drawn after the chain.
        int e = chain(parent, stations, 3, 3, seg, paint, 6, phase, 0.7, tip);
        if (glowBulb == 1) ball(e, tip, rootR*0.7, rootR*0.7, rootR*0.7, solid(d.glow), true);
    }

    /** The Abyss: a hovering barrel body with a bone-ringed chin, scattered eyes, a tendril skirt,
     *  a crown picked from three kinds, and spiked joints orbiting the waist. */
    void abyss() {
        double b = d.bulk;
        int flesh = d.coat, flesh2 = d.coat2, ink = d.dark, ri = d.accent, glow = d.glow, bone = d.bone;
        /* patterned ground: flesh blended by noise, with sparse accent specks */
        Kit.Paint surf = (s, t, x, y, z) -> {
            double n = vnoise(x*4.0, y*4.0, z*4.0, 14);
            double eyes = vnoise(x*10.0, y*10.0, z*10.0, 15);
            int col = mix(flesh, flesh2, smooth(0.30, 0.80, n));
            col = mix(col, ri, smooth(0.82, 0.95, eyes)*0.35);
            return col;
        };
        double base = 1.75; // hovers above the ground
        double[][] barrel = { {0, base-0.9, 0, 0.12, 0.12}, {0, base-0.55, 0, 0.55*b, 0.50*b},
                {0, base+0.0, 0, 0.85*b, 0.80*b}, {0, base+0.55, 0, 0.60*b, 0.55*b},
                {0, base+0.9, 0, 0.15, 0.15} };
        // The barrel and torso are closed at both ends; their end stations have a small fixed
        // radius of 0.12–0.15 instead of one scaled by bulk.
        loft(0, barrel, 12, 16, surf, true, true);
        /* the chin — a dark disc, bone spikes ring its rim */
        int chin = J(0, 0, base + 0.0, -0.7*b, 3, 0.0);
        // The chin disc is only 0.12 deep and sits at z = 0.16 inside the chin joint; the spikes
        // and glow are drawn on its front.
        ball(chin, v(0,0,0.16), 0.70*b, 0.60*b, 0.12, solid(0x08040e));
        for (int t = 0; t < 20; t++) {
            double a = Math.PI*2*t/20.0;
            // Spikes run inward from the rim at 0.66/0.56*b to half that radius and lean back by
            // -0.20. Every other spike is darkened.
            spike(chin, v(Math.cos(a)*0.66*b, Math.sin(a)*0.56*b, 0.12),
                    v(Math.cos(a)*0.33*b, Math.sin(a)*0.28*b, -0.20),
                    null, 0.06, solid(t%2==0 ? bone : shade(bone,0.85)), 4, 2);
        }
        /* a dim glow over the chin with a bright band across it */
        glowPatch(chin, v(0, 0, 0), v(0, 0, -1), v(0, 1, 0), 0.50*b, 0.40*b, mix(glow, 0, 0.6), 0);
        glowPatch(chin, v(0, 0, -0.01), v(0, 0, -1), v(0, 1, 0), 0.30*b, 0.040, glow, 0);
        /* scattered eyes on the front of the body; spots too close to the z = 0 plane are skipped */
        int nEyes = 4 + d.pick(1, 5);
        for (int k = 0; k < nEyes; k++) {
            double ang = rnd.nextDouble()*Math.PI*2, h = rnd.nextDouble();
            // h in [0, 1) maps to ring parameter 1 to 3, which is the three middle stations of the
            // five-station barrel; the capped ends are never used.
            double[] ring = cr(barrel, 1 + h*2);
            double[] at = v(Math.sin(ang)*ring[3]*0.95, ring[1] + Math.cos(ang)*ring[4]*0.55,
                    -Math.abs(Math.cos(ang))*ring[4]*0.8 - 0.10);
            // An eye too close to z = 0 would sit on the side of the barrel rather than its front.
            // Skipped eyes are not redrawn, so fewer than nEyes may appear.
            if (Math.abs(at[2]) < 0.2) continue;
            eye(0, at, norm(v(at[0], at[1]-base, at[2])),
                    0.10 + rnd.nextDouble()*0.07, glow, 0x08040e, 0.20);
        }
        /* the skirt — tentacles clustered at the barrel's foot */
        int tc = 7 + d.pick(2, 6);
        for (int t = 0; t < tc; t++) {
            // Tentacles are spread evenly around the circle with up to 0.3 rad of random jitter,
            // so neighbours can never swap order.
            double ang = Math.PI*2*t/tc + rnd.nextDouble()*0.3;
            tendril(0, v(Math.sin(ang)*0.5*b, base - 0.55 + rnd.nextDouble()*0.2, Math.cos(ang)*0.5*b),
                    v(Math.sin(ang)*0.8, -0.9, Math.cos(ang)*0.8), 0.5 + rnd.nextDouble()*0.6,
                    0.09 + rnd.nextDouble()*0.05, 6, surf, t*0.8, d.chance(3, 30) ? 1 : 0);
        }
        /* the crown — a ring of spikes, a horn pair, or two leaves */
        int crowning = d.pick(4, 3);
        if (crowning == 0) {
            for (int t = 0; t < 9; t++) {
                double a = Math.PI*2*t/9.0;
                spike(0, v(Math.sin(a)*0.30, base + 0.78, Math.cos(a)*0.30),
                        v(Math.sin(a)*0.5, base + 1.35 + (t%2)*0.25, Math.cos(a)*0.5),
                        v(0,0.05,0), 0.06, solid(bone), 5, 3);
            }
        } else if (crowning == 1) {
            horns(0, 1, v(0, base + 0.7, 0), 0.35, 1.8, solid(bone), ri);
        } else {
            for (int s = -1; s <= 1; s += 2)
                leaf(0, v(s*0.6*b, base + 0.1, 0.10), v(s*1.6*b, base + 0.6, 0.6),
                        v(0,1,0), 0.35, v(0,0.1,0), 0.02,
                        (ss,t,x,y,z) -> mix(d.dark, ri, ss*0.6), 3, true);
        }
        /* six double-spiked joints orbiting the waist */
        for (int e2 = 0; e2 < 6; e2++) {
            double ang = Math.PI*2*e2/6.0;
            // The joints orbit at radius 1.1. Their height follows sin(2·ang), so they bob twice
            // per revolution between base - 0.5 and base + 0.5.
            int ie = J(0, Math.sin(ang)*1.1, base + Math.sin(ang*2)*0.5, Math.cos(ang)*1.1, 6, e2);
            spike(ie, v(0,0,0), v(0.04,0.32,0.03), null, 0.07, solid(mix(bone, ri, 0.3)), 4, 2);
            spike(ie, v(0,0,0), v(-0.04,-0.25,-0.02), null, 0.07, solid(mix(bone, ri, 0.3)), 4, 2);
        }
    }

    /** The Moon: a rounded body with a bone crescent above it, a skull mask with glowing eyes,
     *  a cloak of tendrils, floating lesser eyes and, by chance, wings. */
    void moon() {
        double b = d.bulk;
        int body = d.coat, body2 = d.coat2, dark = d.dark, bone = d.bone, teal = d.accent, glow = d.glow;
        Kit.Paint band = (s, t, x, y, z) -> {
            double n = vnoise(x*2.2, y*2.2, z*2.2, 22);
            return mix(mix(body, body2, smooth(0.30, 0.80, n)*0.6),
                    dark, smooth(0.75, 0.90, vnoise(x*4, y*4, z*4, 23))*0.3);
        };
        double base = 1.7;
        double[][] torso = { {0, base + 0.75, 0, 0.12, 0.12}, {0, base + 0.50, 0, 0.50*b, 0.50*b},
                {0, base + 0.0, 0, 0.78*b, 0.78*b}, {0, base - 0.4, 0, 0.62*b, 0.62*b},
                {0, base - 0.65, 0, 0.30*b, 0.30*b} };
        loft(0, torso, 12, 16, band, true, true);
        /* the crescent raised above the body */
        int sigil = J(0, 0, base + 0.9, 0.10, 5, 1.0);
        { /* the crescent: an arc lofted as a thin blade, thickest in the middle */
            // The 17 stations cover an arc of ±0.8π, so there is a gap at the bottom. The
            // thickness follows sin(πk/16), which is 0 at both tips and peaks at k = 8, plus a
            // floor of 0.02 so the tips never collapse.
            double[][] arc = new double[17][];
            for (int k = 0; k < 17; k++) {
                double a = -Math.PI*0.8 + (Math.PI*1.6)*k/16.0;
                double rr = Math.sin(Math.PI*k/16.0);
                arc[k] = new double[]{ Math.sin(a)*0.80, Math.cos(a)*0.80 - 0.10, 0, 0.02 + rr*0.09, 0.02 + rr*0.09 };
            }
            loftRaw(sigil, arc, 6, solid(bone), false, false, 0, false);
        }
        int skull = J(0, 0, base + 0.10, -0.74*b, 3, 0.0);
        /* the skull mask — an elongated dome */
        ball(skull, v(0,0,0.12), 0.50*b, 0.56*b, 0.12, solid(mix(bone, body, 0.3)));
        /* glowing eyes with bright centres */
        for (int s = -1; s <= 1; s += 2) {
            glowPatch(skull, v(s*0.20*b, 0.10, -0.02), v(s*0.1,0,-1), v(0,1,0), 0.13*b, 0.040, glow, -0.04);
            // The white centre sits 0.005 further forward than the glow so it is drawn over it.
            glowPatch(skull, v(s*0.20*b, 0.10, -0.025), v(s*0.1,0,-1), v(0,1,0), 0.06*b, 0.020, 0xffffff, -0.02);
            /* a dark brow spike above each eye */
            spike(skull, v(s*0.10, 0.22, 0), v(s*0.30*b, 0.27, -0.02), v(0,0.02,0), 0.03, solid(dark), 5, 2);
        }
        glowPatch(skull, v(0, -0.20, -0.03), v(0,0,-1), v(0,1,0), 0.15*b, 0.015, dark, 0);
        /* cloak of tendrils hanging from the lower body */
        int tc = 9 + d.pick(0, 6);
        for (int t = 0; t < tc; t++) {
            double ang = Math.PI*2*t/tc, lift = 0.3*b + (t%2)*0.15;
            tendril(0, v(Math.sin(ang)*lift, base - 0.55, Math.cos(ang)*lift),
                    v(Math.sin(ang)*0.15, -1, Math.cos(ang)*0.15), 0.6 + (t%3)*0.2, 0.06, 6,
                    (s, ti, x, y, z) -> mix(body, teal, smooth(0.30, 1.0, s)),
                    t*0.6, t%3 == 0 ? 1 : 0);
        }
        /* floating lesser eyes */
        int ec = 5 + d.pick(2, 5);
        for (int t = 0; t < ec; t++) {
            double ang = Math.PI*2*t/ec;
            // Height follows sin(3·ang), giving three rises and falls around the ring.
            int e = J(0, Math.sin(ang)*1.15, base - 0.2 + Math.sin(ang*3)*0.4, Math.cos(ang)*1.15, 6, t*0.9);
            ball(e, v(0,0,0), 0.11, 0.11, 0.11, solid(mix(bone, body, 0.3)));
            glowPatch(e, v(0,0,-0.11), v(0,0,-1), v(0,1,0), 0.035, 0.020, glow, 0);
        }
        /* wings, by chance */
        if (d.chance(3, 50))
            for (int s = -1; s <= 1; s += 2)
                wing(0, s*0.35*b, base + 0.1, 0.4, s, 0.9, 0,
                        mix(body, body2, 0.5), body2, teal, 0.2);
    }

    /** The Agito: a long plated body on four legs, a horned head with a bone beak and eyes,
     *  tufts along the neck, wings, tail chains and glowing marks down the flanks. */
    void agito() {
        // Agito uses bulk scaled by 1.4, and body length 2.1 times d.len.
        double b = d.bulk * 1.4, len = 2.1 * d.len;
        int hide = d.coat, hide2 = d.coat2, dark = d.dark, bone = d.bone, chain = d.accent, glow = d.glow;
        /* plate scales with accent and soot blotches */
        Kit.Paint plate = (s, t, x, y, z) -> {
            // Math.min(t, 1 - t)*2 rises from 0 at both ends of the loft parameter to 1 at its
            // middle, so hide2 only shows across the middle band; e.g. t = 0.4 gives 0.8, which
            // blends hide2 in about two thirds of the way.
            int col = mix(hide, hide2, smooth(0.50, 0.95, Math.min(t, 1 - t)*2));
            double soot = vnoise(x*3.0, y*3.0, z*3.0, 31);
            if (soot > 0.62) col = mix(col, chain, smooth(0.62, 0.70, soot)*0.5);
            else if (soot < 0.28) col = mix(col, dark, smooth(0.28, 0.20, soot)*0.8);
            return col;
        };
        double legH = 0.75*d.leg;
        // The belly sits above the legs by 0.45*b; every station of the body, neck and head is
        // measured from gy.
        double gy = legH + 0.45*b; // belly height
        double[][] body = { {0, gy + 0.15, -0.5*len, 0.25*b, 0.32*b}, {0, gy + 0.30*b, -0.35*len, 0.42*b, 0.50*b},
                {0, gy + 0.15*b, -0.10*len, 0.46*b, 0.52*b}, {0, gy, 0.15*len, 0.40*b, 0.44*b},
                {0, gy - 0.05, 0.38*len, 0.30*b, 0.36*b}, {0, gy - 0.15, 0.52*len, 0.12*b, 0.15*b} };
        loft(0, body, 22, 14, plate, true, true);
        /* lumps scattered down both flanks */
        for (int e2 = 0; e2 < 5; e2++) {
            double t = 0.1 + 0.8*rnd.nextDouble();
            double side = (rnd.nextDouble() < 0.5) ? -1 : 1;
            // t runs from 0.1 to 0.9, so t*5 spans 0.5 to 4.5 of the six stations and keeps the
            // lumps off the thin tail and nose caps.
            double[] ring = cr(body, t*5);
            ball(0, v(side*ring[3]*0.9, ring[1] + (rnd.nextDouble()-0.3)*ring[4], ring[2]),
                    0.18 + rnd.nextDouble()*0.12, 0.18, 0.20, plate);
        }
        /* the neck */
        double[][] neck = { {0, gy + 0.30*b, -0.4*len, 0.34*b, 0.38*b}, {0, gy + 0.55, -0.6*len, 0.28*b, 0.30*b},
                {0, gy + 0.95, -0.72*len, 0.22*b, 0.24*b} };
        loft(0, neck, 8, 12, plate, false, false);
        /* the head — bone beak and jaw, eyes, horns */
        int head = J(0, 0, gy + 1.0, -0.74*len, 3, 0.0);
        double hb = 1.25 * d.head;
        ball(head, v(0,0,0), 0.25*hb, 0.24*hb, 0.27*hb, solid(mix(hide, hide2, 0.3)));
        loft(head, new double[][]{ {0,-0.02*hb,-0.20*hb, 0.15*hb,0.12*hb}, {0,-0.04*hb,-0.42*hb, 0.10*hb,0.11*hb},
                {0,-0.10*hb,-0.62*hb, 0.04*hb,0.06*hb}, {0,-0.22*hb,-0.66*hb, 0.003,0.003} }, 7, 10, solid(bone), false, false);
        loft(head, new double[][]{ {0,-0.10*hb,-0.18*hb, 0.10*hb,0.04*hb}, {0,-0.14*hb,-0.45*hb, 0.07*hb,0.035*hb},
                {0,-0.13*hb,-0.60*hb, 0.003,0.003} }, 4, 8, solid(shade(bone,0.85)), false, false);
        // hn is always even (2 or 4 if pick returns 0 or 1), so each side gets hn/2 eyes. Each
        // further eye sits 0.11*hb lower and slightly nearer the middle.
        int hn = 2 + 2*d.pick(0, 2);
        for (int s = -1; s <= 1; s += 2)
            for (int k = 0; k < hn/2; k++)
                eye(head, v(s*(0.17-k*0.01)*hb, (0.10-k*0.11)*hb, -0.15*hb),
                        v(s*0.8, 0.05, -0.6), 0.060*hb, glow, dark, 0.5);
        horns(head, 7, v(0, 0.20*hb, 0), 0.10*hb, 1.30, solid(bone), chain);
        /* a second pair of horns */
        horns(head, 1, v(0, 0.15*hb, 0.08), 0.18*hb, 0.9, solid(shade(bone,0.9)), chain);
        /* tufts in three rows along the neck */
        for (int t = 0; t < 18; t++) {
            double tt = t/17.0;
            // tt*2 walks the whole three-station neck, from 0 to 2.
            double[] p = cr(neck, tt*2);
            for (int s = -1; s <= 1; s++) {
                // The middle row (s = 0) sits higher, near the top of the neck ring, and the side
                // rows sit at 0.7 of its width.
                double[] q = v(p[0] + s*p[3]*0.7, p[1] + p[4]*(s==0 ? 0.9 : 0.5), p[2]);
                tuft(0, q, add(q, v(s*0.06, 0.10+rnd.nextDouble()*0.10, 0.30+rnd.nextDouble()*0.15)),
                        0.060, t%2==0 ? chain : dark);
            }
        }
        /* four legs, two per side */
        Kit.Paint legp = (s, t, x, y, z) -> mix(hide, dark, smooth(-0.4, -1.0, y)*0.6);
        for (int side = -1; side <= 1; side += 2) {
            // side is set on the instance before the legs are built so they can read which side
            // they belong to; both legs of one side must follow this assignment.
            this.side = side;
            // Front and rear legs on the same side get opposite phases, 0 and 3.14, and the
            // pattern is mirrored between sides, which gives a diagonal gait.
            agLeg(side*0.32*b, gy - 0.10, -0.30*len, legH + 0.35*b, b, legp, side > 0 ? 0.0 : 3.14);
            agLeg(side*0.32*b, gy - 0.10, 0.26*len, legH + 0.35*b, b, legp, side > 0 ? 3.14 : 0.0);
        }
        /* wings; chance picks their style */
        int wingStyle = d.chance(2, 50) ? 1 : 0;
        for (int side = -1; side <= 1; side += 2)
            wing(0, side*0.30*b, gy + 0.55*b, -0.25*len, side, 1.5*b, wingStyle, mix(hide, dark, 0.3),
                    dark, chain, 0.1);
        /* tail chains fanning from the rear, every other one tipped with a spike */
        int cc = 2 + d.pick(5, 3);
        for (int t = 0; t < cc; t++) {
            // Offsets are centred on zero and spaced 0.5 apart; with cc = 4 they are -0.75, -0.25,
            // 0.25 and 0.75, so the chains fan out evenly on both sides.
            double off = (t - (cc-1)*0.5)*0.5;
            double[] start = v(0, 0, 0);
            Kit.Paint cp = t%2==0 ? plate : solid(mix(hide, chain, 0.4));
            int cl = chain(0, new double[][]{ {0, gy-0.15, 0.52*len, 0.12*b, 0.12*b},
                    {Math.sin(off)*0.4, gy-0.05 + t*0.10, 0.52*len + 0.5, 0.10*b, 0.10*b},
                    {Math.sin(off)*0.9, gy + 0.25 + t*0.15, 0.52*len + 1.0, 0.08*b, 0.08*b},
                    {Math.sin(off)*1.3, gy + 0.10, 0.52*len + 1.5, 0.02, 0.02} },
                    4, 3, 8, cp, 4, t, 0.6, start);
            // This relies on chain having written the end of the chain into start, because the
            // spike is placed at start on the chain's last joint.
            if (t%2 == 1) spike(cl, start, add(start, v(0, 0.1, 0.3)), null, 0.05, solid(bone), 5, 3);
        }
        /* glowing marks down both flanks */
        for (int e2 = 0; e2 < 7; e2++) {
            double t = 0.1 + 0.8*e2/6.0;
            // The marks are spaced evenly at t = 0.1, 0.233 … 0.9, the same range the flank lumps
            // use. Alternate marks get an opposite last argument.
            double[] ring = cr(body, t*5);
            for (int s = -1; s <= 1; s += 2)
                glowPatch(0, v(s*ring[3]*1.0, ring[1] + 0.05, ring[2]), v(s,0,0), v(0,1,0),
                        0.012, 0.09, glow, e2%2==0 ? 0.03 : -0.03);
        }
    }

    void agLeg(double x, double hip, double z, double len, double b, Kit.Paint pl, double phase) {
        int thigh = J(0, x, hip, z, 1, phase);
        // Leg sections scale with the hip height, so taller hips give longer limbs; the foot joint
        // is placed at -0.55*hip, the end of the thigh loft.
        loft(thigh, new double[][]{ {0, 0.10, 0, 0.24*b, 0.26*b}, {0, -0.30*hip, -0.05, 0.17*b, 0.19*b},
                {0, -0.55*hip, 0.02, 0.12*b, 0.13*b} }, 6, 11, pl, false, false);
        int foot = J(thigh, 0, -0.55*hip, 0.02, 2, phase);
        ball(foot, v(0,0,0), 0.13*b, 0.13*b, 0.13*b, pl);
        loft(foot, new double[][]{ {0,0,0, 0.12*b,0.13*b}, {0,-0.25*hip,0, 0.10*b,0.10*b}, {0,-0.40*hip,-0.02, 0.11*b,0.11*b} },
                5, 10, pl, false, false);
        paw(foot, v(0, -0.45*hip, -0.08), 0.15*b, 0.5, 0.14*b, pl, d.bone, 4, 0.14);
    }
}
