/* Stand-in for Minecraft's LivingEntity: health, attributes, effects and the held items. */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new LinkedHashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    private final ItemStack[] hands = {ItemStack.f_41583_, ItemStack.f_41583_};
    protected int f_20922_;
    private float health;

    protected LivingEntity(Level level) {
        super(level);
        for (Attribute a : Attributes.ALL.values()) attributes.put(a, new AttributeInstance(a));
        health = m_21233_();
    }

    public AttributeInstance m_21051_(Attribute a) { return attributes.get(a); }
    public double m_21133_(Attribute a) { return attributes.get(a).m_22135_(); }

    public float m_21223_() { return health; }
    public float m_21233_() { return (float) m_21133_(Attributes.f_22276_); }
    public void m_21153_(float v) { health = Math.max(0, Math.min(m_21233_(), v)); }
    @Override public boolean m_6084_() { return super.m_6084_() && health > 0; }

    public boolean m_21023_(MobEffect e) { return effects.containsKey(e); }
    public MobEffectInstance m_21124_(MobEffect e) { return effects.get(e); }
    public Collection<MobEffectInstance> m_21220_() { return effects.values(); }
    public boolean m_7292_(MobEffectInstance i) { effects.put(i.m_19544_(), i); return true; }
    public boolean m_21195_(MobEffect e) { return effects.remove(e) != null; }

    public ItemStack m_21120_(InteractionHand hand) { return hands[hand.ordinal()]; }
    public void m_21008_(InteractionHand hand, ItemStack stack) { hands[hand.ordinal()] = stack; }
    public ItemStack m_21205_() { return m_21120_(InteractionHand.MAIN_HAND); }

    @Override
    public void m_8119_() {
        super.m_8119_();
        f_20922_++;
        for (MobEffectInstance i : new ArrayList<>(effects.values())) if (!i.tick()) m_21195_(i.m_19544_());
        if (m_21223_() > m_21233_()) m_21153_(m_21233_());
    }
}
