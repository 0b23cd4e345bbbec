/* Stand-in for JujutsuCraft's GetReachProcedure: how far the entity reaches with its skills, 3 blocks (vanilla's attack
 * reach, a stand-in value). */
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

public class GetReachProcedure {
    public static final double REACH = 3.0;

    public static double execute(Entity entity) {
        return entity == null ? 0 : REACH;
    }
}
