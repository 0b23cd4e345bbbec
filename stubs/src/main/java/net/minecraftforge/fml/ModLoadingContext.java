/* Stand-in for Forge's ModLoadingContext: the mod whose code is running during loading. */
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.BusBuilder;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public final class ModLoadingContext {
    private static final List<ModLoadingContext> MODS = new ArrayList<>();
    /**
     * One static active context is shared by every thread, whereas Forge keeps the current context
     * per thread.
     */
    private static ModLoadingContext active;
    public final String modId;
    public final IEventBus modBus = BusBuilder.builder();
    public final List<ModConfig> configs = new ArrayList<>();
    private final FMLJavaModLoadingContext java = new FMLJavaModLoadingContext(modBus);

    private ModLoadingContext(String modId) { this.modId = modId; }

    public static ModLoadingContext get() {
        if (active == null) throw new IllegalStateException("no mod is loading");
        return active;
    }

    /** The host switches the active mod while it constructs and sets up each one. */
    public static ModLoadingContext enter(String modId) {
        for (ModLoadingContext c : MODS) if (c.modId.equals(modId)) return active = c;
        ModLoadingContext c = new ModLoadingContext(modId);
        MODS.add(c);
        return active = c;
    }

    public static List<ModLoadingContext> all() { return MODS; }

    public FMLJavaModLoadingContext java() { return java; }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec) {
        registerConfig(type, spec, modId + "-" + type.name().toLowerCase() + ".toml");
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, modId, fileName));
    }
}
