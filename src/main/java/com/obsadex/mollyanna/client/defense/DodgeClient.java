package com.obsadex.mollyanna.client.defense;

import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.client.DodgeHudSettings;
import com.obsadex.mollyanna.defense.DodgeSystem;
import com.obsadex.mollyanna.network.ModNetwork;
import com.obsadex.mollyanna.network.PacketDodgeRequest;
import com.obsadex.mollyanna.projection.ProjectionCameraTrack;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * The dodge on the client: its key sends a request with the movement input and yaw; a Mollyanna player off cooldown
 * dashes at once along the line the server takes, and its widget shows the dodge and the cooldown.
 */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, value = Dist.CLIENT)
public final class DodgeClient {
    public static final String CATEGORY = "key.categories.mollyanna.defense";
    public static final KeyMapping DODGE = new KeyMapping("key.mollyanna.dodge", GLFW.GLFW_KEY_LEFT_ALT, CATEGORY);
    /**
     * Colours are ARGB with full alpha; each is passed through DefenseFx.alpha with the settings'
     * opacity before drawing.
     */
    private static final int PANEL = 0xFF101820, COOLING = 0xFF506070, READY = 0xFF40E0FF, TEXT = 0xFFFFFFFF;

    /** Ticks since the press, steps made, where from and which way. */
    private static final class Dash {
        final Vec3 from, direction;
        int age, steps;

        Dash(Vec3 from, Vec3 direction) { this.from = from; this.direction = direction; }
    }

    /** By this client's player. */
    private static final Map<LocalPlayer, Dash> DASHES = new WeakHashMap<>();
    /**
     * Numbers each request sent; it is pre-incremented, so the first request is 1.
     */
    private static int sequence;

    private DodgeClient() {}

    @Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static final class Keys {
        private Keys() {}

        @SubscribeEvent
        public static void register(RegisterKeyMappingsEvent e) { e.register(DODGE); }
    }

    /**
     * With no player yet, the lookup is by null, which WeakHashMap allows; it finds nothing
     * because only non-null players are put.
     */
    private static Dash local() { return DASHES.get(Minecraft.m_91087_().f_91074_); }

    /** Dodging or recovering, as the server counts it. */
    public static boolean active() {
        Dash d = local();
        // With DASH_TICKS 5 and RECOVERY_TICKS 8, ages 0 to 12 count as active.
        return d != null && d.age < DodgeSystem.DASH_TICKS + DodgeSystem.RECOVERY_TICKS;
    }

    /** A press sends the input the player moves with; the server decides. */
    @SubscribeEvent
    public static void keys(TickEvent.ClientTickEvent e) {
        LocalPlayer p = Minecraft.m_91087_().f_91074_;
        // Only the START phase counts, so age advances once a tick, before this tick's presses are
        // read.
        if (e.phase != TickEvent.Phase.START || p == null) return;
        Dash d = DASHES.get(p);
        // A dash made below starts at age 0 and first ages on the next tick.
        if (d != null) d.age++;
        while (DODGE.m_90859_()) {
            // signum turns the input into -1, 0 or 1, so the same unit input reaches the server.
            int forward = (int) Math.signum(p.f_20902_), side = (int) Math.signum(p.f_20900_);
            // Every press is sent, even on cooldown or without Mollyanna; only the server's answer
            // counts.
            ModNetwork.CHANNEL.sendToServer(new PacketDodgeRequest(++sequence, forward, side, p.m_146908_()));
            // This mirrors the server's 30-tick cooldown check. Because d is reassigned, a second
            // press in the same tick sees age 0 and makes no second dash.
            if (Mollyanna.has(p) && (d == null || d.age >= DodgeSystem.COOLDOWN_TICKS))
                DASHES.put(p, d = new Dash(p.m_20182_(), DodgeSystem.direction(forward, side, p.m_146908_())));
        }
    }

    /** Through the dash the player moves only along it, at the dash's speed, and stops where it ends. */
    public static boolean travel(LocalPlayer p) {
        Dash d = DASHES.get(p);
        // After DASH_TICKS steps the dash stops taking over travel, and normal movement resumes.
        if (d == null || d.steps >= DodgeSystem.DASH_TICKS) return false;
        DodgeSystem.step(p, d.from, d.direction, ++d.steps);
        // Steps 1 to 4 keep DASH_STEP along the line and step 5 zeroes it, so the player stops at
        // the 4-block end instead of sliding on.
        Vec3 motion = d.steps < DodgeSystem.DASH_TICKS ? d.direction.m_82490_(DodgeSystem.DASH_STEP) : Vec3.f_82478_;
        p.m_20334_(motion.f_82479_, 0, motion.f_82481_);
        return true;
    }

    /** For a Mollyanna player: the widget, with a bar that fills as the cooldown runs out. */
    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post e) {
        if (!Mollyanna.has(Minecraft.m_91087_().f_91074_)) return;
        GuiGraphics g = e.getGuiGraphics();
        DodgeHudSettings settings = DodgeHudSettings.load();
        DodgeHudSettings.Bounds b = settings.bounds(g.m_280182_(), g.m_280206_());
        Dash d = local();
        // ready runs from 0 to 1 over the cooldown: age 15 gives 0.5.
        double ready = d == null ? 1 : Math.min(1, d.age / (double) DodgeSystem.COOLDOWN_TICKS);
        // Whenever ready is below 1, d is non-null, because a null dash gives 1. Dodging takes
        // precedence over the countdown.
        String label = active() ? "Dodging" : ready < 1 ? String.format("Dodge %.1fs", (DodgeSystem.COOLDOWN_TICKS - d.age) / ProjectionCameraTrack.TICKS_PER_SECOND) : "Dodge ready";
        int left = (int) b.x(), top = (int) b.y(), right = left + (int) b.width(), bottom = top + (int) b.height();
        g.m_280509_(left, top, right, bottom, DefenseFx.alpha(PANEL, settings.opacity()));
        // The bar is inset 4 px on each side, is 6 px tall, and its width is scaled by ready.
        g.m_280509_(left + 4, bottom - 10, left + 4 + (int) ((b.width() - 8) * ready), bottom - 4,
                DefenseFx.alpha(DefenseFx.mix(COOLING, READY, ready), settings.opacity()));
        g.m_280056_(Minecraft.m_91087_().f_91062_, label, left + 4, top + 4, DefenseFx.alpha(TEXT, settings.opacity()), true);
    }
}
