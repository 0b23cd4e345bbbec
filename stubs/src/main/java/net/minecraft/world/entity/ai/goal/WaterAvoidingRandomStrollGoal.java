/* Stand-in for Minecraft's WaterAvoidingRandomStrollGoal: one tick in 120 it walks to a random spot within 10 blocks. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.PathfinderMob;

public class WaterAvoidingRandomStrollGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;

    public WaterAvoidingRandomStrollGoal(PathfinderMob mob, double speed) {
        this.mob = mob;
        this.speed = speed;
        m_7021_(EnumSet.of(Flag.MOVE));
    }

    @Override public boolean m_8036_() { return mob.m_217043_().m_188503_(120) == 0; }
    @Override public boolean m_8045_() { return !mob.m_21573_().m_26571_(); }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }

    @Override
    public void m_8056_() {
        RandomSource r = mob.m_217043_();
        // Any spot in a 21 by 21 square will do; vanilla picks a walkable land spot.
        mob.m_21573_().m_26519_(mob.m_20185_() + r.m_188503_(21) - 10, 0, mob.m_20189_() + r.m_188503_(21) - 10, speed);
    }
}
