/* Stand-in for Mojang's AbstractUniform: what a shader answers for a uniform it does not declare; it ignores what is set. */
package com.mojang.blaze3d.shaders;

public class AbstractUniform {
    public void m_5985_(float x) {}
    public void m_7971_(float x, float y) {}
}
