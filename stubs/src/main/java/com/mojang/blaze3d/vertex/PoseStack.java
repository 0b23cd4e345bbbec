/* Stand-in for Mojang's PoseStack: a stack of JOML matrices; it keeps the first pose a renderer asked for. */
package com.mojang.blaze3d.vertex;

import java.util.ArrayDeque;
import java.util.Deque;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public class PoseStack {
    private final Deque<Matrix4f> stack = new ArrayDeque<>();
    private Matrix4f first;

    public PoseStack() { stack.add(new Matrix4f()); }

    public void m_85836_() { stack.addLast(new Matrix4f(stack.getLast())); }
    public void m_85849_() {
        // Popping the base pose throws here, while Mojang's popPose removes it without a check.
        if (stack.size() == 1) throw new IllegalStateException("pop on an empty pose stack");
        stack.removeLast();
    }
    public void m_85841_(float x, float y, float z) { stack.getLast().scale(x, y, z); }
    public void m_85837_(double x, double y, double z) { stack.getLast().translate((float) x, (float) y, (float) z); }
    public void m_252781_(Quaternionf q) { stack.getLast().rotate(q); }
    public Pose m_85850_() {
        if (first == null) first = new Matrix4f(stack.getLast());
        return new Pose(stack.getLast());
    }

    /** Where a point drawn now lands on the screen. */
    public Vector3f apply(float x, float y) { return stack.getLast().transformPosition(new Vector3f(x, y, 0)); }

    /** Where the current origin lands. */
    public Vector3f origin() { return stack.getLast().transformPosition(new Vector3f()); }

    /** The first pose asked for (m_85850_), or null. */
    public Matrix4f first() { return first; }

    /** The top of the stack: its matrix (the one pushed, so each push has its own) and the normal matrix. */
    public record Pose(Matrix4f m_252922_) {
        public Matrix3f m_252943_() { return m_252922_.normal(new Matrix3f()); }
    }
}
