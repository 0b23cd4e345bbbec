/* Stand-in for Minecraft's HurtByTargetGoal: it targets whoever last hurt the mob. */
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class HurtByTargetGoal extends TargetGoal {
    /**
     * The classes are ignored here. Vanilla skips attackers of these classes.
     */
    public HurtByTargetGoal(PathfinderMob mob, Class<?>... ignored) { super(mob, true); }

    @Override public boolean m_8036_() { return m_26150_(f_26135_.m_21188_(), TargetingConditions.f_26872_); }
    @Override public void m_8056_() { f_26135_.m_6710_(f_26135_.m_21188_()); }
}
