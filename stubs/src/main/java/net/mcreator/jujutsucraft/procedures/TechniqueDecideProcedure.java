/* Stand-in for JujutsuCraft's technique decision: the third number becomes the selected slot and the text its name. */
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.fml.host.Host;

public class TechniqueDecideProcedure {
    public static void execute(Entity entity, boolean a, boolean b, double technique, double cost, double selected, String name) {
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            vars.PlayerSelectCurseTechnique = selected;
            vars.PlayerSelectCurseTechniqueName = name;
            vars.syncPlayerVariables(entity);
            Host.print("[jjc] " + Host.name(entity) + " decided slot " + (int) selected + " \"" + name + "\"");
        });
    }
}
