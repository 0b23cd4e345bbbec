package dev.raldator;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

/** Beneficial marker effect for a trait. */
public class TraitEffect extends MobEffect {
    private final Trait trait;

    public TraitEffect(Trait trait) {
        super(MobEffectCategory.BENEFICIAL, trait.color);
        this.trait = trait;
    }

    // The registry name (and hence effect.<namespace>.<path>) is fixed at registration, so localise
    // directly for the renamable custom trait.
    @Override
    public Component m_19482_() {
        // A literal component, so CUSTOM's name shows as typed and is never translated.
        return trait == Trait.CUSTOM ? Component.m_237113_(trait.display) : super.m_19482_();
    }

    @Override
    public String m_19481_() {
        return trait == Trait.CUSTOM ? trait.display : super.m_19481_();
    }
}
