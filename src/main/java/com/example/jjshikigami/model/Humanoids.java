/*
 * Builds the parts of one of four humanoid figures, choosing the figure in build() from d.lineage.
 * Each builder reads values such as d.bulk, d.leg, d.head and the colour fields of d. It lays down
 * the torso on handle 0, then limbs through the shared helpers arm() and biped() or inline code,
 * then a head with extras picked through d.chance, d.pick and rnd. Handles returned by J serve as
 * parents for later parts, and arm() hands back its elbow handle so callers can attach held items.
 * The inherited side field is set before most limbs are built.
 */
package com.example.jjshikigami.model;

/** Humanoid figures: Mahoraga, Rika, Judgeman and Garuda. */
final class Humanoids extends Parts {

    /**
     * The mesh and d go straight to the Parts constructor along with the constant 83; this class
     * declares no fields of its own.
     */
    Humanoids(CreatureMesh mesh, Morphology d) { super(mesh, d, 83); }

    /**
     * Lineage 11, 16 and 17 select mahoraga, judgeman and rika; every other value, including
     * unexpected ones, falls through to garuda.
     */
    @Override void build() {
        switch (d.lineage) {
            case 11: mahoraga(); break;
            case 16: judgeman(); break;
            case 17: rika();     break;
            default: garuda();   break;
        }
    }

    /** Shoulder and elbow joints ending in a clawed hand; returns the elbow joint.
     *  forearmOff is {elbow side offset, elbow z offset, hand side offset}. */
    int arm(int side, double x, double y, double z, double up, double low,
            double s, Kit.Paint paint, double phase, double tip, double[] forearmOff,
            double handZ) {
        // The shoulder is parented to handle 0, the same parent every builder uses for torso
        // pieces.
        int shoulder = J(0, x, y, z, 1, phase);
        ball(shoulder, v(0, 0, 0), s * 1.35, s * 1.3, s * 1.3, paint);
        // forearmOff[0] is multiplied by side, so callers pass one positive value and the arm
        // mirrors itself: with side -1 and 0.10 the elbow x is -0.10. up sets how far the elbow
        // drops, and forearmOff[1] shifts it in z.
        double[] fore = v(side * forearmOff[0], -up, forearmOff[1]);
        loft(shoulder, new double[][]{
            {0, 0, 0, s * 1.2, s * 1.2},
            {fore[0] * 0.5, fore[1] * 0.5, fore[2] * 0.5, s * 1.05, s * 1.1},
            {fore[0], fore[1], fore[2], s * 0.85, s * 0.85}}, 6, 10, paint, false, false);
        // The elbow is placed at the exact end point of the upper-arm loft, and every later part
        // is given the elbow handle, with coordinates starting at 0,0,0.
        int elbow = J(shoulder, fore[0], fore[1], fore[2], 2, phase);
        ball(elbow, v(0, 0, 0), s * 0.9, s * 0.9, s * 0.9, paint);
        // The hand end mirrors x with side like the elbow, drops by low and moves by -handZ,
        // toward the negative z side where every builder places eyes and mouths.
        double[] pa = v(side * forearmOff[2], -low, -handZ);
        loft(elbow, new double[][]{
            {0, 0, 0, s * 0.85, s * 0.85},
            {pa[0] * 0.5, pa[1] * 0.5, pa[2] * 0.5, s * 1.0, s * 1.0},
            {pa[0], pa[1], pa[2], s * 0.65, s * 0.65}}, 6, 10, paint, false, false);
        // The palm ball is centred half a limb width below the forearm end and slightly in front
        // of it, so it overlaps the narrow s * 0.65 tip of the loft.
        double[] hand = add(pa, v(0, -s * 0.5, -s * 0.1));
        ball(elbow, hand, s * 0.85, s * 0.9, s * 0.75, paint);
        for (int f = 0; f < 4; f++) {  // spread palm talons
            // (f - 1.5) spreads the four talons evenly about the palm centre, at -1.5, -0.5, 0.5
            // and 1.5; with s = 0.15 the offsets are about -0.094, -0.031, 0.031 and 0.094.
            double o = (f - 1.5) * s * 0.42;
            double[] tip0 = add(hand, v(o, -s * 0.65, -s * 0.2));
            // Each talon continues outward by 0.3 of its own spread and down by tip, so a larger
            // tip gives longer, more splayed claws.
            spike(elbow, tip0, add(tip0, v(o * 0.3, -tip, -tip * 0.3)), v(0, 0, -0.02),
                    s * 0.22, solid(d.bone), 5, 3);
        }
        // little spike thumb
        spike(elbow, add(hand, v(-side * s * 0.6, -s * 0.3, -s * 0.35)),
                add(hand, v(-side * s * 0.9, -s * 0.5 - tip * 0.6, -s * 0.8 - tip * 0.3)),
                null, s * 0.2, solid(d.bone), 5, 3);
        // Only the elbow handle is returned; callers that add held items, such as the sword in
        // mahoraga, give them coordinates near this call's hand offset.
        return elbow;
    }

