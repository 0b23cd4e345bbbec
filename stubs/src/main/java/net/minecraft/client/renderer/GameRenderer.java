/* Stand-in for Minecraft's GameRenderer: its main camera, and the view bobbing of a frame. */
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera m_109153_() { return mainCamera; }

    /** The view of a frame as renderLevel turns it: bobbed (vanilla's view bobbing option is on by default). */
    public PoseStack view(float partialTick) {
        PoseStack pose = new PoseStack();
        m_109138_(pose, partialTick);
        return pose;
    }

    /** bobView: a player on the ground dips the view by its horizontal speed, at most 0.1 (vanilla's bob, without its sway). */
    private void m_109138_(PoseStack pose, float partialTick) {
        Player p = Minecraft.m_91087_().f_91074_;
        if (p == null || !p.m_20096_()) return;
        Vec3 m = p.m_20184_();
        pose.m_85837_(0, -Math.min(0.1, Math.hypot(m.f_82479_, m.f_82481_)), 0);
    }
}
