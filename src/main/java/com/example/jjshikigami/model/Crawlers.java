package com.example.jjshikigami.model;

/** Toads and serpents. */
final class Crawlers extends Parts {

    Crawlers(CreatureMesh m, Morphology d) { super(m, d, 0x43); }

    @Override void build() {
        // Lineage 4 builds a toad; every other lineage routed here, including 5, builds a serpent.
        if (d.lineage == 4) toad();
        else serpent();
    }

    // ---------- toad ----------------------------------------------------------------------------
    void toad() {
        double B = d.bulk;
        int c1 = d.coat, c2 = d.coat2, belly = d.dark, gem = d.accent;
        int pat = d.pick(0, 3); // 0 dark flecks, 1 accent spots, 2 banded

        Kit.Paint body = (u, v, cx, cy, cz) -> {
            // y folds v so both seams of the loft read 0 and the middle reads 1, e.g. v=0.25 gives
            // y=0.5.
            double y = Math.min(v, 1 - v) * 2;
            int c = mix(c1, c2, smooth(0.5, 0.9, y));
            double n = vnoise(cx * 6, cy * 6, cz * 6, 7);
            // Patterns only mark the outer band with y below 0.8; the centre of the loft keeps the
            // plain coat blend.
            if (y < 0.8) {
                if (pat == 0 && n > 0.66) c = mix(c, belly, smooth(0.66, 0.74, n) * 0.8);
                if (pat == 1 && n > 0.70) c = mix(c, gem, smooth(0.70, 0.76, n));
                // Bands alternate by the integer part of cz*6+n, so noise wobbles the band edges
                // instead of cutting them straight.
                if (pat == 2 && (Math.floor(cz * 6 + n) % 2 == 0)) c = mix(c, belly, 0.45);
            }
            return c;
        };

        // --- torso: a broad, flattened lozenge ---
        double[][] torso = {
            {0,     0.5*B - 0.05, -0.50,  0.30*B, 0.30*B},
            {0,     0.5*B + 0.10, -0.20,  0.55*B, 0.50*B},
            {0,     0.5*B + 0.14,  0.20,  0.60*B, 0.55*B},
            {0,     0.5*B,         0.55,  0.45*B, 0.40*B},
            {0,     0.5*B - 0.10,  0.80,  0.20*B, 0.20*B},
        };
        loft(0, torso, 16, 14, body, true, true);
        // warts
        for (int w = 0; w < 40; w++) {
            // v spans about -1.2 to 1.2 radians around the section, keeping warts on the upper and
            // side surface.
            double u = rnd.nextDouble(), v = (rnd.nextDouble() - 0.5) * 2.4;
            // u*4 covers the whole torso curve, since the five rows give four spans between them.
            double[] c = cr(torso, u * 4);
            // The wart sits on the section ellipse with half-widths c[3] and c[4] at angle v.
            double[] p = v(Math.sin(v) * c[3], c[1] + Math.cos(v) * c[4], c[2]);
            // Dividing each term by the squared half-width gives the ellipse normal, so warts
            // stand square to a flattened torso.
            double[] n = norm(v(Math.sin(v) * c[3] / (c[3]*c[3]), Math.cos(v) * c[4] / (c[4]*c[4]), 0));
            // The base is pushed 0.01 inward so no gap shows between cone and skin; every fourth
            // wart takes the accent colour.
            cone(0, add(p, mul(n, -0.01)), add(p, mul(n, 0.06 + rnd.nextDouble() * 0.05)),
                    0.045 + rnd.nextDouble() * 0.03, 4, w % 4 == 0 ? gem : shade(c1, 0.85));
        }
        // head — wide and low, dome carrying deep eyes
        int head = J(0, 0, 0.5*B + 0.22, -0.50, 3, 0);
        ball(head, v(0, 0, -0.12), 0.5*B, 0.30*B, 0.34, body);
        // mouth: a wide slit, dropped open when croak is rolled
        boolean croak = d.chance(1, 55);
        // An open mouth drops the jaw line from -0.14 to -0.20 and tilts it further down toward
        // the back rows.
        double mouthY = croak ? -0.20 : -0.14;
        double[][] mouth = { {0, mouthY, 0.12, 0.46*B, 0.08},
                             {0, mouthY - (croak ? 0.06 : 0), -0.20, 0.50*B, 0.07},
                             {0, mouthY - (croak ? 0.14 : 0), -0.45, 0.36*B, 0.06} };
        loft(head, mouth, 5, 10, solid(c2), false, true);
        if (croak) {
            ball(head, v(0, -0.15, -0.20), 0.36*B, 0.06, 0.26, solid(0x4A0F1A)); // stained gullet
            // the tongue hanging out of the open mouth
            double[] tip = v(0, 0, 0);
            chain(head, new double[][]{{0,-0.16,-0.15,0.08,0.02},{0,-0.18,-0.50,0.07,0.015},
                {0,-0.26,-0.90,0.06,0.012},{0,-0.40,-1.30,0.05,0.01}}, 4, 3, 6, solid(0xc8506a), 6, 0, 0.6, tip);
        }
        // The loop body is empty, so the pick has no effect.
        for (int t = 0; t < 2 + d.pick(2, 3) * 2; t++) // tooth count is rolled, but no teeth are placed
            ;
        // eyes — big, dark, set on top
        for (int side = -1; side <= 1; side += 2) {
            ball(head, v(side * 0.27*B, 0.27, -0.14), 0.14, 0.14, 0.15, solid(shade(c1, 1.05)));
            eye(head, v(side * 0.27*B, 0.30, -0.25), v(side * 0.35, 0.35, -0.9), 0.10, d.glow, d.dark, 0.4);
            // brow ridge
            spike(head, v(side * 0.10, 0.30, -0.20), v(side * 0.42*B, 0.34, -0.12), v(0, 0.06, 0), 0.05, solid(shade(c1, 0.8)), 6, 3);
            // cheek bulge
            ball(head, v(side * 0.42*B, -0.02, 0.12), 0.13, 0.10, 0.12, solid(shade(c1, 1.10)));
            // nostril on top of the snout
            ball(head, v(side * 0.10, 0.10, -0.45), 0.03, 0.02, 0.02, solid(d.dark));
        }
        // gular sac
        if (d.chance(3, 50)) ball(head, v(0, -0.24, -0.12), 0.26*B, 0.15, 0.22, solid(mix(c2, gem, 0.5)));

        // crown growths
        int crown = d.pick(4, 4);
        if (crown == 1) horns(head, 5, v(0, 0.22, 0), 0.20, 0.9, solid(d.bone), gem);
        else if (crown == 2) { for (int k = 0; k < 5; k++)
            spike(head, v(0, 0.30, -0.30 + k * 0.12), v(0, 0.52 - Math.abs(k - 2) * 0.05, -0.25 + k * 0.14), null, 0.05, solid(gem), 5, 2); }
        else if (crown == 3) horns(head, 4, v(0, 0.25, -0.2), 0, 0.8, solid(d.bone), gem);

        // --- legs per side: a short front leg with a webbed foot, then a long folded hind leg ---
        for (int s = -1; s <= 1; s += 2) {
            // The side field is set before each side's parts, so mirrored helpers read the current
            // side.
            side = s;
            // The left joint gets phase 3.14 and the right 0, so the legs on each side move in
            // opposite phase.
            int hip = J(0, s * 0.45*B, 0.5*B + 0.05, -0.35, 1, s > 0 ? 0 : 3.14);
            loft(hip, new double[][]{{0,0,0,0.15,0.16},{s*0.12,-0.25*0.5*B,-0.08,0.10,0.10},
                {s*0.15,-0.7*0.5*B,-0.18,0.075,0.075}}, 5, 9, body, false, false);
            int knee = J(hip, s*0.15, -0.7*0.5*B, -0.18, 2, s > 0 ? 0 : 3.14);
            webbed(knee, v(0, -0.28*0.5*B, -0.12), 0.16, 0.3); // foot + webbed toes

            // Hind thighs take the reverse phases of the front hips, so each hind leg is half a
            // cycle from the front leg on its side.
            int thigh = J(0, s * 0.5*B, 0.5*B + 0.10, 0.35, 1, s > 0 ? 3.14 : 0);
            ball(thigh, v(s * 0.05, -0.05, 0.05), 0.24*B, 0.26, 0.36, body);
            int shin = J(thigh, s * 0.20, -0.2, -0.35, 2, s > 0 ? 3.14 : 0);
            loft(shin, new double[][]{{0,0,0,0.12,0.12},{s*0.25,-0.04*0.5*B,0.40,0.10,0.10},{s*0.28,-0.30*0.5*B,0.75,0.07,0.07}}, 5, 9, body, false, false);
            // The hind foot has no joint of its own and rides the shin.
            int foot = shin;
            ball(foot, v(s*0.25,-0.04*0.5*B,0.40), 0.10, 0.10, 0.10, body);
            webbed(foot, v(s*0.28, -0.5*B*0.88, 0.70), 0.22, 0.5);
        }
        // dorsal warty ridge
        if (d.chance(5, 50)) for (int k = 0; k < 8; k++) {
            // The ridge samples spans 1 to 3.5 of the torso, skipping the tail and nose rows; u
            // from 0 to 1 lifts the middle spikes highest.
            double u = k / 7.0; double[] c = cr(torso, 1 + u * 2.5);
            spike(0, v(0, c[1] + c[4]*0.95, c[2]), v(0, c[1] + c[4] + 0.18 + 0.1*Math.sin(u*Math.PI), c[2]+0.1), null, 0.05, solid(d.bone), 5, 2);
        }
    }

