/* Stand-in for Mojang's Tesselator: its buffer's vertices are drawn with the shader RenderSystem holds, which counts them. */
package com.mojang.blaze3d.vertex;

import com.mojang.blaze3d.systems.RenderSystem;

public class Tesselator {
    private static final Tesselator INSTANCE = new Tesselator();
    private final BufferBuilder builder = new BufferBuilder();

    public static Tesselator m_85913_() { return INSTANCE; }
    public BufferBuilder m_85915_() { return builder; }

    public void m_85914_() {
        if (RenderSystem.getShader() != null) RenderSystem.getShader().drawn += builder.vertices;
        builder.vertices = 0;
    }
}
