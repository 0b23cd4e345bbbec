/* Stand-in for Mojang's RenderSystem: the GL state switches do nothing; the shader set and the texture bound are kept for
 * the next draw, and the render thread is the one the clients run on. */
package com.mojang.blaze3d.systems;

import java.util.function.Supplier;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.client.renderer.texture.AbstractTexture;

public final class RenderSystem {
    private static ShaderInstance shader;
    private static AbstractTexture bound;
    private static Thread renderThread;

    private RenderSystem() {}

    public static void enableBlend() {}
    public static void disableBlend() {}
    public static void defaultBlendFunc() {}
    public static void enableDepthTest() {}
    public static void disableDepthTest() {}
    /**
     * Runs the supplier at once on any thread, while RenderSystem queues it when called off the
     * render thread.
     */
    public static void setShader(Supplier<ShaderInstance> supplier) { shader = supplier.get(); }
    public static ShaderInstance getShader() { return shader; }
    public static void bindTexture(AbstractTexture texture) { bound = texture; }
    public static AbstractTexture boundTexture() { return bound; }
    public static void initRenderThread() { renderThread = Thread.currentThread(); }

    public static void assertOnRenderThread() {
        if (Thread.currentThread() != renderThread) throw new IllegalStateException("RenderSystem called from the wrong thread");
    }
}
