/* Stand-in for Minecraft's ModelPart: a pivot, a rotation, cubes and named children. Rendering moves the pose as
 * Minecraft does and records each part with cubes: its name, where its pivot lands and its vertices (24 a cube). */
package net.minecraft.client.model.geom;

import java.util.Map;

import org.joml.Quaternionf;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

public final class ModelPart {
    public float f_104200_, f_104201_, f_104202_;
    public float f_104203_, f_104204_, f_104205_;
    public boolean f_104207_ = true;
    private final int cubes;
    private final Map<String, ModelPart> children;
    private String name = "root";

    public ModelPart(int cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
        children.forEach((n, c) -> c.name = n);
    }

    /** A part of one cube with its pivot at x, y, z (model pixels). */
    public static ModelPart cube(float x, float y, float z) {
        ModelPart p = new ModelPart(1, Map.of());
        p.f_104200_ = x; p.f_104201_ = y; p.f_104202_ = z;
        return p;
    }

    /**
     * A missing child gives null here, while Minecraft throws NoSuchElementException.
     */
    public ModelPart m_171324_(String child) { return children.get(child); }

    public void m_104301_(PoseStack pose, VertexConsumer buffer, int light, int overlay) { m_104306_(pose, buffer, light, overlay, 1, 1, 1, 1); }

    public void m_104306_(PoseStack pose, VertexConsumer buffer, int light, int overlay, float r, float g, float b, float a) {
        if (!f_104207_) return;
        pose.m_85836_();
        pose.m_85837_(f_104200_ / 16f, f_104201_ / 16f, f_104202_ / 16f);
        if (f_104203_ != 0 || f_104204_ != 0 || f_104205_ != 0) pose.m_252781_(new Quaternionf().rotationZYX(f_104205_, f_104204_, f_104203_));
        if (cubes > 0) buffer.part(name, pose.origin(), cubes * 24);
        for (ModelPart c : children.values()) c.m_104306_(pose, buffer, light, overlay, r, g, b, a);
        pose.m_85849_();
    }
}
