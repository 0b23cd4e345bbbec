/* Stand-in for Minecraft's GameRenderer: its main camera, set up for each frame, and the view bobbing. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.CameraType;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private final Camera mainCamera = new Camera();
    /** Host: whether the view bobbed in the last frame. */
    public boolean bobbed;

    public Camera m_109153_() { return mainCamera; }

    /** renderLevel, as far as the view goes: the main camera set up on the local player as the camera type asks, then the view bobs. */
    public void m_109089_(float partialTick, long finishNanos, PoseStack pose) {
        Minecraft mc = Minecraft.m_91087_();
        CameraType type = mc.f_91066_.m_92176_();
        mainCamera.m_90575_(mc.f_91073_, mc.f_91074_, type != CameraType.FIRST_PERSON, type == CameraType.THIRD_PERSON_FRONT, partialTick);
        bobbed = false;
        m_109138_(pose, partialTick);
    }

    /** bobView: a player on the ground dips the view by its horizontal speed, at most 0.1 (vanilla's bob, without its sway). */
    private void m_109138_(PoseStack pose, float partialTick) {
        bobbed = true;
        Player p = Minecraft.m_91087_().f_91074_;
        if (p == null || !p.m_20096_()) return;
        Vec3 m = p.m_20184_();
        pose.m_85837_(0, -Math.min(0.1, Math.hypot(m.f_82479_, m.f_82481_)), 0);
    }
}
