/* Stand-in for Rebalanced's technique resolver: CE max is the technique's cursed energy, +10% a grade; the regain is
 * 0.5% of that a tick (stand-in values). */
package com.jujutsurebalanced.data;

public class CTResolver {
    public static double resolveCeMax(CTData data, SorcererRank rank) { return data.cursedEnergy() * (1 + 0.1 * rank.grade()); }

    public static double resolveCeRegen(CTData data, SorcererRank rank) { return data.cursedEnergy() * (1 + 0.1 * rank.grade()) / 200; }
}