    /** A broad splayed toe-pad: three radial toes and the webbing between. */
    void webbed(int parent, double[] c, double w, double len) {
        for (int t = 0; t < 3; t++) {
            // Toes fan at offsets -0.8w, 0 and +0.8w for t=0,1,2.
            double a = (t - 1) * w * 0.8;
            loft(parent, new double[][]{ {c[0], c[1]+0.05, c[2]+len*0.3, 0.04,0.035},
                {c[0]+a*0.6, c[1]+0.02, c[2]-len*0.2, 0.032,0.03}, {c[0]+a*1.1, c[1], c[2]-len*0.75, 0.026,0.024} },
                    4, 6, solid(shade(d.coat, 0.95)), false, false);
            ball(parent, v(c[0]+a*1.1, c[1], c[2]-len*0.75), 0.04, 0.03, 0.04, solid(d.coat2)); // claw
        }
        // the web itself — a thin flat fan
        quad(parent, v(c[0]-w*0.8, c[1]-0.005, c[2]-len*0.7), v(c[0]+w*0.8, c[1]-0.005, c[2]-len*0.7),
                v(c[0], c[1]-0.005, c[2]+len*0.3), v(c[0], c[1]-0.005, c[2]+len*0.3),
                shade(d.coat, 0.8), false, v(c[0], c[1]+1, c[2]));
    }

