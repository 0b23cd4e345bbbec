/* Stand-in for Minecraft's AbstractTexture: a texture that can be bound; its pixels stay in memory. */
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

public abstract class AbstractTexture {
    /** What the GPU would hold: the pixels a download of the bound texture copies. */
    public abstract NativeImage pixels();

    public void m_117966_() { RenderSystem.bindTexture(this); }
}
