/* Stand-in for JujutsuCraft's attack procedure that rolls a Black Flash: one Math.random() against a 10% chance (a
 * stand-in value). A Black Flash is shown plainly: it is printed and counted in the attacker's persistent data under
 * "jjc_black_flashes". The attack hurts the living entity nearest to x y z within GetReach's reach, other than the
 * attacker, for DAMAGE (a stand-in value), so its health is set lower. */
package net.mcreator.jujutsucraft.procedures;

import java.util.Comparator;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.fml.host.Host;

public class RangeAttackProcedure {
    public static final double BLACK_FLASH_CHANCE = 0.1;
    public static final float DAMAGE = 4F;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        double roll = Math.random();
        boolean blackFlash = roll < BLACK_FLASH_CHANCE;
        Host.print(String.format("[jjc] RangeAttack by %s: roll %.4f -> %s", entity.m_7755_().getString(), roll, blackFlash ? "BLACK FLASH" : "normal hit"));
        if (blackFlash) entity.getPersistentData().m_128347_("jjc_black_flashes", entity.getPersistentData().m_128459_("jjc_black_flashes") + 1);
        Vec3 at = new Vec3(x, y, z);
        double reach = GetReachProcedure.execute(entity);
        entity.m_9236_().m_6443_(LivingEntity.class, new AABB(x, y, z, x, y, z).m_82400_(reach), e -> e != entity && e.m_6084_() && e.m_20182_().m_82554_(at) <= reach)
                .stream().min(Comparator.comparingDouble(e -> e.m_20182_().m_82554_(at)))
                .ifPresent(target -> target.m_6469_(entity instanceof LivingEntity attacker ? target.m_269291_().m_269333_(attacker) : target.m_269291_().m_269264_(), DAMAGE));
    }
}
