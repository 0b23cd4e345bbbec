/* Stand-in for JujutsuCraft's technique start: it prints the selected technique that starts. */
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.host.Host;

public class StartCursedTechniqueProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> Host.print("[jjc] "
                + Host.name(entity) + " starts technique slot " + (int) vars.PlayerSelectCurseTechnique + " \"" + vars.PlayerSelectCurseTechniqueName + "\""));
    }
}
