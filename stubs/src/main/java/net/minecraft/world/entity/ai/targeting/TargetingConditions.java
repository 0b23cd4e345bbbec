/* Stand-in for Minecraft's TargetingConditions: the default test is that the target is alive and not the mob. */
package net.minecraft.world.entity.ai.targeting;

import net.minecraft.world.entity.LivingEntity;

public class TargetingConditions {
    public static final TargetingConditions f_26872_ = new TargetingConditions();

    public boolean m_26885_(LivingEntity mob, LivingEntity target) { return target != null && target != mob && target.m_6084_(); }
}
