/* Stand-in for JujutsuCraft's guard start: it prints that the entity guards. */
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.host.Host;

public class StartGuardProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity != null) Host.print("[jjc] " + Host.name(entity) + " guards");
    }
}
