/* Stand-in for Minecraft's LivingEntity: health, attributes (from its type), effects, held items, being hurt and
 * dying (the body stays for 20 death ticks, then is removed), and motion with gravity and ground friction. Hits and
 * deaths are printed; a death is posted on the Forge bus. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.fml.host.Host;

/**
 * No hurt cooldown in this stub: every hit on a living entity lands, while vanilla ignores a
 * weaker hit during the invulnerable ticks after one.
 */
public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    protected int f_20922_;
    protected LivingEntity lastHurtByMob, lastHurtMob;
    private float health;
    public float f_20883_, f_20884_, f_20885_, f_20886_, f_20921_, f_20900_, f_20901_, f_20902_;
    private static final double WALK = 0.1;
    public int f_20919_;
    public final WalkAnimationState f_267362_ = new WalkAnimationState();

    protected LivingEntity(Level level) { this(null, level); }

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
        for (Attribute a : Attributes.ALL.values()) attributes.put(a, new AttributeInstance(a));
        if (type != null) type.attributes.forEach((a, v) -> attributes.get(a).m_22100_(v));
        m_21153_(m_21233_());
    }

    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public double m_21133_(Attribute a) { return attributes.get(a).m_22135_(); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float v) { health = Math.max(0, Math.min(m_21233_(), v)); }
    public void m_5634_(float amount) { if (health > 0) m_21153_(health + amount); }
    public boolean m_21224_() { return health <= 0; }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }
    public LivingEntity m_21188_() { return lastHurtByMob; }
    public LivingEntity m_21214_() { return lastHurtMob; }

    /** Damage after effects and enchantments: none here. */
    protected float m_6515_(DamageSource source, float amount) { return amount; }

    @Override
    public boolean m_6469_(DamageSource source, float amount) {
        if (!m_6084_()) return false;
        amount = m_6515_(source, amount);
        if (source.m_7639_() instanceof LivingEntity attacker) lastHurtByMob = attacker;
        m_21153_(health - amount);
        Host.print(String.format("[host] %s hurt %s: %.1f (health %.1f/%.1f)", source.m_7639_() == null ? "damage" : Host.name(source.m_7639_()),
                Host.name(this), amount, health, m_21233_()));
        if (health <= 0) m_6667_(source);
        return true;
    }

    public void m_6667_(DamageSource source) {
        // The event's cancellation is ignored here. In Forge, a cancelled death event stops the
        // death.
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(this));
        Host.print("[host] " + Host.name(this) + " died");
    }

    /** A dead body counts its death ticks; the server removes it at the 20th. */
    protected void m_6153_() {
        if (++f_20919_ >= 20 && !level.f_46443_ && !m_213877_()) m_146870_();
    }

    @Override
    public void m_6075_() {
        super.m_6075_();
        if (m_21224_()) m_6153_();
    }

    /**
     * Knockback resistance is not applied here, unlike vanilla, which scales the push by it.
     */
    public void m_147240_(double strength, double dx, double dz) {
        double len = Math.sqrt(dx * dx + dz * dz);
        if (len < 1e-4) return;
        m_20334_(motion.f_82479_ / 2 - dx / len * strength, m_20096_() ? Math.min(0.4, motion.f_82480_ / 2 + strength) : motion.f_82480_, motion.f_82481_ / 2 - dz / len * strength);
    }

    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public boolean m_20145_() { return m_21023_(MobEffects.f_19609_); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    /**
     * A new instance replaces any existing one here. Vanilla merges it into the effect already
     * present.
     */
    public boolean m_7292_(MobEffectInstance i) { effects.put(i.m_19544_(), i); return true; }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    @Override protected void m_7380_(CompoundTag tag) { tag.m_128350_("Health", health); }
    @Override protected void m_7378_(CompoundTag tag) { m_21153_(tag.m_128457_("Health")); }

    /** AI step: the entity travels with its impulses (sideways, up, forward). */
    public void m_8107_() { m_7023_(new Vec3(f_20900_, f_20901_, f_20902_)); }

    /**
     * Travel: the input, turned by the yaw, speeds the motion up (WALK a tick for a full input, a stand-in value), the
     * motion moves the entity; gravity pulls it to the ground at y 0, where friction slows it.
     */
    public void m_7023_(Vec3 in) {
        double yaw = Math.toRadians(yRot), s = Math.sin(yaw), c = Math.cos(yaw);
        motion = motion.m_82549_(new Vec3(in.f_82479_ * c - in.f_82481_ * s, 0, in.f_82481_ * c + in.f_82479_ * s).m_82490_(WALK));
        move(motion);
        boolean ground = m_20096_();
        m_20334_(motion.f_82479_ * (ground ? 0.6 : 0.91), ground ? 0 : motion.f_82480_ - 0.08, motion.f_82481_ * (ground ? 0.6 : 0.91));
    }

    /** The tracker also sends a living entity's attribute base values, health, death time, held items and body rotation. */
    @Override
    public void sync(Entity from) {
        super.sync(from);
        LivingEntity living = (LivingEntity) from;
        attributes.forEach((a, i) -> { if (living.m_21051_(a) != null) i.m_22100_(living.m_21051_(a).m_22115_()); });
        health = living.health;
        f_20919_ = living.f_20919_;
        System.arraycopy(living.hands, 0, hands, 0, hands.length);
        f_20883_ = living.f_20883_;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20922_++;
        for (MobEffectInstance i : new ArrayList<>(effects.values())) if (!i.tick()) m_21195_(i.m_19544_());
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
        if (m_6084_()) m_8107_();
    }
}
