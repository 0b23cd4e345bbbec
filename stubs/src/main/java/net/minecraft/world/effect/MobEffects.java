/* Stand-in for Minecraft's MobEffects: the vanilla effects the mods use; the host registers them. */
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect f_19596_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0x33EBFF) {};  // speed
    public static final MobEffect f_19597_ = new MobEffect(MobEffectCategory.HARMFUL, 0x8BAFE0) {};     // slowness
    public static final MobEffect f_19609_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xF6F6F6) {};  // invisibility
    public static final MobEffect f_19611_ = new MobEffect(MobEffectCategory.BENEFICIAL, 0xC2FF66) {};  // night vision

    private MobEffects() {}

    /** Vanilla ids, in registration order. */
    public static final Object[][] VANILLA = {{"speed", f_19596_}, {"slowness", f_19597_}, {"invisibility", f_19609_}, {"night_vision", f_19611_}};
}
