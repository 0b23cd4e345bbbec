/* Stand-in for Minecraft's DamageSources: the damage sources the mods and the host make. */
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    private static final DamageType MOB_ATTACK = new DamageType("mob", Set.of()), GENERIC = new DamageType("generic", Set.of());

    public DamageSource m_269333_(LivingEntity mob) { return new DamageSource(MOB_ATTACK, mob); }
    public DamageSource m_269264_() { return new DamageSource(GENERIC, null); }
}