    /**
     * Builds one leg: a loft from hip to knee, a knee ball and a lower loft, then a hoof when
     * digits is 0 or a three-toed foot for any other value. Every caller passes half its leg
     * length as both legLen and foot, so the two drops add up to that length. fz sets the hip z
     * and clawLen how far the toes reach toward negative z.
     */
    void biped(int side, double x, double y, double fz, double legLen, double foot,
               double s, Kit.Paint paint, double phase, int digits, double clawLen) {
        int hip = J(0, x, y, fz, 1, phase);
        double kz = -0.06;   // knee sits slightly forward of the hip
        loft(hip, new double[][]{
            {0, 0.05, 0, s * 1.3, s * 1.3},
            {0, -legLen * 0.5, kz * 0.5, s * 1.15, s * 1.2},
            {0, -legLen, kz, s * 0.85, s * 0.9}}, 6, 10, paint, false, false);
        // The knee sits at the end of the upper loft, (0, -legLen, kz), with the hip handle as
        // parent, and all lower parts are given the knee handle.
        int knee = J(hip, 0, -legLen, kz, 2, phase);
        ball(knee, v(0, 0, 0), s * 0.92, s * 0.92, s * 0.92, paint);
        // The lower loft stops s * 0.5 above fy, so the hoof or foot blob, centred from fy + s *
        // 0.3 to fy + s * 0.5, covers its end.
        loft(knee, new double[][]{
            {0, 0, 0, s * 0.85, s * 0.9},
            {0, -foot * 0.5, 0.04, s * 0.85, s * 0.85},
            {0, -foot + s * 0.5, 0, s * 0.65, s * 0.65}}, 6, 9, paint, false, false);
        // fy is the foot level below the knee; every foot part is placed by small s-scaled offsets
        // from it.
        double fy = -foot;
        // Mahoraga and rika pass digits 0 and get this branch; garuda passes 1 and reaches the
        // clawed foot.
        if (digits == 0) {   // hoof
            blob(knee, v(0, fy + s * 0.45, s * 0.9), v(0, fy + s * 0.45, -clawLen),
                    s * 0.8, s * 0.45, 0.55, 8, 6, paint);
            for (int t = 0; t < 3; t++) {
                // tx places three spikes at -0.5s, 0 and 0.5s, each starting near -clawLen so they
                // stick out past the front of the hoof blob.
                double tx = (t - 1) * s * 0.5;
                spike(knee, v(tx, fy + s * 0.35, -clawLen + s * 0.15),
                        v(tx, fy + s * 0.1, -clawLen - s * 0.5), null, s * 0.22, solid(d.bone), 4, 3);
            }
        } else {             // clawed foot, three forward toes
            blob(knee, v(0, fy + s * 0.5, s * 0.6), v(0, fy + s * 0.3, -s * 0.4),
                    s * 0.6, s * 0.4, 0.6, 8, 5, paint);
            for (int t = 0; t < 3; t++) {
                // Toes spread a little wider, at -0.6s, 0 and 0.6s. Each toe loft fans out from
                // the shared point (0, fy + s * 0.5, -s * 0.2) to tx, and its claw spike runs on
                // from the toe tip.
                double tx = (t - 1) * s * 0.6;
                loft(knee, new double[][]{{0, fy + s * 0.5, -s * 0.2, s * 0.22, s * 0.2},
                        {tx * 0.8, fy + s * 0.25, -clawLen * 0.5, s * 0.17, s * 0.15},
                        {tx, fy + s * 0.12, -clawLen, s * 0.12, s * 0.1}}, 4, 6, paint, false, false);
                spike(knee, v(tx, fy + s * 0.12, -clawLen), v(tx * 1.05, fy - 0.005, -clawLen - s * 0.9),
                        v(0, -s * 0.1, 0), s * 0.14, solid(d.dark), 4, 3);
            }
            // One more spike points the opposite way, toward positive z, from the back of the foot
            // blob.
            spike(knee, v(0, fy + s * 0.3, s * 0.55), v(0, fy + s * 0.1, s * 1.3),
                    v(0, -s * 0.1, 0), s * 0.14, solid(d.dark), 4, 3);
        }
    }

