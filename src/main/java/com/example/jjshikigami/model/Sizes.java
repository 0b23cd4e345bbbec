package com.example.jjshikigami.model;

import com.example.jjshikigami.Appearance;

/** The hitbox of a creature: its body's JujutsuCraft size, widened by its bulk and raised by its legs. */
final class Sizes {
    private Sizes() {}

    static float[] of(int lineage, Morphology m) {
        // A lineage outside the Appearance range wraps around.
        Appearance a = Appearance.values()[Math.floorMod(lineage, Appearance.values().length)];
        // Height scales with the mean of bulk and leg: bulk 1.2 and leg 0.8 keep the base height.
        return new float[]{a.width * m.bulk, a.height * (m.bulk + m.leg) / 2};
    }
}
