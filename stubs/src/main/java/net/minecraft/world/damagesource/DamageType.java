/* Stand-in for Minecraft's DamageType: its name and the tags it is in. */
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.TagKey;

public record DamageType(String name, Set<TagKey<DamageType>> tags) {}