    // ---- Mahoraga ------------------------------------------------------------
    void mahoraga() {
        // Widths scale with d.bulk as s and head parts with d.head as hs. Heights come from by =
        // legLen + 0.05, which is also the hip height given to each biped call.
        double s = d.bulk;
        int body = d.coat, mid = d.coat2, dark = d.dark, wheel = d.accent;
        // The paint samples vnoise once per point and uses the same n twice: to blend coat toward
        // coat2 between n 0.3 and 0.8, and to scale brightness by 0.95 + n * 0.1.
        Kit.Paint skin = (t, a, x, y, z) -> {
            double n = vnoise(x * 5, y * 5, z * 5, 9);
            return shade(mix(body, mid, smooth(0.3, 0.8, n)), 0.95 + n * 0.1);
        };
        double legLen = 0.98 * d.leg;
        double by = legLen + 0.05;
        // Hulking torso
        loft(0, new double[][]{
            {0, by - 0.05, 0, 0.30 * s, 0.22 * s},
            {0, by + 0.30, 0, 0.34 * s, 0.25 * s},
            {0, by + 0.72, 0, 0.50 * s, 0.30 * s},
            {0, by + 0.98, 0, 0.54 * s, 0.31 * s},
            {0, by + 1.10, 0, 0.24 * s, 0.22 * s}}, 12, 14, skin, true, true);
        // Each side gets a chest plate, three smaller abdomen balls stepping down 0.17 from by +
        // 0.50, and a shoulder plate at x 0.52s, all on handle 0.
        for (int side = -1; side <= 1; side += 2) {   // chest, abdomen and shoulder plates
            ball(0, v(side * 0.22 * s, by + 0.78, -0.2 * s), 0.22 * s, 0.17 * s, 0.14 * s, skin);
            for (int p = 0; p < 3; p++)
                ball(0, v(side * 0.10 * s, by + 0.50 - p * 0.17, -0.2 * s),
                        0.09 * s, 0.07 * s, 0.05 * s, skin);
            ball(0, v(side * 0.52 * s, by + 0.95, 0), 0.20 * s, 0.17 * s, 0.20 * s, skin);
        }
        // Petalled skirt around the hips
        loft(0, new double[][]{
            {0, by + 0.22, 0, 0.40 * s, 0.30 * s},
            {0, by - 0.10, 0, 0.50 * s, 0.38 * s},
            {0, by - 0.42, 0, 0.58 * s, 0.42 * s}}, 5, 14,
            (t, a, x, y, z) -> t < 0.12 ? wheel : mix(dark, wheel, smooth(0.85, 1.0, t)), false, false);
        // Nine petals sit 40 degrees apart on an ellipse of 0.46s by 0.35s. Colours alternate with
        // p % 2, and because the count is odd, petals 8 and 0 are neighbours in the same colour.
        int petals = 9;
        for (int p = 0; p < petals; p++) {
            double a = 2 * Math.PI * p / petals;
            // The third vector (cos a, 0, -sin a) is perpendicular to the radial direction (sin a,
            // 0, cos a), so each petal is set along the ring's tangent.
            leaf(0, v(Math.sin(a) * 0.46 * s, by - 0.30, Math.cos(a) * 0.35 * s),
                    v(Math.sin(a) * 0.50 * s, by - 0.75, Math.cos(a) * 0.38 * s),
                    v(Math.cos(a), 0, -Math.sin(a)), 0.09, null, 0.006,
                    solid(p % 2 == 0 ? wheel : dark), 2, true);
        }
        // Legs
        for (int side = -1; side <= 1; side += 2) {
            // The inherited side field is updated before each leg; rika, garuda and judgeman do
            // the same before their limbs.
            this.side = side;
            // Legs use phase 0 on the +1 side and 3.14 on the -1 side, the opposite assignment from
            // the arms below.
            biped(side, side * 0.22 * s, by, 0, legLen * 0.5, legLen * 0.5,
                    0.16 * s, skin, side > 0 ? 0 : 3.14, 0, 0.38);
        }
        // Arms; rare extra pair of arms
        boolean twoArm = d.chance(1, 35);
        // twoArm is drawn once before the loop, so the extra arm pair appears on both sides or on
        // neither.
        for (int side = -1; side <= 1; side += 2) {
            this.side = side;
            // Only the main arm's elbow is kept. The extra arm's return value is discarded, so the
            // sword always hangs from the higher pair.
            int elbow = arm(side, side * 0.64 * s, by + 1.0, 0, 0.55, 0.55, 0.15 * s, skin,
                    side > 0 ? 3.14 : 0, 0.13, new double[]{0.10, 0, 0.06}, 0.12);
            // The extra arm pair uses the reverse phase assignment of the main arms and sits lower,
            // at by + 0.62.
            if (twoArm) arm(side, side * 0.58 * s, by + 0.62, -0.08, 0.5, 0.5, 0.12 * s, skin,
                    side > 0 ? 0 : 3.14, 0.10, new double[]{0.18, -0.05, 0.10}, 0.10);
            // one arm may hold a sword
            if (side == 1 && d.chance(2, 60)) {
                // The side test comes first in the condition, so d.chance(2, 60) is only evaluated
                // on the side 1 pass. With d.bulk 1, arm() puts the hand centre at y -0.625 and z
                // -0.135, so the grip from y -0.5 to -0.6 sits in the palm.
                loft(elbow, new double[][]{{0, -0.5, -0.12, 0.035, 0.035},
                        {0, -0.6, -0.2, 0.035, 0.035}}, 3, 7, solid(dark), false, false);
                // The blade keeps d.bone for most of its length and moves toward the wheel colour
                // only over the last tenth of t.
                leaf(elbow, v(0, -0.62, -0.2), v(0, -0.62, -1.7), v(0, 1, 0), 0.11, null, 0.02,
                        (t, a, x, y, z) -> mix(d.bone, wheel, smooth(0.9, 1.0, t)), 4, true);
                // A flat crossguard 0.24 wide sits at y -0.62, where the blade leaf starts.
                quad(elbow, v(-0.12, -0.62, -0.22), v(0.12, -0.62, -0.22),
                        v(0.12, -0.62, -0.26), v(-0.12, -0.62, -0.26), wheel, false, v(0, 1, 0));
            }
        }
        // Head: smooth mask with eye rows, fin mane
        int head = J(0, 0, by + 1.18, 0, 3, 0);
        // hs is d.head unscaled here, while rika and garuda enlarge it by 1.15 and 1.1.
        double hs = d.head;
        ball(head, v(0, 0.22 * hs, -0.02), 0.22 * hs, 0.30 * hs, 0.23 * hs, skin);
        // The mask ball is smaller than the skull ball and set about 0.08hs further toward
        // negative z.
        ball(head, v(0, 0.20 * hs, -0.10 * hs), 0.17 * hs, 0.26 * hs, 0.15 * hs, solid(d.bone));
        // mode picks the eye layout: 1 adds a smaller, lower pair, 2 adds one centred eye high on
        // the head, and any other value keeps only the main pair.
        int mode = d.pick(3, 3);
        for (int side = -1; side <= 1; side += 2) {
            glowPatch(head, v(side * 0.075 * hs, 0.30 * hs, -0.245 * hs),
                    v(side * 0.2, 0, -1), v(0, 1, 0), 0.055 * hs, 0.018 * hs, d.glow, -0.01 * hs);
            if (mode == 1)   // second pair of eyes
                glowPatch(head, v(side * 0.09 * hs, 0.17 * hs, -0.245 * hs),
                        v(side * 0.2, 0, -1), v(0, 1, 0), 0.04 * hs, 0.014 * hs, d.glow, -0.01 * hs);
        }
        if (mode == 2)   // single third eye
            glowPatch(head, v(0, 0.42 * hs, -0.20 * hs),
                    v(0, 0.3, -1), v(0, 1, 0), 0.03 * hs, 0.03 * hs, d.glow, 0);
        // Nose spike
        spike(head, v(0, 0.20 * hs, -0.25 * hs), v(0, 0.06 * hs, -0.36 * hs),
                v(0, -0.01, 0), 0.04 * hs, solid(d.bone), 5, 3);
        // Nine fins fan over a = -1.2 to 1.2 in 0.3 steps. They are rooted on an arc of radius
        // 0.20hs, swept back to z 0.38, and alternate dark and wheel colours.
        for (int f = 0; f < 9; f++) {
            double a = (f - 4) * 0.3;
            leaf(head, v(Math.sin(a) * 0.20 * hs, 0.22 * hs + Math.cos(a) * 0.20 * hs, 0.08),
                    v(Math.sin(a) * 0.34 * hs, 0.10 * hs, 0.38), v(0, 1, 0),
                    0.07, null, 0.006, solid(f % 2 == 0 ? dark : wheel), 2, true);
        }
        // Horn variants
        horns(head, d.pick(4, 3) == 0 ? 7 : d.pick(4, 3) == 1 ? 1 : 0,
                v(0, 0.42 * hs, 0), 0.08 * hs, 0.7, solid(wheel), wheel);
        // Crown wheel perpendicular to facing, sketched as a rim with spokes
        int facePiece = J(head, 0, 0.26 * hs, 0.34, 5, 1.0);
        // Rim, spokes, knobs and hub all hang from facePiece, a handle set behind the head at z
        // 0.34, and lie in its z = 0 plane.
        int spokes = 8;
        // The wheel radius grows with bulk: s = 1 gives wr = 0.78, spokes from 0.117 to 0.78 and
        // knobs centred at 0.91.
        double wr = 0.68 * s + 0.10;
        // 25 points make 24 segments: r = 24 gives an angle of 2π, repeating point 0 so the rim
        // closes.
        double[][] rim = new double[25][];
        for (int r = 0; r < 25; r++) {
            double aa = 2 * Math.PI * r / 24;
            rim[r] = new double[]{Math.sin(aa) * wr, Math.cos(aa) * wr, 0, 0.035, 0.035};
        }
        loftRaw(facePiece, rim, 6, solid(wheel), false, false, 0, false);
        for (int sp = 0; sp < spokes; sp++) {
            double aa = 2 * Math.PI * sp / spokes;
            double[] from = v(Math.sin(aa) * wr * 0.15, Math.cos(aa) * wr * 0.15, 0);
            double[] to = v(Math.sin(aa) * wr, Math.cos(aa) * wr, 0);
            loftRaw(facePiece, new double[][]{{from[0], from[1], 0, 0.02, 0.02},
                    {to[0], to[1], 0, 0.02, 0.02}}, 5, solid(wheel), false, false, 0, false);
            double[] knob = v(Math.sin(aa) * (wr + 0.13), Math.cos(aa) * (wr + 0.13), 0);
            blob(facePiece, to, knob, 0.045, 0.045, 0.8, 6, 4, solid(wheel));
            // Knob balls use the wheel colour mixed halfway toward d.glow, so they differ from the
            // spokes.
            ball(facePiece, knob, 0.05, 0.05, 0.05, solid(mix(wheel, d.glow, 0.5)));
        }
        ball(facePiece, v(0, 0, 0), 0.08, 0.08, 0.06, solid(wheel));
        // The patch sits at z -0.065, just beyond the hub's 0.06 z radius, so it shows on the hub
        // face toward negative z.
        glowPatch(facePiece, v(0, 0, -0.065), v(0, 0, -1), v(0, 1, 0), 0.035, 0.035, d.glow, 0);
    }

