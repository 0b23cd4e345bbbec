package com.obsadex.mollyanna.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.obsadex.mollyanna.JujutsuSlop;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayDeque;
import java.util.Collections;
import java.util.List;
import java.util.Queue;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side impact frame system.
 *
 * <p>Receives {@link ImpactFrame} objects via a FIFO queue ({@link #addFrames})
 * and renders them as a fullscreen post-processing pass using a shader loaded
 * from {@code shaders/post/impact_frame.json}. Each queued frame is displayed
 * for its configured number of client ticks, then the next frame is pulled.</p>
 */
@Mod.EventBusSubscriber(modid = "mollyanna", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ImpactFrameHandler {

    private static final ResourceLocation SHADER_LOCATION =
    new ResourceLocation("mollyanna", "shaders/post/impact_frame.json");

    /**
     * Client-thread only: ticks, rendering and logout all touch this queue without
     * synchronisation.
     */
    private static final Queue<ImpactFrame> queue = new ArrayDeque<>();
    private static ImpactFrame current = null;
    /**
     * Counts ticks shown for current, starting at 1; it is 0 only while nothing is showing.
     */
    private static int currentTick = 0;

    private static PostChain chain;
    private static int cachedWidth = -1;
    private static int cachedHeight = -1;

    /**
     * Add one or more impact frames to the FIFO queue.
     * They will be displayed one after another, in order.
     */
    public static void addFrames(ImpactFrame... frames) {
        // Null frames are queued as given, so a null element would fail when it is polled and
        // read.
        for (ImpactFrame f : frames) queue.offer(f);
    }

    // ─── Tick: advance the queue ───────────────────────────────────────

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Advancing only in the START phase gives exactly one step per client tick.
        if (event.phase != TickEvent.Phase.START) return;
        if (Minecraft.m_91087_().m_91104_()) return; // pause while the game is paused
        advanceQueue();
    }

    // ─── Render: apply the shader ──────────────────────────────────────

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        // AFTER_LEVEL applies the effect over the rendered world before the GUI is drawn.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL) return;
        if (current == null) return;

        // The shader is loaded lazily on first use. If loading failed, chain stays null and the
        // load is retried every frame while a frame is queued.
        ensureChainLoaded();
        if (chain == null) return;

        // Handle window resize
        var mc = Minecraft.m_91087_();
        int w = mc.m_91268_().m_85441_();
        int h = mc.m_91268_().m_85442_();
        // The post chain's targets must follow the window size, or the pass samples a stale buffer
        // size.
        if (w != cachedWidth || h != cachedHeight) {
            chain.m_110025_(w, h);
            cachedWidth = w;
            cachedHeight = h;
        }

        // Push per-frame uniforms into every pass
        for (PostPass pass : getPasses(chain)) {
            EffectInstance e = pass.m_110074_();
            // Uniform names must match the shader JSON exactly, including the "treshhold"
            // spelling.
            e.m_108960_("treshhold").m_5985_(current.getThreshold());
            e.m_108960_("treshholdLerp").m_5985_(current.getThresholdLerp());
            e.m_108960_("invert").m_5985_(current.isInverted() ? 1f : 0f);
        }

        // Blending is disabled so the fullscreen pass replaces the frame instead of mixing with
        // it.
        RenderSystem.disableBlend();
        chain.m_110023_(event.getPartialTick());

        // Rebind the main framebuffer for writing
        mc.m_91385_().m_83947_(false);
    }

    // ─── Clean up on logout ────────────────────────────────────────────

    @SubscribeEvent
    public static void onLogout(ClientPlayerNetworkEvent.LoggingOut event) {
        // The post chain is kept across logout; only queued and playing frames are dropped.
        queue.clear();
        current = null;
        currentTick = 0;
    }

    // ─── Internal helpers ──────────────────────────────────────────────

    private static void advanceQueue() {
        if (current == null) {
            if (!queue.isEmpty()) {
                current = queue.poll();
                currentTick = 1;
            }
        } else {
            // A frame with duration 3 shows on ticks 1, 2 and 3, and the next frame is pulled on
            // the fourth tick with no empty gap.
            if (currentTick >= current.getDuration()) {
                current = queue.isEmpty() ? null : queue.poll();
                currentTick = current != null ? 1 : 0;
            } else {
                currentTick++;
            }
        }
    }

    private static void ensureChainLoaded() {
        if (chain != null) return;
        var mc = Minecraft.m_91087_();
        try {
            chain = new PostChain(
            mc.m_91097_(),
            mc.m_91098_(),
            mc.m_91385_(),
            SHADER_LOCATION
            );
            // Records the size just applied so onRenderLevel does not resize again on the same
            // frame.
            cachedWidth = mc.m_91268_().m_85441_();
            cachedHeight = mc.m_91268_().m_85442_();
            chain.m_110025_(cachedWidth, cachedHeight);
        } catch (IOException e) {
            JujutsuSlop.LOGGER.error("[JSlop] Failed to load impact frame shader: {}", e.getMessage());
        }
    }

    /**
     * Extract the private {@code passes} list from a PostChain via
     * reflection. Tries the Mojang field name first, then falls back to the
     * SRG name.
     */
    private static List<PostPass> getPasses(PostChain c) {
        // Any reflection failure yields an empty list, so uniforms are skipped but the chain still
        // renders.
        try {
            Field field;
            try {
                // The readable name works in a development environment; the SRG name is the one
                // present at runtime.
                field = PostChain.class.getDeclaredField("passes");
            } catch (NoSuchFieldException e) {
                field = PostChain.class.getDeclaredField("f_110009_");
            }
            field.setAccessible(true);
            return (List<PostPass>) field.get(c);
        } catch (Exception e) {
            JujutsuSlop.LOGGER.error("[JSlop] Could not access PostChain.passes", e);
            return Collections.emptyList();
        }
    }
}
