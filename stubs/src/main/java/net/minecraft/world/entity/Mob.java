/* Stand-in for Minecraft's Mob: goal and target selectors, a straight-line navigation, a target, the melee hit and the
 * no-AI flag. */
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector f_21345_ = new GoalSelector(), f_21346_ = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    protected int f_21364_;
    private LivingEntity target;
    private boolean noAi;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        if (!level.f_46443_) m_8099_();
    }

    public static AttributeSupplier.Builder m_21552_() {
        // Only these three are registered; vanilla also registers knockback resistance, armor,
        // armor toughness and attack knockback.
        return new AttributeSupplier.Builder().m_22268_(Attributes.f_22276_, 20).m_22268_(Attributes.f_22277_, 16).m_22268_(Attributes.f_22279_, 0.7);
    }

    protected void m_8099_() {}
    public PathNavigation m_21573_() { return navigation; }
    public void m_6710_(LivingEntity target) { this.target = target; }
    public LivingEntity m_5448_() { return target; }
    public void m_21557_(boolean noAi) { this.noAi = noAi; }
    public boolean m_21525_() { return noAi; }

    public boolean m_7327_(Entity target) {
        // Deals only the attack damage attribute; vanilla also adds enchantment damage, knockback
        // and fire aspect.
        boolean hit = target.m_6469_(m_269291_().m_269333_(this), (float) m_21133_(Attributes.f_22281_));
        if (hit && target instanceof LivingEntity l) lastHurtMob = l;
        return hit;
    }

    /** Server AI first (targets, goals, navigation) unless it is off, then the motion. */
    @Override
    public void m_8107_() {
        if (!level.f_46443_ && !noAi) {
            f_21346_.tick();
            f_21345_.tick();
            navigation.tick();
        }
        super.m_8107_();
    }
}
