/* Stand-in for JujutsuCraft's Projection Sorcery skill: the entity's projection, owned by it (OWNER_UUID), runs ahead
 * of it. */
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.entity.EntityProjectionSorceryEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;

public class SkillProjectionSorceryProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !(world instanceof Level level)) return;
        EntityProjectionSorceryEntity projection = JujutsucraftModEntities.ENTITY_PROJECTION_SORCERY.get().m_20615_(level);
        projection.getPersistentData().m_128359_("OWNER_UUID", entity.m_20148_().toString());
        projection.m_6034_(entity.m_20185_(), entity.m_20186_(), entity.m_20189_());
        projection.run(entity.m_146908_());
        level.m_7967_(projection);
    }
}
