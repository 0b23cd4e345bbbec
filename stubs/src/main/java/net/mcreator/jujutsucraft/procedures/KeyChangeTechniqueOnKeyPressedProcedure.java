/* Stand-in for JujutsuCraft's technique-change key: unless the selection is locked (noChangeTechnique) it moves the
 * selected slot one up, or one down while sneaking (not below 0), and prints it. */
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.host.Host;

public class KeyChangeTechniqueOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof Player player)) return;
        var vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars.noChangeTechnique) {
            Host.print("[jjc] " + player.name() + "'s selection is locked at slot " + (int) vars.PlayerSelectCurseTechnique);
            return;
        }
        vars.PlayerSelectCurseTechnique = Math.max(0, vars.PlayerSelectCurseTechnique + (player.m_6144_() ? -1 : 1));
        vars.syncPlayerVariables(player);
        Host.print("[jjc] " + player.name() + " selected slot " + (int) vars.PlayerSelectCurseTechnique);
    }
}
