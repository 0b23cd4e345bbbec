package com.obsadex.mollyanna.projection;

import com.obsadex.mollyanna.JujutsuSlop;
import com.obsadex.mollyanna.Mollyanna;
import com.obsadex.mollyanna.network.ModNetwork;
import com.obsadex.mollyanna.network.PacketFrameBind;
import com.obsadex.mollyanna.network.PacketSuiteFx;
import com.obsadex.mollyanna.network.PacketSuiteInput;
import com.obsadex.mollyanna.network.PacketSuiteState;

import java.util.Comparator;
import java.util.Map;
import java.util.WeakHashMap;

import net.mcreator.jujutsucraft.procedures.GetReachProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.SkillExplodeAirProcedure;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.network.PacketDistributor;

/**
 * The Projection Sorcery suite on the server. In speed mode, moving builds momentum and standing still lets it decay
 * once the grace runs out; full momentum starts maximum speed. Strike and seize act on the entity in front.
 */
@Mod.EventBusSubscriber(modid = JujutsuSlop.MOD_ID, bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class ProjectionSuite {
    /** Momentum gained per tick of moving: full after 16 ticks. */
    public static final float GAIN = 1F / 16;
    /** Momentum lost per tick once the grace has run out: from full to none in 32 ticks. */
    public static final float DECAY = 1F / 32;
    /** Ticks of standing still before momentum decays. */
    public static final int GRACE = 20;
    /** Momentum is cut in quarters: the tier is 0 to 4, 4 at full momentum. */
    public static final int TIERS = 4;
    /** Ticks of maximum speed; momentum is spent when they end. */
    public static final int MAX_SPEED_TICKS = 100;
    /** Blocks a tick that count as moving. */
    public static final double MOVING = 0.01;
    /** Damage of a strike. */
    public static final float STRIKE_DAMAGE = 6F;
    /** Ticks a seized entity is held in its frame; a mob's AI is off meanwhile. */
    public static final int SEIZE_TICKS = 60;
    /** Ticks a speed Air Freeze lasts, in which the air explosion keeps its follow-through. */
    public static final int AIR_FREEZE_TICKS = 20;
    /** "In front": the entity's direction is within 60 degrees of the look (the cosine). */
    public static final double FRONT = 0.5;

    /**
     * grace counts still ticks left before decay, remaining counts maximum-speed ticks, idle
     * counts still ticks, seizeAge is 0 while nothing is held, and frame is the id clients bind
     * the seized entity to.
     */
    private static final class Suite {
        boolean speed, seizedNoAi;
        float momentum;
        int grace, remaining, idle, seizeAge, airFreeze, frame;
        LivingEntity seized;
        Vec3 seizedAt, last;
    }

    /**
     * Weakly keyed, so a player object nothing else holds no longer keeps its suite.
     */
    private static final Map<ServerPlayer, Suite> SUITES = new WeakHashMap<>();
    /**
     * Frame ids start at 1 and only grow; -1 is reserved for unbinding.
     */
    private static int frames;

    private ProjectionSuite() {}

    public static boolean speedAirFreeze(ServerPlayer player) { return suite(player).airFreeze > 0; }
    public static boolean maxSpeed(ServerPlayer player) { return suite(player).remaining > 0; }
    public static boolean maxMomentum(ServerPlayer player) { return suite(player).momentum >= 1F; }
    static boolean speed(ServerPlayer player) { return suite(player).speed; }

    /**
     * Creates the suite on first use; the tick handler skips players that have none.
     */
    private static Suite suite(ServerPlayer player) { return SUITES.computeIfAbsent(player, p -> new Suite()); }

    public static void input(ServerPlayer player, int action) {
        if (!Mollyanna.has(player)) return;
        Suite s = suite(player);
        switch (action) {
            case PacketSuiteInput.TOGGLE -> {
                boolean on = !s.speed;
                s.speed = on;
                // Turning speed off clears the momentum state; a seized entity stays held.
                if (!on) s.momentum = s.grace = s.remaining = s.idle = s.airFreeze = 0;
            }
            case PacketSuiteInput.STRIKE -> {
                LivingEntity target = inFront(player);
                if (target == null) return;
                target.m_6469_(player.m_269291_().m_269333_(player), STRIKE_DAMAGE);
                ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> player), new PacketSuiteFx(action,
                        player.m_20148_(), player.m_146892_(), target.m_20182_(), target.m_19879_(), STRIKE_DAMAGE));
            }
            case PacketSuiteInput.SEIZE -> {
                // Only one entity is held at a time: a seize while holding does nothing.
                LivingEntity target = s.seized == null ? inFront(player) : null;
                if (target == null) return;
                s.seized = target;
                if (target instanceof Mob mob) {
                    // The mob's own NoAi flag is kept so release restores it instead of clearing
                    // it.
                    s.seizedNoAi = mob.m_21525_();
                    mob.m_21557_(true);
                }
                s.seizedAt = target.m_20182_();
                // Starting at 1, the entity is pinned for 59 ticks and let go on the 60th.
                s.seizeAge = 1;
                s.frame = ++frames;
                // Tracking players of the target bind the frame to its id.
                ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> target), new PacketFrameBind(s.frame, target.m_19879_()));
            }
            case PacketSuiteInput.QUERY -> ModNetwork.CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), state(player));
            case PacketSuiteInput.AIR_FREEZE -> {
                // Only in speed mode.
                if (!s.speed) return;
                // Set before the explosion runs, so speedAirFreeze already reports true while it
                // does.
                s.airFreeze = AIR_FREEZE_TICKS;
                SkillExplodeAirProcedure.execute(player.m_9236_(), player);
            }
            default -> { }
        }
    }

    /** The nearest entity in front, within the reach JujutsuCraft gives, that JujutsuCraft lets the player attack. */
    private static LivingEntity inFront(ServerPlayer player) {
        double reach = GetReachProcedure.execute(player);
        double yaw = Math.toRadians(player.m_146908_());
        // Horizontal look from yaw alone; pitch is ignored. Yaw 0 faces +Z.
        Vec3 look = new Vec3(-Math.sin(yaw), 0, Math.cos(yaw));
        // The box is only a coarse pass; the exact distance and the 60-degree cone are checked
        // below.
        return player.m_9236_().m_6443_(LivingEntity.class, player.m_20191_().m_82400_(reach), e -> {
            Vec3 to = e.m_20182_().m_82546_(player.m_20182_());
            // An entity straight above or below has a zero flat direction, a dot product of 0, and
            // so is never in front.
            Vec3 flat = new Vec3(to.f_82479_, 0, to.f_82481_).m_82541_();
            return e != player && to.m_82554_(Vec3.f_82478_) <= reach && flat.f_82479_ * look.f_82479_ + flat.f_82481_ * look.f_82481_ >= FRONT
                    && LogicAttackProcedure.execute(player.m_9236_(), player, e);
        }).stream().min(Comparator.comparingDouble(player::m_20280_)).orElse(null);
    }

    /** Before Mollyanna sends what changed (at END): momentum, maximum speed, the speed Air Freeze and the seized entity. */
    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent e) {
        // START, so the state Mollyanna sends at END already holds this tick's changes.
        if (e.phase != TickEvent.Phase.START || !(e.player instanceof ServerPlayer player)) return;
        Suite s = SUITES.get(player);
        if (s == null) return;
        // Losing Mollyanna turns speed off, and the branch below clears the momentum.
        if (!Mollyanna.has(player)) s.speed = false;
        // Moving means more than 0.01 blocks since the last tick; the first tick counts as still.
        boolean moving = s.last != null && player.m_20182_().m_82554_(s.last) > MOVING;
        s.last = player.m_20182_();
        if (!s.speed) s.momentum = s.grace = s.remaining = s.idle = s.airFreeze = 0;
        else {
            if (moving) {
                s.idle = 0;
                s.grace = GRACE;
            } else if (s.momentum > 0) {
                s.idle++;
                if (s.grace > 0) s.grace--;
            }
            // Maximum speed freezes momentum for 100 ticks and then spends it all. GAIN is 1/16,
            // exact in binary, so 16 moving ticks reach exactly 1.
            if (s.remaining > 0) {
                if (--s.remaining == 0) s.momentum = 0;
            } else if (moving) {
                s.momentum = Math.min(1F, s.momentum + GAIN);
                if (s.momentum >= 1F) s.remaining = MAX_SPEED_TICKS;
            } else if (s.grace == 0) s.momentum = Math.max(0F, s.momentum - DECAY);
            if (s.airFreeze > 0) s.airFreeze--;
        }
        if (s.seized == null) return;
        // Let go at the age limit or when the seized entity dies.
        if (s.seizeAge++ >= SEIZE_TICKS || !s.seized.m_6084_()) {
            release(s);
            return;
        }
        // Pinned to the seize position with velocity zeroed each tick, so knockback and gravity do
        // not carry it off.
        s.seized.m_6034_(s.seizedAt.f_82479_, s.seizedAt.f_82480_, s.seizedAt.f_82481_);
        s.seized.m_20334_(0, 0, 0);
    }

    /** A holder who leaves or dies lets the seized entity go. */
    @SubscribeEvent
    public static void leave(PlayerEvent.PlayerLoggedOutEvent e) {
        letGo(e.getEntity());
    }

    @SubscribeEvent
    public static void died(LivingDeathEvent e) {
        letGo(e.getEntity());
    }

    private static void letGo(LivingEntity holder) {
        // Only players hold suites; any other dying entity finds none.
        Suite s = holder instanceof ServerPlayer player ? SUITES.get(player) : null;
        if (s != null && s.seized != null) release(s);
    }

    /** The frame is unbound on every client and a mob's AI is back as it was. */
    private static void release(Suite s) {
        LivingEntity freed = s.seized;
        // Frame -1 unbinds the frame on every client tracking the freed entity.
        ModNetwork.CHANNEL.send(PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> freed), new PacketFrameBind(s.frame, -1));
        if (freed instanceof Mob mob) mob.m_21557_(s.seizedNoAi);
        s.seized = null;
        s.seizeAge = 0;
    }

    /** What the player's clients are told: USABLE from Mollyanna, then the suite. */
    public static PacketSuiteState state(ServerPlayer player) {
        Suite s = suite(player);
        int flags = (Mollyanna.has(player) ? PacketSuiteState.USABLE : 0) | (s.speed ? PacketSuiteState.SPEED : 0) | (s.remaining > 0 ? PacketSuiteState.MAX : 0);
        // The tier is the floor of momentum times 4: 0.6 gives 2, and only full momentum gives 4.
        return new PacketSuiteState(player.m_20148_(), flags, (int) (s.momentum * TIERS), s.momentum, s.grace, s.remaining, s.idle, s.seizeAge);
    }
}