    // ---- Rika --------------------------------------------------------------------
    void rika() {
        // Rika's torso leans: its profile moves from z 0.15 at the base to -0.72 at the top. This
        // is why the arms sit at z -0.55 and the head at z -0.78 rather than at 0.
        double s = d.bulk;
        int body = d.coat, mid = d.coat2, bone = d.bone, dark = d.dark, glow = d.glow;
        Kit.Paint gown = (t, a, x, y, z) ->
                mix(body, mid, smooth(0.3, 0.8, vnoise(x * 6, y * 6, z * 6, 5)));
        double legLen = 0.9 * d.leg;
        double by = legLen + 0.05;
        // Voluminous gown: torso fused to the wide skirt
        loft(0, new double[][]{
            {0, by - 0.05, 0.15, 0.38 * s, 0.30 * s},
            {0, by + 0.45, 0, 0.46 * s, 0.38 * s},
            {0, by + 0.95, -0.35, 0.62 * s, 0.42 * s},
            {0, by + 1.30, -0.60, 0.60 * s, 0.38 * s},
            {0, by + 1.45, -0.72, 0.30 * s, 0.26 * s}}, 12, 14, gown, true, true);
        // An extra ball at by + 1.15 thickens the upper gown, where the profile is already
        // shifting toward negative z.
        ball(0, v(0, by + 1.15, -0.1), 0.38 * s, 0.28 * s, 0.20 * s, gown);
        for (int side = -1; side <= 1; side += 2) {
            this.side = side;
            // The legs start at fz 0.15 to match the gown's base row, and digits 0 gives hooves.
            biped(side, side * 0.26 * s, by, 0.15, legLen * 0.5, legLen * 0.5,
                    0.19 * s, gown, side > 0 ? 0 : 3.14, 0, 0.45);
            // up and low of 1.0 and 1.05 and tip 0.30 are the largest arm values among the
            // builders, giving the longest arms and claws.
            arm(side, side * 0.80 * s, by + 1.30, -0.55, 1.0, 1.05, 0.21 * s, gown,
                    side > 0 ? 3.14 : 0, 0.30, new double[]{0.12, -0.10, 0.10}, 0.20);
        }
        // Long dark hair down the back
        for (int f = 0; f < 16; f++) {
            // a runs from -1.8 at f = 0 to 1.8 at f = 15. Roots lie on an arc of radius 0.70s,
            // drop 0.10 per unit of |a| from the centre, and have z = -0.2 + 0.15 cos(a).
            double a = (f - 7.5) * 0.24;
            double[] root0 = v(Math.sin(a) * 0.70 * s, by + 1.35 - Math.abs(a) * 0.10,
                    -0.5 + Math.cos(a) * 0.15 + 0.30);
            // Each strand's length takes a random part from rnd, so the ends are uneven. Strands
            // with f % 3 == 0 (0, 3, 6, 9, 12, 15, six in all) get a 20 percent accent tint.
            leaf(0, root0, add(root0, v(Math.sin(a) * 0.10, -0.8 - rnd.nextDouble() * 0.5, 0.15)),
                    v(0, 0, -1), 0.12, v(0, 0, 0.05), 0.008, solid(f % 3 == 0 ? mix(dark, d.accent, 0.2) : dark), 3, true);
        }
        // Large head: porcelain skull, open mouth, hollow eye holes
        int head = J(0, 0, by + 1.55, -0.78, 3, 0);
        // hs is 1.15 times d.head, and every head part below scales with it.
        double hs = 1.15 * d.head;
        ball(head, v(0, 0.12, -0.02), 0.36 * hs, 0.30 * hs, 0.34 * hs, gown);
        // The gaping mouth, lined with needle teeth
        loft(head, new double[][]{{0, -0.12 * hs, -0.10 * hs, 0.27 * hs, 0.06 * hs},
                {0, -0.20 * hs, -0.30 * hs, 0.30 * hs, 0.06 * hs},
                {0, -0.18 * hs, -0.38 * hs, 0.22 * hs, 0.05 * hs}}, 5, 10, solid(shade(body, 0.9)), false, false);
        // A flattened ball in a fixed colour sits inside the mouth loft, filling the opening
        // behind the teeth.
        ball(head, v(0, -0.06 * hs, -0.28 * hs), 0.27 * hs, 0.06 * hs, 0.08 * hs, solid(0x3a0a10));
        // Twelve teeth per jaw: t = 0..11 gives tx from -0.2475hs to 0.2475hs in 0.045hs steps.
        for (int t = 0; t < 12; t++) {
            double tx = (t - 5.5) * 0.045 * hs;
            // tz moves back as |tx| grows, curving the row: the centre teeth sit at -0.3165hs and
            // the outer ones at -0.1815hs.
            double tz = -0.33 * hs + Math.abs(tx) * 0.6;
            // Upper teeth run down from -0.03hs to -0.12hs and lower teeth up from -0.16hs to
            // -0.07hs, so the two rows overlap by 0.05hs.
            spike(head, v(tx, -0.03 * hs, tz), v(tx, -0.12 * hs, tz - 0.005), null, 0.016 * hs, solid(0xf4f0e6), 4, 2); // upper
            spike(head, v(tx, -0.16 * hs, tz), v(tx, -0.07 * hs, tz - 0.005), null, 0.016 * hs, solid(0xf4f0e6), 4, 2); // lower
        }
        glowPatch(head, v(0, -0.06 * hs, -0.353 * hs), v(0, 0, -1), v(0, 1, 0), 0.24 * hs, 0.012 * hs, 0x8a1020, 0); // crimson tongue
        // Eyes in the hollows
        int nEyes = d.chance(1, 30) ? 4 : 2;
        for (int side = -1; side <= 1; side += 2) {
            // nEyes / 2 gives one eye per side, or two when the chance above came up. The second
            // eye sits wider and higher, at out 0.23hs and up 0.27hs.
            for (int e = 0; e < nEyes / 2; e++) {
                double out = (0.17 + e * 0.06) * hs, up = (0.17 + e * 0.10) * hs;
                eye(head, v(side * out, up, -0.30 * hs), v(side * 0.5, 0.1, -0.8),
                        0.045 * hs, glow, 0x0a0a0a, 0);
            }
            // brow spike above each hollow
            spike(head, v(side * 0.10 * hs, 0.27 * hs, -0.28 * hs), v(side * 0.26 * hs, 0.30 * hs, -0.27 * hs),
                    v(0, 0.03, 0), 0.03 * hs, solid(0x14101a), 5, 3);
        }
        // Feather diadem
        int plumes = 10 + d.pick(2, 6);
        for (int f = 0; f < plumes; f++) {
            // Subtracting (plumes - 1) / 2 centres the fan whatever the count: with 10 plumes, f =
            // 0 gives -1.17 and f = 9 gives 1.17.
            double a = (f - (plumes - 1) / 2.0) * 0.26;
            double[] root0 = v(Math.sin(a) * 0.28 * hs, 0.36 * hs - Math.abs(a) * 0.05,
                    0.0 + Math.cos(a) * 0.10);
            // len is random per plume and pushes the last two chain points back and down, so
            // longer plumes droop further, with the tip dropping 0.6 len.
            double len = 0.9 + rnd.nextDouble() * 0.7;
            chain(head, new double[][]{{root0[0], root0[1], root0[2], 0.07, 0.03},
                    {root0[0] + Math.sin(a) * 0.25, root0[1] + 0.30, root0[2] + 0.15, 0.08, 0.025},
                    {root0[0] + Math.sin(a) * 0.45, root0[1] + 0.25 - len * 0.3, root0[2] + len * 0.5, 0.06, 0.018},
                    {root0[0] + Math.sin(a) * 0.6, root0[1] - len * 0.6, root0[2] + len * 0.7, 0.02, 0.004}},
                    3, 3, 4, solid(f % 4 == 0 ? mix(bone, d.accent, 0.4) : bone), 4, f * 0.5, 0.6, v(0, 0, 0));
        }
        // horn 0 adds five dark horns, horn 1 adds two bone horns, and any other value adds none.
        int horn = d.pick(3, 3);
        if (horn == 0)
            horns(head, 5, v(0, 0.38 * hs, 0), 0.12 * hs, 1.0, solid(d.dark), d.accent);
        else if (horn == 1)
            horns(head, 2, v(0, 0.30 * hs, 0), 0.30 * hs, 1.2, solid(d.bone), d.accent);
        // The token goes on handle 0 at chest height rather than on the head, and uses the same
        // fixed colour as the tongue.
        if (d.chance(4, 45))  // floating cursed token
            glowPatch(0, v(0, by + 0.9, -0.6 * s), v(0, 0.2, -1), v(0, 1, 0), 0.16, 0.02, 0x8a1020, 0);
    }

