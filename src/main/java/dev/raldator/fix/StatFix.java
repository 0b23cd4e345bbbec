package dev.raldator.fix;

import dev.raldator.TraitData;

import net.minecraft.world.entity.Entity;

/** Trait stats turned into game values. */
public final class StatFix {
    /** "Combined trait speed is capped at x6" (Stat.SPEED and Stat.RCT). */
    public static final double SPEED_CAP = 6;

    private StatFix() {}

    public static double speed(Entity e) { return Math.min(SPEED_CAP, TraitData.jtOriginal$speedMult(e)); }

    public static double rctSpeed(Entity e) { return Math.min(SPEED_CAP, TraitData.jtOriginal$rctSpeed(e)); }

    /** Multipliers first, flat bonuses afterwards. */
    public static double applyCe(Entity e, double ce) { return ce * TraitData.ceMult(e) + TraitData.ceFlat(e); }
}