    // ---------- serpent -------------------------------------------------------------------------
    void serpent() {
        double B = d.bulk;
        int c1 = d.coat, c2 = d.coat2, belly = d.dark, mark = d.accent;
        int pat = d.pick(0, 3); // 0 accent bands, 1 ladder rungs, 2 dark bands

        // Folded v works as in the toad paint, so bands fade toward the loft seams.
        Kit.Paint hide = (u, v, cx, cy, cz) -> {
            double y = Math.min(v, 1 - v) * 2;
            int c = mix(c1, c2, smooth(0.55, 0.8, y));
            // band is the fractional part of u*34, giving 34 repeats along the body; pattern 0
            // fills the first 30% of each.
            double band = u * 34 - Math.floor(u * 34);
            if (pat == 0 && y < 0.75 && band < 0.30) c = mix(c, mark, 0.85 * smooth(0.75, 0.50, y));
            if (pat == 1) { double r = Math.abs(u * 20 % 1 - 0.5); if (y < 0.5 && r < 0.2*(1-y*1.4)) c = mix(c, c2, 0.8); }
            if (pat == 2 && Math.floor(u * 24) % 2 == 0 && y < 0.7) c = mix(c, belly, 0.6);
            return c;
        };

        // --- body: an S-coiled chain of upright cross-sections ---
        int n = 18;
        // The middle spine row uses this value, and its radius 0.30*B sits between the rows beside
        // it.
        double girth = 0.30*B;
        double[][] spine = {
            {1.25,0.10,1.10, 0.02,0.02},     // tail tip
            {1.30,0.16,0.40, 0.15*B,0.15*B},
            {0.95,0.26,-0.50, 0.24*B,0.24*B},
            {0.10,0.32,-1.00, girth,girth},
            {-0.85,0.34,-0.65, 0.32*B,0.32*B},
            {-1.10,0.34,0.30, 0.33*B,0.33*B},
            {-0.50,0.38,1.00, 0.33*B,0.33*B},
            {0.45,0.62,0.85, 0.32*B,0.32*B},
            {0.85,0.80,0.05, 0.30*B,0.30*B},
            {0.40,0.98,-0.65, 0.28*B,0.28*B},
            {-0.30,1.30,-0.70,0.26*B,0.26*B},
            {-0.45,1.75,-0.60,0.23*B,0.23*B},
            {-0.35,2.15,-0.75,0.20*B,0.20*B},
            {-0.30,2.40,-1.00, 0.19*B,0.19*B},   // neck + base of skull
        };
        double[] headAt = v(0,0,0);
        // headAt receives the chain end, which is passed to serpentHead as the skull position.
        int skull = chain(0, spine, n, 4, 16, hide, 4, 0, 0.5, headAt);
        // tested but unused; chance has no side effect
        if (d.chance(1, 60)) { }

        // --- head: flattened almond, eyes low on the sides ---
        serpentHead(skull, headAt, hide);
    }