    // ---- Judgeman ----------------------------------------------------------------
    void judgeman() {
        // Judgeman has no biped legs. Heights are fixed numbers (torso 0.6 to 2.60, shoulders
        // 2.45, head 2.78) rather than derived from d.leg, so only widths scale with d.bulk and
        // head parts with d.head.
        double s = d.bulk;
        int hair = d.dark, red = d.accent, skin = d.coat, skin2 = d.coat2, lens = d.glow;
        Kit.Paint suit = (t, a, x, y, z) -> {
            int c00 = hair;
            // The tests run in order: the hem may set red first, then the stripe mixes whatever
            // was chosen 70 percent toward red. Both rules can hold at once, and shading applies
            // last.
            if (t > 0.93) c00 = red;                                  // accent hem
            if (Math.abs(x) < 0.06 && z < 0.0 && t > 0.1) c00 = mix(c00, red, 0.7);   // front stripe
            // Brightness varies between 0.9 and 1.1 of the colour as the noise goes from 0 to 1.
            return shade(c00, 0.9 + 0.2 * vnoise(x * 5, y * 5, z * 5, 12));
        };
        // baseY is the bottom row of the torso profile, which is listed from top to bottom.
        double baseY = 0.6;
        // Big, tall suited torso
        loft(0, new double[][]{
            {0, 2.60, 0, 0.36 * s, 0.30 * s},
            {0, 2.25, 0, 0.46 * s, 0.36 * s},
            {0, 1.60, 0, 0.55 * s, 0.44 * s},
            {0, 1.00, 0, 0.75 * s, 0.60 * s},
            {0, baseY + 0.10, 0, 0.95 * s, 0.78 * s},
            {0, baseY, 0, 0.90 * s, 0.74 * s}}, 14, 18, suit, true, false);
        // Tail-coat skirt: hanging flaps
        for (int f = 0; f < 22; f++) {
            double a = 2 * Math.PI * f / 22;
            // The 22 flap roots sit on an ellipse of 0.90s by 0.74s, the same radii as the profile
            // row at baseY, so they ring the hem.
            double[] hem = v(Math.sin(a) * 0.90 * s, baseY + 0.08, Math.cos(a) * 0.74 * s);
            leaf(0, hem, add(hem, v(Math.sin(a) * 0.04, -0.30 - rnd.nextDouble() * 0.25, Math.cos(a) * 0.04)),
                    v(Math.cos(a), 0, -Math.sin(a)), 0.10, null, 0.01, solid(f % 2 == 0 ? red : hair), 2, true);
        }
        // Shoulder yoke
        loft(0, new double[][]{{-0.6 * s, 2.50, 0, 0.10, 0.10}, {-0.3 * s, 2.66, 0, 0.2, 0.2},
                {0.3 * s, 2.66, 0, 0.2, 0.2}, {0.6 * s, 2.50, 0, 0.10, 0.10}}, 6, 12, solid(red), false, false);
        // Arms in long sleeves
        for (int side = -1; side <= 1; side += 2) {
            // The shoulder ball has fixed radii, though its x position scales with s.
            ball(0, v(side * 0.46 * s, 2.50, 0), 0.26, 0.20, 0.26, solid(hair));
            this.side = side;
            // The arms here are built inline, not through arm(). The shoulder and elbow share the
            // same phase for each side.
            int shoulder = J(0, side * 0.52 * s, 2.45, 0, 1, side > 0 ? 3.14 : 0);
            // Unlike in arm(), the arm offsets and widths here are fixed numbers that do not scale
            // with s, and no talons are added.
            double[] fore = v(side * 0.22, -0.5, -0.3);
            loft(shoulder, new double[][]{{0, 0, 0, 0.17, 0.17},
                    {fore[0] * 0.5, fore[1] * 0.5, fore[2] * 0.5, 0.2, 0.2},
                    {fore[0], fore[1], fore[2], 0.24, 0.24}}, 6, 10, solid(hair), false, false);
            int elbow = J(shoulder, fore[0], fore[1], fore[2], 2, side > 0 ? 3.14 : 0);
            // The sleeve widens from 0.24 to 0.34, and the cuff overlaps its end between y -0.34
            // and -0.4.
            loft(elbow, new double[][]{{0, 0, 0, 0.24, 0.24}, {side * 0.02, -0.2, -0.28, 0.3, 0.3},
                    {side * 0.02, -0.38, -0.5, 0.34, 0.34}}, 6, 10, solid(hair), false, false);
            // cuff
            loft(elbow, new double[][]{{side * 0.02, -0.34, -0.5, 0.3, 0.3}, {side * 0.02, -0.4, -0.52, 0.31, 0.31}},
                    3, 10, solid(red), false, false);
            // The hand sits past the cuff's far end at z -0.52, so it shows outside the sleeve.
            double[] hand = v(side * 0.02, -0.5, -0.62);
            ball(elbow, hand, 0.1, 0.11, 0.12, solid(skin));
            // fingers
            for (int f = 0; f < 4; f++)
                spike(elbow, add(hand, v((f - 1.5) * 0.045, -0.04, -0.08)),
                        add(hand, v((f - 1.5) * 0.05, -0.14, -0.28)),
                        v(0, 0, -0.02), 0.02, solid(shade(skin, 0.9)), 4, 3);
            // side == 1 is tested first, so d.chance(1, 75) runs only on the side 1 pass, and the
            // scales branch can only trigger on the side -1 pass.
            if (side == 1 && d.chance(1, 75)) {   // gavel in the hand
                loft(elbow, new double[][]{{hand[0], hand[1] + 0.02, hand[2] - 0.1, 0.028, 0.028},
                        {hand[0], hand[1] + 0.4, hand[2] - 0.22, 0.028, 0.028}},
                        4, 7, solid(shade(hair, 1.3)), false, false);
                blob(elbow, v(hand[0] - 0.22, hand[1] + 0.44, hand[2] - 0.24),
                        v(hand[0] + 0.22, hand[1] + 0.44, hand[2] - 0.24),
                        0.13, 0.13, 0.35, 8, 5, solid(red));
                // The patch sits on the +x end cap of the gavel head, just past its 0.22 half
                // length.
                glowPatch(elbow, v(hand[0] + 0.23, hand[1] + 0.44, hand[2] - 0.24), v(1, 0, 0), v(0, 1, 0),
                        0.06, 0.06, lens, 0);
            } else if (side == -1 && d.chance(5, 50)) { // scales
                loft(elbow, new double[][]{{hand[0], hand[1] + 0.02, hand[2] - 0.1, 0.02, 0.02},
                        {hand[0], hand[1] + 0.55, hand[2] - 0.12, 0.02, 0.02}},
                        3, 6, solid(red), false, false);
                loft(elbow, new double[][]{{hand[0] - 0.3, hand[1] + 0.5, hand[2] - 0.12, 0.02, 0.02},
                        {hand[0] + 0.3, hand[1] + 0.5, hand[2] - 0.12, 0.02, 0.02}},
                        3, 6, solid(red), false, false);
                // Each pan hangs 0.28 below the crossbar ends, which are at x ±0.3 from the hand.
                for (int rr = -1; rr <= 1; rr += 2)            // the two pans
                    ball(elbow, v(hand[0] + rr * 0.3, hand[1] + 0.22, hand[2] - 0.12), 0.14, 0.03, 0.14, solid(red));
            }
        }
        // Head
        int head = J(0, 0, 2.78, 0, 3, 0);
        // hs is d.head unscaled, as in mahoraga.
        double hs = d.head;
        ball(head, v(0, 0.12, -0.00), 0.24 * hs, 0.32 * hs, 0.24 * hs, solid(skin));
        // Glasses, brows, side tufts
        for (int side = -1; side <= 1; side += 2) {
            glowPatch(head, v(side * 0.09 * hs, 0.18 * hs, -0.225 * hs), v(side * 0.2, 0, -1), v(0, 1, 0),
                    0.06 * hs, 0.02 * hs, lens, -0.012 * hs);
            spike(head, v(side * 0.04 * hs, 0.26 * hs, -0.20 * hs), v(side * 0.17 * hs, 0.30 * hs, -0.20 * hs),
                    v(0, 0.015, 0), 0.03 * hs, solid(hair), 5, 3);
            // Tuft style 0 is balls and 1 is spikes. Style 2 adds horns once per side, at the
            // same centred spot, and leaves the loop through break.
            int tufts = d.pick(2, 3);
            // The horn branch ends this loop through break, so style 2 adds no balls or spikes.
            for (int t = 0; t < 3; t++) {
                // Tuft positions step inward by 0.015hs and down by 0.12hs per t, giving heights
                // of 0.28hs, 0.16hs and 0.04hs.
                double[] tuft = v(side * (0.27 - t * 0.015) * hs, (0.28 - t * 0.12) * hs, 0.02);
                if (tufts == 0) ball(head, tuft, 0.10 * hs, 0.10 * hs, 0.12 * hs, solid(skin2));
                else if (tufts == 1) spike(head, tuft, add(tuft, v(side * 0.2, -0.05 - t * 0.04, 0.10)),
                        v(0, 0.04, 0), 0.06 * hs, solid(skin2), 6, 3);
                else { horns(head, 2, v(side * 0.0, 0.28 * hs, 0), 0.22 * hs, 0.5, solid(skin2), red); break; }
            }
        }
        // A thin patch sits between the two lens patches, in the lens colour blended 30 percent
        // toward 0xffffff.
        glowPatch(head, v(0, 0.06 * hs, -0.238 * hs), v(0, 0, -1), v(0, 1, 0),
                0.008, 0.09 * hs, mix(lens, 0xffffff, 0.3), 0);
        if (d.chance(3, 50))
            glowPatch(head, v(0, 0.30 * hs, -0.20 * hs), v(0, 0.4, -1), v(0, 1, 0), 0.035 * hs, 0.035 * hs, lens, 0);
        // Paper strips down the chest
        for (int f = 0; f < 7; f++) {
            // Seven strips fan over a = -0.75 to 0.75 and hang from y 2.62 to 2.15 on the negative
            // z side of the torso.
            double a = (f - 3) * 0.25;
            leaf(0, v(Math.sin(a) * 0.22, 2.62, -0.26), v(Math.sin(a) * 0.26, 2.15, -0.33),
                    v(0, 0, -1), 0.06, v(0, 0, -0.03), 0.008, solid(0xf2eee6), 2, true);
        }
        // Halo ring behind the head
        if (d.chance(4, 55)) {
            // As with the crown in mahoraga, the halo hangs from a handle set behind the head, at
            // positive z.
            int halo = J(head, 0, 0.15, 0.28, 5, 1.0);
            // 21 points make 20 segments, so the last point repeats the first and the ring closes.
            // Its radius is a fixed 0.55, not scaled by hs.
            double[][] ring = new double[21][];
            for (int r = 0; r < 21; r++) {
                double aa = 2 * Math.PI * r / 20;
                ring[r] = new double[]{Math.sin(aa) * 0.55, Math.cos(aa) * 0.55, 0, 0.03, 0.03};
            }
            loftRaw(halo, ring, 6, solid(red), false, false, 0, false);
        }
    }

