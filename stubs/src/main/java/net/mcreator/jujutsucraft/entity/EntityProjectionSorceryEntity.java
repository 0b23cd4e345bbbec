/* Stand-in for JujutsuCraft's Projection Sorcery entity: it runs on in the heading it was given for a short while
 * (20 ticks, a stand-in value), then is gone. It declares its own m_8097_ and m_6075_, which mixins inject into. */
package net.mcreator.jujutsucraft.entity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class EntityProjectionSorceryEntity extends PathfinderMob {
    private static final int LIFE = 20;
    /** Blocks a tick. */
    private static final double SPEED = 0.5;
    private Vec3 ahead = Vec3.f_82478_;
    private String texture = "";

    public EntityProjectionSorceryEntity(EntityType<? extends PathfinderMob> type, Level level) { super(type, level); }

    @Override protected void m_8097_() { super.m_8097_(); }

    public void setTexture(String texture) { this.texture = texture; }

    /** Faces the yaw and runs that way. */
    public void run(float yaw) {
        yRot = yaw;
        double rad = Math.toRadians(yaw);
        ahead = new Vec3(-Math.sin(rad) * SPEED, 0, Math.cos(rad) * SPEED);
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        m_20334_(ahead.f_82479_, 0, ahead.f_82481_);
        if (f_19797_ > LIFE) m_146870_();
    }
}
