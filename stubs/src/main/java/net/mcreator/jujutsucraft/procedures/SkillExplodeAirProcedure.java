/* Stand-in for JujutsuCraft's air explosion (Projection Sorcery's skill 1900): each run keeps the entity's skill at 1900
 * and counts its follow-through in cnt1 and cnt3 (persistent data); it prints them. */
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.fml.host.Host;

public class SkillExplodeAirProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null) return;
        CompoundTag data = entity.getPersistentData();
        data.m_128347_("skill", 1900);
        data.m_128347_("cnt1", data.m_128459_("cnt1") + 1);
        data.m_128347_("cnt3", data.m_128459_("cnt3") + 1);
        Host.print("[jjc] SkillExplodeAir by " + Host.name(entity) + ": skill 1900, cnt1 " + data.m_128459_("cnt1") + ", cnt3 " + data.m_128459_("cnt3"));
    }
}
