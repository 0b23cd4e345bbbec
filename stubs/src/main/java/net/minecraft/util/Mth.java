/* Stand-in for Minecraft's Mth: the maths helpers the mods call. */
package net.minecraft.util;

public final class Mth {
    private Mth() {}

    public static float m_14031_(float radians) { return (float) Math.sin(radians); }
    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }
    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }
    public static float m_14179_(float t, float from, float to) { return from + t * (to - from); }

    /** Interpolates an angle in degrees the short way round. */
    public static float m_14189_(float t, float from, float to) {
        float d = ((to - from) % 360 + 540) % 360 - 180;
        return from + t * d;
    }
}
