/* Stand-in for JujutsuCraft's LogicAttackProcedure: may the entity attack the other? Yes for another living entity that
 * is alive; the answer is printed. */
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.host.Host;

public class LogicAttackProcedure {
    public static boolean execute(LevelAccessor world, Entity entity, Entity entityiterator) {
        boolean attack = entity != null && entityiterator instanceof LivingEntity target && target != entity && target.m_6084_();
        Host.print("[jjc] LogicAttack " + (entity == null ? "nobody" : Host.name(entity)) + " on " + (entityiterator == null ? "nothing" : Host.name(entityiterator)) + " -> " + attack);
        return attack;
    }
}
