/* Stand-in for Minecraft's Player: a named living entity that can be sent messages. */
package net.minecraft.world.entity.player;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public abstract class Player extends LivingEntity {
    private final String name;

    protected Player(Level level, String name) {
        super(level);
        this.name = name;
    }

    public String name() { return name; }
    @Override public Component m_7755_() { return Component.m_237113_(name); }

    /** The tick: noPhysics starts as isSpectator, as vanilla's Player.tick sets it. */
    @Override
    public void m_8119_() {
        f_19794_ = m_5833_();
        super.m_8119_();
    }

    @Override public void m_7023_(Vec3 in) { super.m_7023_(in); }

    public void m_5661_(Component message, boolean actionBar) {}
    public void m_213846_(Component message) {}
}
