/* Stand-in for Mojang's RenderTarget: a frame buffer; nothing is drawn into it. */
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    /**
     * Binds nothing, while Mojang's makes this frame buffer the one drawn into.
     */
    public void m_83947_(boolean viewport) {}
}
