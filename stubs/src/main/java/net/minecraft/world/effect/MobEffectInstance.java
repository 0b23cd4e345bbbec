/* Stand-in for Minecraft's MobEffectInstance: duration -1 is infinite. */
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;
    private final int amplifier;
    private final boolean ambient, visible;

    public MobEffectInstance(MobEffect effect) { this(effect, 0, 0); }
    public MobEffectInstance(MobEffect effect, int duration) { this(effect, duration, 0); }
    public MobEffectInstance(MobEffect effect, int duration, int amplifier) { this(effect, duration, amplifier, false, true); }

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
        this.effect = effect; this.duration = duration; this.amplifier = amplifier; this.ambient = ambient; this.visible = visible;
    }

    public MobEffect m_19544_() { return effect; }
    public int m_19557_() { return duration; }
    public int m_19564_() { return amplifier; }
    public boolean m_19571_() { return ambient; }
    public boolean m_19572_() { return visible; }

    /** One tick; false once the effect has run out. */
    public boolean tick() { return duration == -1 || --duration > 0; }

    /**
     * The text is the translated name, level and ticks here, while vanilla's text is built from
     * the description id and the amplifier plus one.
     */
    @Override
    public String toString() {
        return effect.m_19482_().getString() + (amplifier > 0 ? " " + (amplifier + 1) : "")
                + (duration == -1 ? " (infinite)" : " (" + duration + " ticks)");
    }
}
