package com.example.jjshikigami.model;

import java.util.Random;

/**
 * Colour palettes per lineage, in the order coat, coat2, dark, bone, accent, glow. Each lineage has a coat, an accent
 * and a glow; its three palettes are the coat shaded by one draw each, so the draws count toward Morphology's order.
 */
final class Palettes {
    /** {coat, accent, glow} per lineage (Appearance order). */
    private static final int[][] BASE = {
        {0xE8E4DA, 0x2B2B33, 0x7FD4FF}, {0x26252B, 0xB8B2A6, 0x7FD4FF}, {0x8E8B94, 0x1E1D22, 0xB48CFF},
        {0x4A3A30, 0xC9B27A, 0x9BE3FF}, {0x5D6B3A, 0xD6C38A, 0xFFB347}, {0x2F3A33, 0xB7A982, 0x8CFF9B},
        {0x7D7A77, 0xD9CFC0, 0x7FD4FF}, {0xF0EDE6, 0xC98E8E, 0xFF8CC6}, {0xA8865E, 0xF2E6CF, 0xFFE08C},
        {0x5B3F2C, 0xE0D4BC, 0xFF7A59}, {0xD98A3A, 0x1F1A17, 0xFFD27F}, {0xD9D3C7, 0x6B5A3E, 0xFFE9A8},
        {0x1F3B3A, 0x8FB5A8, 0x64FFE3}, {0x2A2430, 0x8A6FA8, 0xC77DFF}, {0xCFC8DE, 0x4B3F66, 0xE0C8FF},
        {0x6E7078, 0xE3C58A, 0xFFC35C}, {0x1C1B20, 0xD4AF37, 0xFF5050}, {0xBDB8B4, 0x3B3840, 0x9AD0FF},
    };

    private Palettes() {}

    static int[][] of(int lineage, Random r) {
        // A negative or too large lineage wraps around: -1 picks the last of the 18 rows.
        int[] base = BASE[Math.floorMod(lineage, BASE.length)];
        int[][] out = new int[3][];
        for (int i = 0; i < out.length; i++) {
            // Coat brightness ranges from 0.8 to 1.2 times the base. Exactly three draws are
            // always taken.
            int coat = shade(base[0], 0.8 + 0.4 * r.nextDouble());
            // Bone is the same for every lineage; accent and glow are the lineage's own and are
            // never shaded.
            out[i] = new int[]{coat, shade(coat, 0.8), shade(coat, 0.35), 0xE6DCC8, base[1], base[2]};
        }
        return out;
    }

    private static int shade(int rgb, double k) {
        // Each channel is capped at 255 so a brighter shade can't carry into the next: 0xE8 * 1.2
        // becomes 255.
        int red = (int) Math.min(255, (rgb >> 16 & 255) * k), green = (int) Math.min(255, (rgb >> 8 & 255) * k), blue = (int) Math.min(255, (rgb & 255) * k);
        return red << 16 | green << 8 | blue;
    }
}
