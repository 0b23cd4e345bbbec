package dev.raldator;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Mod entry point: one trait item and one trait effect per {@link Trait}, the common config and the
 * network channels.
 */
@Mod(RaldatorMod.MODID)
public class RaldatorMod {
    public static final String MODID = "raldator";

    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, MODID);
    public static final DeferredRegister<MobEffect> EFFECTS = DeferredRegister.create(ForgeRegistries.MOB_EFFECTS, MODID);

    static {
        // The item path item_<id> matches the lang keys item.raldator.item_<id>.*; the effect path is the id.
        for (Trait trait : Trait.values()) {
            // The static block fills trait.item and trait.effect before the registers are attached
            // to the bus in the constructor.
            trait.item = ITEMS.register("item_" + trait.id, () -> new TraitItem(trait));
            trait.effect = EFFECTS.register(trait.id, () -> new TraitEffect(trait));
        }
    }

    public RaldatorMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        ITEMS.register(bus);
        EFFECTS.register(bus);
        // Common config, so both sides load the chain and trait settings.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, TraitConfig.SPEC);
        // Channels are registered while the mod is constructed, before any connection exists.
        TraitNet.register();
    }
}