    void serpentHead(int bone, double[] at, Kit.Paint hide) {
        // Every head size scales by S, so one change to d.head resizes jaws, teeth and eyes
        // together.
        double S = 1.15 * d.head;
        double[] hp = v(at[0], at[1], at[2]);
        int cas = J(bone, hp[0], hp[1], hp[2], 3, 0);
        int c1=d.coat, c2=d.coat2, mark=d.accent, gem=d.glow, bone2=d.bone;
        Kit.Paint p = (u,v,cx,cy,cz) -> mix(c1, c2, smooth(0,1,Math.min(v,1-v)*2)*0.5);
        boolean crest = d.chance(2, 55);

        // casque — the hull of the head
        ball(cas, v(0, 0, -0.12*S), 0.20*S, 0.15*S, 0.30*S, p);
        // upper jaw: loft forward to the snout
        loft(cas, new double[][]{
            {0,-0.02*S,-0.30*S, 0.17*S,0.10*S},{0,-0.04*S,-0.50*S, 0.14*S,0.085*S},{0,-0.05*S,-0.70*S, 0.10*S,0.07*S}}, 5, 9, p, false, true);
        // lower jaw, dropped open over a dark gullet when bigMouth is rolled
        boolean bigMouth = d.chance(3, 60);
        // openW lowers the jaw rows by openW and 1.5*openW, and the fangs and gullet below follow
        // it.
        double openW = bigMouth ? 0.16 : 0.02;
        loft(cas, new double[][]{
            {0,-0.10*S,-0.10*S, 0.15*S,0.05*S},{0,(-0.12-openW)*S,-0.40*S, 0.12*S,0.04*S},{0,(-0.12-openW*1.5)*S,-0.68*S, 0.08*S,0.035*S}}, 5, 9, solid(c2), false, true);
        if (bigMouth) ball(cas, v(0,(-0.10-openW*0.5)*S,-0.40*S), 0.10*S,0.05*S,0.25*S, solid(0x4A0F1A));

        for (int side = -1; side <= 1; side += 2) {
            // fang along the gape
            spike(cas, v(side*0.06*S,-0.06*S,-0.62*S), v(side*0.05*S,(-0.28-openW*0.3)*S,-0.66*S), v(0,0,0.02), 0.028*S, solid(0xf2eedd), 5, 3);
            // lower tooth
            spike(cas, v(side*0.05*S,(-0.12-openW)*S,-0.60*S), v(side*0.05*S,(-0.02-openW*0.1)*S,-0.62*S), null, 0.02*S, solid(0xf2eedd), 5, 2);
            // eye — set low on the flat side
            eye(cas, v(side*0.15*S, 0.06*S, -0.30*S), v(side*0.85, 0.15, -0.5), 0.055*S, gem, d.dark, 0.6);
            // cheek scutes
            spike(cas, v(side*0.08*S, 0.10*S, -0.28*S), v(side*0.20*S, 0.10*S, -0.40*S), v(0,0.02,0), 0.03*S, solid(shade(c1,0.6)), 5,2);
        }

        // frill fins with a glowing patch, or horns
        if (crest) {
            for (int side = -1; side <= 1; side += 2) {
                leaf(cas, v(side*0.10*S,0,0.12*S), v(side*0.62*S,0.05*S,0.35*S), v(0,0,-1),
                        0.42*S, v(0,0,0.05), 0.010, (u,vv,cx,cy,cz)->mix(c1,mark,smooth(0.2,0.9,u)*0.8), 4, true);
            }
            glowPatch(cas, v(0,0.1*S,0.3*S), v(0,1,0.2), v(0,0,1), 0.06*S,0.1*S, gem, 0);
        } else {
            // Both picks read the same value, so 0 gives horn shape 1, 1 gives shape 5 and 2
            // none.
            int horn = d.pick(4,3)==0?1:(d.pick(4,3)==1?5:0);
            horns(cas, horn, v(0,0.12*S,0.04*S), 0.08*S, 0.8*S, solid(bone2), mark);
        }

        // tongue
        if (!bigMouth) {
            loft(cas, new double[][]{{0,-0.10*S,-0.69*S, 0.012,0.004},{0,-0.10*S,-0.95*S, 0.012,0.004}}, 3, 4, solid(0xc8203a), false, false);
        }
    }
}
