/*
 * Builds a creature descriptor from a seed and a lineage number. The lineage maps to a family
 * through a fixed switch. One stream from rng(0) then fills the sixteen pick values, the six part
 * scales and the palette choice, in that order, so reordering any draw shifts every value after
 * it. Sizes.of receives this object with every field set except width and height, and returns
 * those two.
 */
package com.example.jjshikigami.model;

import java.util.Random;

/**
 * Per-creature descriptor derived deterministically from a seed and a lineage.
 */
public final class Morphology {
    public final long seed;
    public final int lineage;
    public final Family family;
    // Palette slots 0..5: fur, flank, dark, bone, accent, glow.
    public final int coat, coat2, dark, bone, accent, glow;
    // Per-part scale factors drawn from the seed.
    public final float bulk, len, leg, neck, head, tail;
    // Overall size factors from Sizes.of.
    public final float width, height;
    // Seeded random values used for shape choices.
    public final int[] pick = new int[16];

    public enum Family { BEAST, BIRD, AMPHIBIAN, SERPENT, BRUTE, HARE, STAG, GUARDIAN, WRAITH }

    public Morphology(long seed, int lineage) {
        this.seed = seed;
        this.lineage = lineage;
        Random r = rng(0);
        this.family = familyOf(lineage);
        // Each pick lies in 0..9999. pick() and chance() reduce it by modulo, so chance(id, 30)
        // with pick 4217 gives 17 < 30, which is true.
        for (int i = 0; i < pick.length; i++) pick[i] = r.nextInt(10000);
        this.bulk = 0.92f + r.nextFloat() * 0.20f;
        this.len = 0.92f + r.nextFloat() * 0.20f;
        this.leg = 0.92f + r.nextFloat() * 0.20f;
        this.neck = 0.90f + r.nextFloat() * 0.25f;
        this.head = 0.92f + r.nextFloat() * 0.20f;
        this.tail = 0.85f + r.nextFloat() * 0.30f;
        int[][] pals = Palettes.of(lineage, r);
        int[] pal = pals[r.nextInt(pals.length)];
        this.coat = pal[0];
        this.coat2 = pal[1];
        this.dark = pal[2];
        this.bone = pal[3];
        this.accent = pal[4];
        this.glow = pal[5];
        float[] wh = Sizes.of(lineage, this);
        this.width = wh[0];
        this.height = wh[1];
    }

    /** Deterministic random stream per part index. */
    public Random rng(int part) {
        // The multiply binds before the XOR, so seed, (lineage+1)*K and part*K are combined and
        // then mixed. Part 0 is the stream the constructor draws from.
        return new Random(mix(seed ^ (long) (lineage + 1) * 0x9E3779B97F4A7C15L ^ (long) part * 0x9E3779B97F4A7C15L));
    }

    /**
     * SplitMix64 finaliser: xor-shifts and multiplies that spread every input bit across the
     * result.
     */
    private static long mix(long z) {
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }

    public int pick(int id, int mod) {
        // mod must be positive (zero throws ArithmeticException) and id must lie in 0..15.
        return pick[id] % mod;
    }

    public boolean chance(int id, int percent) {
        return pick[id] % 100 < percent;
    }

    public String signature() {
        StringBuilder sb = new StringBuilder().append(lineage).append(':');
        // Each pick becomes one digit 0..6, so lineage 5 gives "5:" followed by sixteen digits.
        for (int v : pick) sb.append(v % 7);
        return sb.toString();
    }

    private static Family familyOf(int l) {
        switch (l) {
            case 3: case 15: return Family.BIRD;
            case 4: return Family.AMPHIBIAN;
            case 5: return Family.SERPENT;
            case 9: case 6: return Family.BRUTE;
            case 8: return Family.STAG;
            case 12: case 14: case 16: return Family.WRAITH;
            case 7: return Family.HARE;
            case 11: case 17: return Family.GUARDIAN;
            // Any unlisted lineage, including a negative one, becomes BEAST.
            default: return Family.BEAST;
        }
    }
}
