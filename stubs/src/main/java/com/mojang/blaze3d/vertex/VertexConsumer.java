/* Stand-in for Mojang's VertexConsumer: nothing is drawn; a buffer records what is drawn into it. */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface VertexConsumer {
    /** A model part drawn into this buffer: its name, where its pivot lands and its vertices. */
    void part(String name, Vector3f pivot, int vertices);

    /** A whole model drawn into this buffer next, tinted r, g, b at alpha a (its parts follow). */
    default void model(float r, float g, float b, float a) {}

    /** A vertex at x, y, z under the pose matrix; the calls after it give its other elements, then endVertex. */
    default VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) { return this; }
    default VertexConsumer m_6122_(int r, int g, int b, int a) { return this; }
    default VertexConsumer m_7421_(float u, float v) { return this; }
    default VertexConsumer m_86008_(int overlay) { return this; }
    /** The packed light (block light in the low bits, sky light in the high bits). */
    default VertexConsumer m_85969_(int light) { return this; }
    default VertexConsumer m_252939_(Matrix3f normal, float x, float y, float z) { return this; }
    default void m_5752_() {}
}
