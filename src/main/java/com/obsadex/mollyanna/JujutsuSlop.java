/*
 * Forge entry point for the mod. Forge builds this class when it loads the mod, and the
 * constructor does the setup. It registers the common and client config specs, attaches the NPC
 * and item registries to the mod event bus, and then registers networking.
 */
package com.obsadex.mollyanna;

import com.obsadex.mollyanna.network.ModNetwork;

import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod(JujutsuSlop.MOD_ID)
public class JujutsuSlop
{
    public static final String MOD_ID = "mollyanna";
    public static final Logger LOGGER = LogManager.getLogger("Mollyanna");

    public JujutsuSlop() {
        // Reading COMMON_SPEC here runs the ModConfigs static initializer, which builds both specs
        // before Forge receives them.
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, ModConfigs.COMMON_SPEC);
        ModLoadingContext.get().registerConfig(ModConfig.Type.CLIENT, ModConfigs.CLIENT_SPEC);
        MollyannaNpcs.register(FMLJavaModLoadingContext.get().getModEventBus());
        MollyannaItems.ITEMS.register(FMLJavaModLoadingContext.get().getModEventBus());
        ModNetwork.register();
    }
}
