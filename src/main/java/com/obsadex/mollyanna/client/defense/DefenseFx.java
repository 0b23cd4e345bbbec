package com.obsadex.mollyanna.client.defense;

/** Colour helpers of the defense HUD, shared with BlackFlashFx. */
public final class DefenseFx {
    private DefenseFx() {}

    /** The colour with its alpha scaled by a (0 to 1). */
    public static int alpha(int argb, double a) {
        return (int) Math.round((argb >>> 24) * Math.max(0, Math.min(1, a))) << 24 | argb & 0xFFFFFF;
    }

    /** The colour t of the way from a to b, channel by channel. */
    public static int mix(int a, int b, double t) {
        int out = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int ca = a >>> shift & 0xFF, cb = b >>> shift & 0xFF;
            out |= (int) Math.round(ca + (cb - ca) * t) << shift;
        }
        return out;
    }
}
