/* Stand-in for Minecraft's DamageTypeTags: the two tags the mods test. */
package net.minecraft.tags;

import net.minecraft.world.damagesource.DamageType;

public final class DamageTypeTags {
    public static final TagKey<DamageType> f_268630_ = new TagKey<>("minecraft:bypasses_resistance");
    public static final TagKey<DamageType> f_268437_ = new TagKey<>("minecraft:bypasses_effects");

    private DamageTypeTags() {}
}
