/* Stand-in for Minecraft's PathNavigation: no path-finding, a straight line to the goal at the mob's movement speed
 * times the goal's speed, one step a tick; an entity goal is followed where it goes until the navigation is stopped. */
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Entity toEntity;
    private Vec3 to;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    /**
     * Always true here; Minecraft's answers false when no path to the goal is found.
     */
    public boolean m_5624_(Entity target, double speed) { toEntity = target; to = null; this.speed = speed; return true; }
    public boolean m_26519_(double x, double y, double z, double speed) { toEntity = null; to = new Vec3(x, y, z); this.speed = speed; return true; }
    public boolean m_26571_() { return to == null && toEntity == null; }
    public void m_26573_() { to = null; toEntity = null; }

    public void tick() {
        Vec3 goal = toEntity != null ? toEntity.m_20182_() : to;
        if (goal == null) return;
        Vec3 d = goal.m_82546_(mob.m_20182_());
        double horizontal = Math.sqrt(d.f_82479_ * d.f_82479_ + d.f_82481_ * d.f_82481_);
        double step = mob.m_21133_(Attributes.f_22279_) * speed;
        if (toEntity != null && horizontal <= 1) return;
        if (toEntity == null && horizontal <= step) {
            mob.m_6034_(goal.f_82479_, mob.m_20186_(), goal.f_82481_);
            m_26573_();
            return;
        }
        mob.m_6034_(mob.m_20185_() + d.f_82479_ / horizontal * step, mob.m_20186_(), mob.m_20189_() + d.f_82481_ / horizontal * step);
    }
}
