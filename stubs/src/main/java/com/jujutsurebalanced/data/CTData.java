/* Stand-in for Rebalanced's technique data: the technique and the cursed energy JujutsuCraft gives it. */
package com.jujutsurebalanced.data;

public record CTData(double technique, double cursedEnergy) {}
