/* Stand-in for Mojang's BufferBuilder: counts the vertices begun since its last draw. */
package com.mojang.blaze3d.vertex;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    int vertices;

    /**
     * Starts over even mid-build, while Mojang's throws when already building.
     */
    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) { vertices = 0; }

    @Override public void part(String name, Vector3f pivot, int n) { vertices += n; }

    @Override
    public VertexConsumer m_252986_(Matrix4f pose, float x, float y, float z) {
        vertices++;
        return this;
    }
}
