/* Stand-in for Minecraft's LookAtPlayerGoal: now and then it turns to the nearest entity of the class within range, for
 * 40 ticks. */
package net.minecraft.world.entity.ai.goal;

import java.util.Comparator;
import java.util.EnumSet;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class LookAtPlayerGoal extends Goal {
    private final Mob mob;
    private final Class<? extends LivingEntity> type;
    private final float range;
    private Entity seen;
    private int ticks;

    public LookAtPlayerGoal(Mob mob, Class<? extends LivingEntity> type, float range) {
        this.mob = mob;
        this.type = type;
        this.range = range;
        m_7021_(EnumSet.of(Flag.LOOK));
    }

    @Override
    public boolean m_8036_() {
        if (mob.m_217043_().m_188501_() >= 0.02f) return false;
        seen = mob.m_9236_().m_6443_(type, mob.m_20191_().m_82400_(range), e -> e != mob).stream()
                .min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
        return seen != null;
    }

    @Override public boolean m_8045_() { return seen.m_6084_() && ticks > 0 && mob.m_20280_(seen) <= range * range; }
    /**
     * Fixed at 40 ticks; vanilla looks for 40 plus a random 0 to 39 ticks.
     */
    @Override public void m_8056_() { ticks = 40; }
    @Override public void m_8037_() { ticks--; mob.lookAt(seen); }
}