    // ---- Garuda ------------------------------------------------------------------
    void garuda() {
        // The local colour names are what the rest of the method uses: skin holds d.dark, gold
        // holds d.bone and armor holds d.accent.
        double s = d.bulk;
        int plum = d.coat, red = d.coat2, skin = d.dark, gold = d.bone, armor = d.accent, glow = d.glow;
        // The red tint is at most 0.22 of the blend, scaled by the smooth of noise between 0.45
        // and 0.6.
        Kit.Paint plumage = (t, a, x, y, z) ->
                mix(plum, red, smooth(0.45, 0.6, vnoise(x * 8, y * 8, z * 8, 2)) * 0.22);
        double legLen = 0.85 * d.leg;
        double by = legLen + 0.05;
        // Torso
        loft(0, new double[][]{
            {0, by - 0.05, 0.05, 0.26 * s, 0.20 * s},
            {0, by + 0.30, 0, 0.30 * s, 0.24 * s},
            {0, by + 0.70, -0.03, 0.44 * s, 0.28 * s},
            {0, by + 0.92, -0.05, 0.42 * s, 0.26 * s},
            {0, by + 1.02, -0.08, 0.16 * s, 0.16 * s}}, 12, 14, plumage, true, true);
        // Bird breast
        for (int side = -1; side <= 1; side += 2)
            ball(0, v(side * 0.20 * s, by + 0.70, -0.15 * s), 0.20 * s, 0.17 * s, 0.12 * s, solid(mix(plum, red, 0.5)));
        // Armour vest
        loft(0, new double[][]{{0, by + 0.98, -0.02, 0.38 * s, 0.30 * s},
                {0, by + 0.62, -0.03, 0.46 * s, 0.30 * s},
                {0, by + 0.45, -0.01, 0.32 * s, 0.24 * s}}, 4, 12, solid(armor), false, false);
        // Hip flaps
        for (int f = 0; f < 9; f++) {
            double a = (f - 4) * 0.30;
            // The nine flap roots lie on the negative z half of an ellipse of 0.30s by 0.22s,
            // because z is -cos(a).
            double[] root = v(Math.sin(a) * 0.30 * s, by + 0.05, -Math.cos(a) * 0.22 * s);
            // Flaps lengthen with |a|: 0.55 at the centre and 0.67 at the outer ones, where |a| =
            // 1.2.
            leaf(0, root, add(root, v(Math.sin(a) * 0.05, -0.55 - Math.abs(a) * 0.10, -0.05)),
                    v(0, 0, -1), 0.08, v(0, 0, -0.03), 0.008, solid(f % 2 == 0 ? armor : skin), 2, true);
        }
        // Talons
        for (int side = -1; side <= 1; side += 2) {
            this.side = side;
            // garuda is the only caller passing digits 1, so its legs take the clawed-foot branch
            // of biped.
            biped(side, side * 0.20 * s, by, 0, legLen * 0.5, legLen * 0.5,
                    0.12 * s, solid(mix(gold, plum, 0.3)), side > 0 ? 0 : 3.14, 1, 0.42);
            // arms
            arm(side, side * 0.52 * s, by + 0.92, 0, 0.48, 0.48, 0.10 * s, plumage,
                    side > 0 ? 3.14 : 0, 0.13, new double[]{0.08, -0.02, 0.05}, 0.12);
        }
        // Wings (vary in style/extra pairs)
        int wingStyle = d.chance(2, 15) ? 1 : 0;
        // wingStyle is drawn once before the loop, so every wing shares it. The lower pair's
        // d.chance(3, 40) is drawn separately on each pass, so it may add a lower wing on one side
        // only.
        for (int side = -1; side <= 1; side += 2) {
            wing(0, side * 0.24 * s, by + 0.90, 0.22, side, 1.55 * s, wingStyle, plum, skin, armor, 0.02);
            if (d.chance(3, 40))   // smaller lower pair
                wing(0, side * 0.20 * s, by + 0.60, 0.24, side, 1.10 * s, wingStyle,
                        mix(plum, skin, 0.3), skin, armor, -0.2);
        }
        // Tail feathers
        for (int f = 0; f < 7; f++) {
            // Seven tail feathers fan over a = -0.6 to 0.6 from one root at z 0.22 and reach back
            // toward positive z.
            double a = (f - 3) * 0.2;
            leaf(0, v(0, by - 0.05, 0.22), v(Math.sin(a) * 0.9, by - 0.50, 0.22 + Math.cos(a) * 1.0),
                    v(0, 1, 0), 0.11, v(0, 0.06, 0), 0.006,
                    (t, ax, x, y, z) -> mix(plum, armor, smooth(0.4, 1.0, t)), 3, true);
        }
        // Head
        int head = J(0, 0, by + 1.10, -0.08, 3, 0);
        // hs is 1.1 times d.head.
        double hs = 1.1 * d.head;
        ball(head, v(0, 0.12, 0), 0.20 * hs, 0.20 * hs, 0.22 * hs, solid(red));
        // Beak
        double bl = d.pick(0, 2) == 0 ? 0.34 : 0.26;
        // The beak tip is at z -(bl + 0.02) hs: with bl 0.34 and hs 1.1 that is -0.396. The lower
        // beak stops at 0.9 bl.
        loft(head, new double[][]{{0, 0.10 * hs, -0.15 * hs, 0.10 * hs, 0.09 * hs},
                {0, 0.08 * hs, -bl * 0.6 * hs, 0.075 * hs, 0.08 * hs},
                {0, 0.00 * hs, -bl * hs, 0.04 * hs, 0.05 * hs},
                {0, -0.10 * hs, -(bl + 0.02) * hs, 0.002, 0.002}}, 7, 8, solid(armor), false, false);
        // Lower beak
        loft(head, new double[][]{{0, 0.02 * hs, -0.12 * hs, 0.07 * hs, 0.03 * hs},
                {0, -0.02 * hs, -bl * 0.65 * hs, 0.05 * hs, 0.03 * hs},
                {0, -0.04 * hs, -bl * 0.9 * hs, 0.002, 0.002}}, 4, 6, solid(shade(armor, 0.85)), false, false);
        // Eyes
        for (int side = -1; side <= 1; side += 2) {
            eye(head, v(side * 0.115 * hs, 0.17 * hs, -0.15 * hs), v(side * 0.6, 0.05, -0.8),
                    0.05 * hs, glow, skin, 0.5);
            spike(head, v(side * 0.06 * hs, 0.25 * hs, -0.15 * hs), v(side * 0.17 * hs, 0.27 * hs, -0.20 * hs),
                    v(0, 0.015, 0), 0.03 * hs, solid(skin), 5, 3);
        }
        // Headdress: crest fronds, spikes or horns
        int crest = d.pick(1, 3);
        // The loop runs six times for every crest value but adds parts only when crest is 0 or 1.
        for (int f = 0; f < 6; f++) {
            double a = (f - 2.5) * 0.22;
            if (crest == 0)
                leaf(head, v(0, 0.30 * hs, -0.04 + f * 0.035),
                        v(Math.sin(a) * 0.1, 0.6 * hs - Math.abs(a) * 0.1, 0.12 + f * 0.1),
                        v(1, 0, 0), 0.05, v(0, 0.04, 0), 0.006, solid(f % 2 == 0 ? armor : skin), 3, true);
            else if (crest == 1)
                leaf(head, v(Math.sin(a) * 0.1 * hs, 0.30 * hs, 0),
                        v(Math.sin(a) * 0.3, 0.5 * hs, 0.3), v(0, 0, -1), 0.04, null, 0.006, solid(armor), 2, true);
        }
        // crest 2 adds one gold horn after the loop, and any other value leaves the head bare.
        if (crest == 2)
            horns(head, 1, v(0, 0.28 * hs, 0), 0.07 * hs, 0.8, solid(gold), armor);
        // Shoulder pads
        for (int side = -1; side <= 1; side += 2) {
            // The pads sit at x 0.60s and by + 1.02, wider than and above the arm shoulders at
            // 0.52s and by + 0.92.
            ball(0, v(side * 0.60 * s, by + 1.02, 0), 0.17 * s, 0.10 * s, 0.17 * s, solid(armor));
        }
    }
}
