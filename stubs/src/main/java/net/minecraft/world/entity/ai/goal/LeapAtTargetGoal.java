/* Stand-in for Minecraft's LeapAtTargetGoal: on the ground, 2 to 4 blocks from the target, one time in 5 it leaps
 * toward it. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LeapAtTargetGoal extends Goal {
    private final Mob mob;
    private final float up;

    public LeapAtTargetGoal(Mob mob, float up) {
        this.mob = mob;
        this.up = up;
        m_7021_(EnumSet.of(Flag.JUMP, Flag.MOVE));
    }

    @Override
    public boolean m_8036_() {
        LivingEntity t = mob.m_5448_();
        if (t == null || !mob.m_20096_()) return false;
        double d = mob.m_20280_(t);
        return d >= 4 && d <= 16 && mob.m_217043_().m_188503_(5) == 0;
    }

    @Override public boolean m_8045_() { return !mob.m_20096_(); }

    @Override
    public void m_8056_() {
        Vec3 d = mob.m_5448_().m_20182_().m_82546_(mob.m_20182_());
        double h = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        // The push is just 0.4 toward the target; vanilla also adds a fifth of the current motion.
        if (h > 1e-4) mob.m_20334_(d.f_82479_ / h * 0.4, up, d.f_82481_ / h * 0.4);
    }
}
