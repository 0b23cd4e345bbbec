/* Stand-in for Minecraft's Camera: placed at the focus entity's eyes, turned with its view and, when detached (third
 * person), moved back along the view; nothing blocks it. */
package net.minecraft.client;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

public class Camera {
    private boolean f_90560_;
    private Vec3 position = Vec3.f_82478_;
    private float yRot, xRot;

    /** setup. */
    public void m_90575_(BlockGetter level, Entity focus, boolean detached, boolean mirrored, float partialTick) {
        f_90560_ = detached;
        m_90572_(focus.m_5675_(partialTick), focus.m_5686_(partialTick));
        // Eye height is added as it is now; Minecraft's camera eases it between ticks.
        m_90584_(Mth.m_14139_(partialTick, focus.f_19854_, focus.m_20185_()), Mth.m_14139_(partialTick, focus.f_19855_, focus.m_20186_()) + focus.m_20192_(),
                Mth.m_14139_(partialTick, focus.f_19856_, focus.m_20189_()));
        if (detached) {
            if (mirrored) m_90572_(yRot + 180, -xRot);
            m_90568_(-m_90566_(4.0), 0, 0);
        }
    }

    protected void m_90572_(float yaw, float pitch) { yRot = yaw; xRot = pitch; }
    protected void m_90584_(double x, double y, double z) { position = new Vec3(x, y, z); }

    /** move: along the view, then up (left is not needed here). */
    protected void m_90568_(double forward, double up, double left) {
        double yaw = Math.toRadians(yRot), pitch = Math.toRadians(xRot);
        position = position.m_82549_(new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch)).m_82490_(forward)).m_82549_(new Vec3(0, up, 0));
    }

    /** getMaxZoom: nothing is in the way. */
    private double m_90566_(double distance) { return distance; }

    public Vec3 m_90583_() { return position; }
    public boolean m_90594_() { return f_90560_; }
    /** getXRot, getYRot. */
    public float m_90589_() { return xRot; }
    public float m_90590_() { return yRot; }
}
