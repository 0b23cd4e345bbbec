package com.obsadex.mollyanna.defense;

import com.obsadex.mollyanna.AdvTechPoints;
import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.Mollyanna;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The dodge on the server. A Mollyanna player's request starts a dash the way its input points, which the server carries
 * out step by step; hits from others miss in the evasion window, techniques and JujutsuCraft's guard wait through the
 * dash and its recovery, and the next dodge waits for the cooldown. Times are in game ticks from the request.
 */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DodgeSystem {
    /** Steps of the dash, one a tick. */
    public static final int DASH_TICKS = 5;
    /** Blocks a step: the dash is 4 blocks long. */
    public static final double DASH_STEP = 0.8;
    /** Ticks in which hits from others miss. */
    public static final int EVASION_TICKS = 6;
    /** Ticks after the dash in which techniques and the guard still wait. */
    public static final int RECOVERY_TICKS = 8;
    /** Ticks from one dodge to the next. */
    public static final int COOLDOWN_TICKS = 30;
    /** Points an investment costs. */
    public static final int INVESTMENT_COST = 1;
    /** The revision of every player's dodge upgrades: with no points to spend they never change. */
    public static final int REVISION = 0;

    /** The attacker of the RangeAttack running on this thread, as DodgeAttackContextMixin publishes it. */
    public static final ThreadLocal<Entity> ATTACK = new ThreadLocal<>();

    /**
     * The tick the request came in, the start and line of the dash, and the steps made so far.
     */
    private static final class Dodge {
        final long start;
        final Vec3 from, direction;
        int steps;

        Dodge(long start, Vec3 from, Vec3 direction) { this.start = start; this.from = from; this.direction = direction; }
    }

    /**
     * An entry stays after the dash ends, because age() needs it for recovery and cooldown.
     */
    private static final Map<Entity, Dodge> DODGES = new WeakHashMap<>();

    private DodgeSystem() {}

    /** A Mollyanna player who is not dodging and not on cooldown dashes; its first step at once. */
    public static void request(ServerPlayer player, int sequence, int forward, int side, float yaw) {
        // With no dodge, age is Long.MAX_VALUE, so a first request passes. A request within 30
        // ticks of the last start is dropped without a reply.
        if (!Mollyanna.has(player) || age(player) < COOLDOWN_TICKS) return;
        Dodge d = new Dodge(player.m_9236_().m_46467_(), player.m_20182_(), direction(forward, side, yaw));
        DODGES.put(player, d);
        // The first step is taken at once, and tick takes steps 2 to 5, so the dash ends within 5
        // ticks.
        step(player, d.from, d.direction, ++d.steps);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        if (e.phase != TickEvent.Phase.START || !(e.player instanceof ServerPlayer player)) return;
        Dodge d = DODGES.get(player);
        // Stepping stops at DASH_TICKS, while the record is kept.
        if (d != null && d.steps < DASH_TICKS) step(player, d.from, d.direction, ++d.steps);
    }

    /** The input turned by the yaw, as travel turns it (side is to the left); no input is a backstep. */
    public static Vec3 direction(int forward, int side, float yaw) {
        // No input becomes a backstep.
        if (forward == 0 && side == 0) forward = -1;
        double r = Math.toRadians(yaw), s = Math.sin(r), c = Math.cos(r);
        // Yaw 0 with forward 1 gives (0, 0, 1); yaw 90 gives (-1, 0, 0). Normalizing keeps a
        // diagonal dash 4 blocks long.
        return new Vec3(side * c - forward * s, 0, forward * c + side * s).m_82541_();
    }

    /**
     * To where the given step of the dash puts the entity, as a move (walls stop it). Client and server step along the
     * same line from the same start, so whichever is ahead, the other has nowhere left to go.
     */
    public static void step(Entity entity, Vec3 from, Vec3 direction, int steps) {
        // The target is measured from the start, not from where the entity is, so late or repeated
        // steps do not add up.
        Vec3 to = from.m_82549_(direction.m_82490_(DASH_STEP * steps));
        // Only x and z close the gap; the vertical move is 0.
        entity.m_6478_(MoverType.SELF, new Vec3(to.f_82479_ - entity.m_20185_(), 0, to.f_82481_ - entity.m_20189_()));
    }

    private static long age(Entity entity) {
        Dodge d = DODGES.get(entity);
        // Long.MAX_VALUE with no dodge makes every window check false.
        return d == null ? Long.MAX_VALUE : entity.m_9236_().m_46467_() - d.start;
    }

    /** Dodging or recovering. */
    public static boolean active(Entity entity) { return age(entity) < DASH_TICKS + RECOVERY_TICKS; }

    /** In the evasion window against another entity; it only reads, so two hooks asking about one hit agree. */
    public static boolean evade(Entity target, Entity source) {
        // A hit with no source, or from the target itself, is never evaded. The window covers ages
        // 0 to 5.
        return source != null && source != target && age(target) < EVASION_TICKS;
    }

    /**
     * Spends AdvTechPoints on a rank of a dodge track. A revision other than the player's is stale; AdvTechPoints has no
     * points to give (it is empty on purpose), so every other investment is one the player cannot pay for.
     */
    public static void invest(ServerPlayer player, int action, int track, int rank, int revision) {
        String refused = revision != REVISION ? "stale revision " + revision
                : AdvTechPoints.getAvailable(player) < INVESTMENT_COST ? "not enough points" : null;
        // With no refusal this returns without spending anything.
        if (refused == null) return;
        player.m_5661_(Component.m_237113_("Dodge upgrade refused: " + refused), true);
        // After a refusal, the points are synced back to the client.
        AdvTechPoints.sync(player);
    }
}
