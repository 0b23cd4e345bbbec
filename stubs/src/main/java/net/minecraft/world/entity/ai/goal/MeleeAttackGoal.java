/* Stand-in for Minecraft's MeleeAttackGoal: it goes straight at its target and hits it within reach, once every 20
 * ticks. */
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;

public class MeleeAttackGoal extends Goal {
    private final PathfinderMob mob;
    private final double speed;
    private final boolean followUnseen;
    private int cooldown;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followUnseen) {
        this.mob = mob;
        this.speed = speed;
        this.followUnseen = followUnseen;
        m_7021_(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    /**
     * Only checks that the target lives; vanilla also needs a path to it and rechecks at most
     * every 20 ticks.
     */
    @Override public boolean m_8036_() { return mob.m_5448_() != null && mob.m_5448_().m_6084_(); }
    @Override public boolean m_8045_() { return m_8036_() && (followUnseen || !mob.m_21573_().m_26571_()); }
    @Override public void m_8056_() { mob.m_21573_().m_5624_(mob.m_5448_(), speed); cooldown = 0; }
    @Override public void m_8041_() { mob.m_21573_().m_26573_(); }

    @Override
    public void m_8037_() {
        LivingEntity t = mob.m_5448_();
        mob.lookAt(t);
        mob.m_21573_().m_5624_(t, speed);
        double reach = mob.m_20205_() * 2 * mob.m_20205_() * 2 + t.m_20205_();
        if (--cooldown <= 0 && mob.m_20280_(t) <= reach) {
            cooldown = 20;
            mob.m_7327_(t);
        }
    }
}
