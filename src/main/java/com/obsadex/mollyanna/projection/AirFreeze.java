package com.obsadex.mollyanna.projection;

import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.network.ModNetwork;
import com.obsadex.mollyanna.network.PacketAirFreeze;

import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * Air Freeze takes JujutsuCraft's Projection Sorcery skill over for a Mollyanna player in speed mode: a row of frames is
 * set ahead along the look, and the server carries the player from frame to frame, then the frames burst.
 */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class AirFreeze {
    /** Frames in a row. */
    public static final int FRAMES = 4;
    /** Blocks between frames, the first one that far ahead. */
    public static final double SPACING = 3.0;
    /** Ticks the player stays at each frame before the next. */
    public static final int TICKS_PER_FRAME = 2;
    /** Size of a frame, in blocks. */
    public static final float FRAME_SIZE = 2F;

    /**
     * first is frame 0's id, next is the index of the frame still to pass, and wait is the ticks
     * left until that pass.
     */
    private static final class Run {
        final int cast, first;
        final Vec3[] frames = new Vec3[FRAMES];
        int next, wait = TICKS_PER_FRAME;

        Run(int cast, int first) { this.cast = cast; this.first = first; }
    }

    private static final Map<ServerPlayer, Run> RUNS = new WeakHashMap<>();
    /**
     * casts numbers the runs and frames numbers every frame sent; both only grow.
     */
    private static int casts, frames;

    private AirFreeze() {}

    public static boolean running(ServerPlayer player) { return RUNS.containsKey(player); }

    /** In speed mode the skill is Air Freeze's: it runs if JujutsuCraft lets the player start a technique, else it is spent. */
    public static boolean tryRun(ServerPlayer player) {
        if (!Mollyanna.has(player) || !ProjectionSuite.speed(player)) return false;
        // When JujutsuCraft refuses, the skill is still spent (true), but no run starts.
        if (!LogicStartProcedure.execute(player)) return true;
        // The first cast gets id 1 with frames 1 to 4; the second gets id 2 with frames 5 to 8.
        Run run = new Run(++casts, frames + 1);
        frames += FRAMES;
        Vec3 look = player.m_20154_();
        for (int i = 0; i < FRAMES; i++) {
            // Frame i lies SPACING times (i + 1) along the look: 3, 6, 9 and 12 blocks.
            run.frames[i] = player.m_20182_().m_82549_(look.m_82490_(SPACING * (i + 1)));
            send(player, run, i, PacketAirFreeze.SET, run.frames[i]);
        }
        // RUN goes out after every SET, so the client has all frames before the carry starts.
        send(player, run, 0, PacketAirFreeze.RUN, null);
        RUNS.put(player, run);
        return true;
    }

    /** Carries each running player on: to the next frame every few ticks, and after the last, the burst and the end. */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.START || !(e.player instanceof ServerPlayer player)) return;
        Run run = RUNS.get(player);
        // wait starts at 2, so frames are passed on ticks 2, 4, 6 and 8, and the burst comes on
        // tick 10.
        if (run == null || --run.wait > 0) return;
        run.wait = TICKS_PER_FRAME;
        if (run.next < FRAMES) {
            Vec3 at = run.frames[run.next];
            player.m_6021_(at.f_82479_, at.f_82480_, at.f_82481_);
            send(player, run, run.next++, PacketAirFreeze.PASS, at);
            return;
        }
        // The run is removed before the packets, so running() is already false when the burst goes
        // out.
        RUNS.remove(player);
        send(player, run, FRAMES - 1, PacketAirFreeze.BURST, null);
        send(player, run, FRAMES - 1, PacketAirFreeze.RUN_END, null);
    }

    private static void send(ServerPlayer player, Run run, int index, byte phase, Vec3 at) {
        // Sent to the player and to everyone tracking it. Phases without a position carry NaN
        // coordinates.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), at == null
                ? new PacketAirFreeze(run.first + index, player.m_19879_(), index, FRAME_SIZE, phase, run.cast, Double.NaN, Double.NaN, Double.NaN)
                : new PacketAirFreeze(run.first + index, player.m_19879_(), index, FRAME_SIZE, phase, run.cast, at.f_82479_, at.f_82480_, at.f_82481_));
    }
}
