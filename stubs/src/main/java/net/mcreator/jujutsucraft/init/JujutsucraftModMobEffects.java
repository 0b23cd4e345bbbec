/* Stand-in for JujutsuCraft's effects: marker effects with the ids the mods look up. */
package net.mcreator.jujutsucraft.init;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModMobEffects {
    public static final DeferredRegister<MobEffect> REGISTRY = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, "jujutsucraft");
    public static final RegistryObject<MobEffect> SIMPLE_DOMAIN = REGISTRY.register("simple_domain", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0x9BB8FF) {});
    public static final RegistryObject<MobEffect> REVERSE_CURSED_TECHNIQUE = REGISTRY.register("reverse_cursed_technique", () -> new MobEffect(MobEffectCategory.BENEFICIAL, 0xFFFFFF) {});
    public static final RegistryObject<MobEffect> FATIGUE = REGISTRY.register("fatigue", () -> new MobEffect(MobEffectCategory.HARMFUL, 0x555555) {});
}
