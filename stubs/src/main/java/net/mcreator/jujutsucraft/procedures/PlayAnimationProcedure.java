/* Stand-in for JujutsuCraft's PlayAnimationProcedure: reads the entity's two animation attributes and prints the
 * animation it plays. */
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModAttributes;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.host.Host;

public class PlayAnimationProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        Host.print("[jjc] PlayAnimation for " + entity.m_7755_().getString() + ": ANIMATION_1 " + living.m_21133_(JujutsucraftModAttributes.ANIMATION_1.get())
                + ", ANIMATION_2 " + living.m_21133_(JujutsucraftModAttributes.ANIMATION_2.get()));
    }
}
