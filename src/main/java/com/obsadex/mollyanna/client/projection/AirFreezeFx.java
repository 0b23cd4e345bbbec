/*
 * Tracks, by owner entity id, the Air Freeze run the server reports through PacketAirFreeze, and
 * draws the local player's run on the HUD. receive is the only writer of RUNS: it fills in a run's
 * frames and progress and drops the run at RUN_END. shunting and hud read the local player's run
 * through local().
 */
package com.obsadex.mollyanna.client.projection;

import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.network.PacketAirFreeze;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGuiEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** The client side of Air Freeze: each owner's run, its frames set, passed and burst, shown on the owner's HUD. */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, value = Dist.CLIENT)
public final class AirFreezeFx {
    private static final class Run {
        final int cast;
        final Map<Integer, Vec3> frames = new HashMap<>();
        boolean running, burst;
        int passed;

        Run(int cast) { this.cast = cast; }
    }

    /** By owner entity id. */
    private static final Map<Integer, Run> RUNS = new HashMap<>();

    private AirFreezeFx() {}

    public static void receive(PacketAirFreeze pkt) {
        if (pkt.phase() == PacketAirFreeze.RUN_END) {
            RUNS.remove(pkt.owner());
            return;
        }
        Run run = RUNS.get(pkt.owner());
        // A packet with a new cast number replaces the old run, so frames from an earlier cast
        // never mix in. A packet for an owner with no run starts one.
        if (run == null || run.cast != pkt.cast()) RUNS.put(pkt.owner(), run = new Run(pkt.cast()));
        switch (pkt.phase()) {
            case PacketAirFreeze.SET -> run.frames.put(pkt.index(), new Vec3(pkt.x(), pkt.y(), pkt.z()));
            case PacketAirFreeze.RUN -> run.running = true;
            // index counts from zero, so passing frame 0 sets passed to 1, shown as 1/4 when four
            // frames are set.
            case PacketAirFreeze.PASS -> run.passed = pkt.index() + 1;
            case PacketAirFreeze.BURST -> run.burst = true;
            default -> { }
        }
    }

    private static Run local() {
        LocalPlayer self = Minecraft.m_91087_().f_91074_;
        // Null when no player is loaded or the local player's id owns no run.
        return self == null ? null : RUNS.get(self.m_19879_());
    }

    /** The local player is being carried through its frames. */
    public static boolean shunting() {
        Run run = local();
        return run != null && run.running && !run.burst;
    }

    /** The local run: its frames passed, one box a frame still ahead. */
    @SubscribeEvent
    public static void hud(RenderGuiEvent.Post e) {
        Run run = local();
        if (run == null) return;
        GuiGraphics g = e.getGuiGraphics();
        int x = g.m_280182_() / 2 - 40, y = g.m_280206_() / 2 + 20;
        g.m_280056_(Minecraft.m_91087_().f_91062_, run.burst ? "Air Freeze: burst" : "Air Freeze " + run.passed + "/" + run.frames.size(), x, y, 0xFFE0F8FF, true);
        // Boxes begin at the first unpassed frame, 12 pixels apart: with passed 1 and four frames,
        // boxes go at x+12, x+24 and x+36. None are drawn after the burst.
        for (int i = run.passed; i < run.frames.size() && !run.burst; i++) g.m_280509_(x + i * 12, y + 12, x + i * 12 + 8, y + 20, 0xC040E0FF);
    }
}
