/* Stand-in for JujutsuCraft's mod class: registers the stand-in's effects, particle types, attributes and entity types, and carries the player
 * variables over to the new player entity on respawn, as JujutsuCraft does. */
package net.mcreator.jujutsucraft;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

@Mod("jujutsucraft")
public class JujutsucraftMod {
    public JujutsucraftMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        JujutsucraftModMobEffects.REGISTRY.register(bus);
        JujutsucraftModParticleTypes.REGISTRY.register(bus);
        JujutsucraftModAttributes.REGISTRY.register(bus);
        JujutsucraftModEntities.REGISTRY.register(bus);
        MinecraftForge.EVENT_BUS.<PlayerEvent.Clone>addListener(JujutsucraftMod::clone);
    }

    /**
     * Copies every variable whether or not the clone follows a death, where the player variables
     * MCreator generates for JujutsuCraft carry only the persistent ones over a death and the rest
     * only when no death happened.
     */
    private static void clone(PlayerEvent.Clone event) {
        var old = event.getOriginal().getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        var now = event.getEntity().getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (old != null && now != null) now.deserializeNBT(old.serializeNBT());
    }
}
