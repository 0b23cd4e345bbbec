/* Stand-in for JujutsuCraft's WhenRespawnProcedure: runs when a player respawns, and prints that it ran. */
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.host.Host;

@Mod.EventBusSubscriber(modid = "jujutsucraft")
public class WhenRespawnProcedure {
    @SubscribeEvent
    public static void onPlayerRespawned(PlayerEvent.PlayerRespawnEvent event) {
        Entity e = event.getEntity();
        execute(event, e.m_9236_(), e.m_20185_(), e.m_20186_(), e.m_20189_(), e);
    }

    public static void execute(Event event, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        Host.print("[jjc] WhenRespawn for " + entity.m_7755_().getString());
    }
}
