/* Stand-in for Forge's FMLJavaModLoadingContext: the mod being loaded and its mod event bus. */
package net.minecraftforge.fml.javafmlmod;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public final class FMLJavaModLoadingContext {
    private final IEventBus modBus;

    public FMLJavaModLoadingContext(IEventBus modBus) { this.modBus = modBus; }

    public static FMLJavaModLoadingContext get() { return ModLoadingContext.get().java(); }

    public IEventBus getModEventBus() { return modBus; }
}
