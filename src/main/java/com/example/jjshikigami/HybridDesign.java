/*
 * Derives a body's decorative parts, proportions, palette and attachment points from a seed and
 * the chosen Appearance. All draws come from one java.util.Random in a fixed order, so the same
 * seed and appearance always give the same design. Reordering, adding or skipping a draw changes
 * every later value. The appearance decides which draws happen and how the anchor heights scale
 * with its hitbox.
 */
package com.example.jjshikigami;

import java.util.Random;

/** Seeded appearance modifiers for a shikigami body. */
public final class HybridDesign {
    public enum Crown { ANTLERS, SWEPT_HORNS, FIN_CREST }
    public enum Back { FEATHER_WINGS, DORSAL_FINS, SHOULDER_PLATES }

    public final Crown crown;
    public final Back back;
    public final boolean tail;
    public final float breadth;
    public final float length;
    public final float headY, headZ, shoulderY, hipY, hipZ;
    public final float partScale;
    public final int bone, plumage, accent;
    public final float wingSpan;
    public final float crownHeight;
    public final float tailLength;
    public final boolean mantle;

    public HybridDesign(long seed, Appearance appearance) {
        Random r = new Random(seed ^ 0xc6bc279692b5cc83L);
        boolean quadruped = appearance == Appearance.WHITE_DOG || appearance == Appearance.BLACK_DOG
                || appearance == Appearance.TOTALITY || appearance == Appearance.TOAD
                || appearance == Appearance.ELEPHANT || appearance == Appearance.RABBIT
                || appearance == Appearance.DEER || appearance == Appearance.OX
                || appearance == Appearance.TIGER || appearance == Appearance.ABYSS;
        boolean serpentine = appearance == Appearance.SERPENT || appearance == Appearance.GARUDA;
        boolean dorsalLine = appearance == Appearance.NUE || appearance == Appearance.ABYSS;
        // DEER always gets swept horns and skips the crown draw, which shifts every later draw for
        // deer.
        crown = appearance == Appearance.DEER ? Crown.SWEPT_HORNS : Crown.values()[r.nextInt(Crown.values().length)];
        // Dorsal-line and serpentine bodies are given fins without using a draw, while all other
        // bodies draw a boolean.
        back = dorsalLine || serpentine ? Back.DORSAL_FINS : (r.nextBoolean() ? Back.FEATHER_WINGS : Back.SHOULDER_PLATES);
        // breadth falls in 0.9 up to 1.06 and length in 0.91 up to 1.10, with the top excluded.
        tail = !serpentine; breadth = 0.9f + r.nextFloat() * 0.16f; length = 0.91f + r.nextFloat() * 0.19f;
        wingSpan = 1.05f + r.nextFloat() * 0.35f; crownHeight = 0.95f + r.nextFloat() * 0.3f;
        tailLength = 0.95f + r.nextFloat() * 0.35f; mantle = !serpentine && appearance != Appearance.ELEPHANT && appearance != Appearance.MOON_DREGS;
        int[][] palettes = {
                {0xcdc5ac, 0x272431, 0x82669f}, {0xbacec6, 0x202f30, 0x639a8a},
                {0xd7c6a0, 0x302824, 0xaa7d4b}, {0xc7b8b5, 0x30232d, 0x9e627b}
        };
        // There are four palettes of three colours, and indexes 0, 1 and 2 become bone, plumage
        // and accent.
        int[] palette = palettes[r.nextInt(palettes.length)]; bone = palette[0]; plumage = palette[1]; accent = palette[2];
        float h = appearance.height, sw = appearance.width;
        // The anchors scale with the hitbox. A quadruped's head sits at 90% of its height and
        // forward by 48% of its width, so WHITE_DOG gives 0.81 and -0.432.
        float hy = h * (quadruped ? 0.90f : 0.92f); float hz = quadruped ? -sw * 0.48f : -sw * 0.12f;
        float sy = h * (quadruped ? 0.66f : 0.70f); float hpy = h * (quadruped ? 0.48f : 0.38f);
        hipZ = sw * (quadruped ? 0.46f : 0.22f);
        float biologicalScale = quadruped ? sw : h * 0.42f;
        // Part scale is the width for quadrupeds and 42% of the height otherwise, clamped to
        // 0.34..1.35. RIKA gives 4.5*0.42 = 1.89, which is clamped to 1.35.
        float raw = Math.max(0.34f, Math.min(1.35f, biologicalScale));
        if (appearance == Appearance.SERPENT) {
            // The serpent uses fixed part placement along its tall hitbox.
            raw = 1.0f; hy = 7.1f; hz = 0; sy = 4f; hpy = 1f;
        }
        headY = hy; headZ = hz; shoulderY = sy; hipY = hpy;
        partScale = raw;
    }

    public boolean sameDesign(HybridDesign other) {
        // Compares the listed fields with exact equality, floats included, so two designs built
        // from the same seed and appearance always match.
        return crown == other.crown && back == other.back && tail == other.tail
                && breadth == other.breadth && length == other.length && bone == other.bone
                && accent == other.accent && wingSpan == other.wingSpan
                && crownHeight == other.crownHeight && tailLength == other.tailLength && mantle == other.mantle;
    }
}
