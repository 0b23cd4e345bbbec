/* Stand-in for Minecraft's NearestAttackableTargetGoal: one tick in randomInterval it targets the nearest entity of the
 * class within follow range that the predicate accepts. */
package net.minecraft.world.entity.ai.goal.target;

import java.util.Comparator;
import java.util.function.Predicate;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> type;
    private final int interval;
    private final Predicate<LivingEntity> predicate;
    private LivingEntity found;

    /**
     * mustSee and mustReach are ignored; vanilla checks line of sight and a reachable path for
     * them.
     */
    public NearestAttackableTargetGoal(Mob mob, Class<T> type, int interval, boolean mustSee, boolean mustReach, Predicate<LivingEntity> predicate) {
        super(mob, mustSee);
        this.type = type;
        this.interval = interval;
        this.predicate = predicate;
    }

    @Override
    public boolean m_8036_() {
        if (interval > 0 && f_26135_.m_217043_().m_188503_(interval) != 0) return false;
        // Vanilla grows this box only 4 blocks vertically.
        found = f_26135_.m_9236_().m_6443_(type, f_26135_.m_20191_().m_82400_(f_26135_.m_21133_(Attributes.f_22277_)),
                e -> predicate.test(e) && m_26150_(e, TargetingConditions.f_26872_)).stream()
                .min(Comparator.comparingDouble(f_26135_::m_20280_)).orElse(null);
        return found != null;
    }

    @Override public void m_8056_() { f_26135_.m_6710_(found); }
}
