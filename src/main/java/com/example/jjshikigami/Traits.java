package com.example.jjshikigami;

import com.example.jjshikigami.model.Morphology;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/**
 * What a bond makes of (seed, tech, power, level): the body, its build, its size, its abilities and its stats. The
 * body comes from the seed and technique; more cursed energy gives a bigger body, more abilities and stronger stats.
 */
public final class Traits {
    public enum Ability { CURSED_BOLT, BITE_DASH, SHOCKWAVE, LIFESTEAL }

    public final Appearance appearance;
    public final Morphology morphology;
    public final List<Ability> abilities;
    public final float visualScale;
    public double maxHealth, damage, speed, armor, upkeep, damageTakenMultiplier;

    public Traits(int seed, int tech, int power, int level) {
        appearance = Appearance.choose(seed, tech);
        morphology = new Morphology(seed, appearance.ordinal());
        double g = growth(power);
        // 2 abilities at 100 max cursed energy or less, 3 from 1000, never all 4: a re-roll can always change the set.
        List<Ability> all = new ArrayList<>(List.of(Ability.values()));
        // The shuffle depends only on seed and tech, so the same pair always yields the same
        // abilities.
        Collections.shuffle(all, new Random(seed * 0x9E3779B97F4A7C15L ^ tech));
        // 1 + (int) g capped at size - 1: g = 1 gives 2 abilities, g = 2 or more gives 3.
        abilities = List.copyOf(all.subList(0, Math.min(all.size() - 1, 1 + (int) g)));
        // 1.0 at 100, 1.2 at 1000, at most 1.6.
        visualScale = (float) Math.min(1.6, 0.8 + 0.2 * g);
        // Stats are computed last, since grow reads the morphology set above.
        grow(power, level);
    }

    /** 1 at 100 max cursed energy or less, 2 at 1000, 3 at 10000. */
    private static double growth(int power) {
        // Power below 100 counts as 100, so growth never drops under 1: 50 and 100 both give 1.
        return Math.log10(Math.max(100, power)) - 1;
    }

    /**
     * Stats for a power and level: a bigger hitbox (width x height) means more health, damage and armor and less
     * speed; power multiplies health, damage and armor, each level past 1 adds 2% to health and damage. Upkeep is 1%
     * of the power each second, more for a bigger body; the damage taken falls with the square root of the growth.
     */
    public void grow(int power, int level) {
        // Level 11 gives lv = 1.2; level 0 or 1 gives 1.
        double g = growth(power), lv = 1 + 0.02 * Math.max(0, level - 1);
        // A 1 x 1 hitbox gives size 1: 30 health and 4.5 damage at g = 1, lv = 1.
        double size = Math.sqrt(morphology.width * morphology.height);
        maxHealth = (20 + 10 * size * size) * g * lv;
        damage = (3 + 1.5 * size) * g * lv;
        // Speed never falls below 0.15, however large the body or short the legs.
        speed = Math.max(0.15, (0.36 - 0.03 * size) * morphology.leg);
        armor = 2 * size * g;
        // At power 1000 with size 1, upkeep is 10 per second.
        upkeep = 0.01 * power * (0.5 + 0.5 * size);
        // g = 4 halves the damage taken; at g = 1 it is unchanged.
        damageTakenMultiplier = 1 / Math.sqrt(g);
    }

    public boolean has(Ability ability) {
        return abilities.contains(ability);
    }
}
