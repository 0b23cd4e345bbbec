/* Stand-in for Minecraft's TargetGoal: a target goal keeps its target while it lives within follow range. */
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public abstract class TargetGoal extends Goal {
    protected final Mob f_26135_;

    /**
     * mustSee is ignored; vanilla then drops a target unseen for 60 ticks.
     */
    public TargetGoal(Mob mob, boolean mustSee) {
        this.f_26135_ = mob;
        m_7021_(EnumSet.of(Flag.TARGET));
    }

    protected boolean m_26150_(LivingEntity target, TargetingConditions conditions) { return conditions.m_26885_(f_26135_, target); }

    @Override
    public boolean m_8045_() {
        LivingEntity t = f_26135_.m_5448_();
        double range = f_26135_.m_21133_(Attributes.f_22277_);
        return m_26150_(t, TargetingConditions.f_26872_) && f_26135_.m_20280_(t) <= range * range;
    }

    @Override public void m_8041_() { f_26135_.m_6710_(null); }
}
