/*
 * Two TAIL hooks on Camera.setup adjust the camera after vanilla has placed it. Both act only on
 * the main camera when it focuses on the local player. The anchor hook takes precedence: the
 * overview hook exits whenever ProjectionCamera.anchor is non-null, so only one of them moves the
 * camera in a frame.
 */
package com.obsadex.mollyanna.mixin;

import com.obsadex.mollyanna.client.ProjectionCamera;
import com.obsadex.mollyanna.client.projection.SpeedChain;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Moves the main camera of the local player behind the projection anchor while one exists, and
 * otherwise pulls the third-person camera further back while the speed overview is active.
 */
@Mixin(Camera.class)
public abstract class ProjectionCameraMixin {

    @Shadow
    private boolean f_90560_;

    @Shadow
    protected abstract void m_90584_(double x, double y, double z);

    @Shadow
    protected abstract void m_90572_(float yaw, float pitch);

    @Shadow
    protected abstract void m_90568_(double dx, double dy, double dz);

    /**
     * The body of a shadowed method is not used once the mixin applies, so this AssertionError is
     * never thrown at runtime.
     */
    @Shadow
    private double m_90566_(double distance) {
        throw new AssertionError();
    }

    @Inject(method = "setup", at = @At("TAIL"))
    private void jslop$followLeadingFrame(BlockGetter level, Entity focus, boolean detached,
            boolean mirrored, float partialTick, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Other cameras, or a focus other than the local player, keep vanilla placement.
        if (focus != minecraft.f_91074_ || (Object) this != minecraft.f_91063_.m_109153_()) return;
        Vec3 leading = ProjectionCamera.anchor(partialTick);
        if (leading == null) return;

        f_90560_ = true;
        // The rotation comes from the focus entity's interpolated yaw and pitch, and the position
        // from the anchor. The camera is then shifted by the negated result of rearDistance
        // applied to m_90566_(4.0), so rearDistance decides how far back it sits.
        m_90572_(focus.m_5675_(partialTick), focus.m_5686_(partialTick));
        m_90584_(leading.f_82479_, leading.f_82480_, leading.f_82481_);
        m_90568_(-ProjectionCamera.rearDistance(m_90566_(4.0)), 0.0, 0.0);
    }

    @Inject(method = "setup", at = @At("TAIL"))
    private void jslop$speedOverview(BlockGetter level, Entity focus, boolean detached,
            boolean mirrored, float partialTick, CallbackInfo ci) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (focus != minecraft.f_91074_ || (Object) this != minecraft.f_91063_.m_109153_()) return;
        // t comes from SpeedChain, and a value of zero or less means the overview is off.
        double t = SpeedChain.overview(detached);
        // The overview needs a detached view and no anchor, because the anchor hook has already
        // placed the camera in that case.
        if (t <= 0.0 || !detached || ProjectionCamera.anchor(partialTick) != null) return;

        float yaw = focus.m_5675_(partialTick);
        float pitch = focus.m_5686_(partialTick);
        // A mirrored view turns the yaw half a turn and flips the pitch. For example, yaw 30 and
        // pitch 10 become 210 and -10.
        if (mirrored) {
            yaw += 180.0F;
            pitch = -pitch;
        }
        m_90572_(yaw, pitch);
        // Each axis is interpolated by partialTick between the previous and current coordinates,
        // and m_20192_ is added on the vertical axis.
        m_90584_(Mth.m_14139_(partialTick, focus.f_19854_, focus.m_20185_()),
                Mth.m_14139_(partialTick, focus.f_19855_, focus.m_20186_())
                        + focus.m_20192_(),
                Mth.m_14139_(partialTick, focus.f_19856_, focus.m_20189_()));
        // The requested distance grows with t. For example, t = 0.5 asks for 4 + 8 × 0.5 = 8, and
        // t = 1 asks for 12. The value m_90566_ returns for that request is negated before the
        // move.
        m_90568_(-m_90566_(4.0 + 8.0 * t), 0.0, 0.0);
    }
}
