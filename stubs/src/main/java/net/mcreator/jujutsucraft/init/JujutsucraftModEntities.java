/* Stand-in for JujutsuCraft's entity types: the one the mods hook. */
package net.mcreator.jujutsucraft.init;

import net.mcreator.jujutsucraft.entity.EntityProjectionSorceryEntity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

public class JujutsucraftModEntities {
    public static final DeferredRegister<EntityType<?>> REGISTRY = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, "jujutsucraft");
    public static final RegistryObject<EntityType<EntityProjectionSorceryEntity>> ENTITY_PROJECTION_SORCERY = REGISTRY.register("entity_projection_sorcery",
            () -> EntityType.Builder.<EntityProjectionSorceryEntity>m_20704_(EntityProjectionSorceryEntity::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("entity_projection_sorcery"));
}
