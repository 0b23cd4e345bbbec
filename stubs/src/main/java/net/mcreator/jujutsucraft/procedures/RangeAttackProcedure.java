/* Stand-in for JujutsuCraft's attack procedure that rolls a Black Flash: one Math.random() against a 10% chance (a
 * stand-in value). A Black Flash is shown plainly: it is printed and counted in the attacker's persistent data under
 * "jjc_black_flashes". */
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.host.Host;

public class RangeAttackProcedure {
    public static final double BLACK_FLASH_CHANCE = 0.1;

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        double roll = Math.random();
        boolean blackFlash = roll < BLACK_FLASH_CHANCE;
        Host.print(String.format("[jjc] RangeAttack by %s: roll %.4f -> %s", entity.m_7755_().getString(), roll, blackFlash ? "BLACK FLASH" : "normal hit"));
        if (blackFlash) entity.getPersistentData().m_128347_("jjc_black_flashes", entity.getPersistentData().m_128459_("jjc_black_flashes") + 1);
    }
}
