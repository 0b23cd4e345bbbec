/*
 * Registers one entity type through a deferred register: a 0.6 by 1.8 mob created by
 * MollyannaNpc's constructor. register must be called once with the mod event bus. It attaches the
 * deferred register so the type is created at registry time, and adds the listener that gives the
 * type its attribute set.
 */
package com.obsadex.mollyanna;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/** The NPC entity types and their attributes. */
public final class MollyannaNpcs {
    private static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, JujutsuSlop.MOD_ID);

    /** Player-sized, as its player model is. */
    public static final RegistryObject<EntityType<MollyannaNpc>> MOLLYANNA = ENTITIES.register("mollyanna",
            () -> EntityType.Builder.<MollyannaNpc>m_20704_(MollyannaNpc::new, MobCategory.MISC).m_20699_(0.6F, 1.8F).m_20712_("mollyanna"));

    private MollyannaNpcs() {}

    public static void register(IEventBus modBus) {
        ENTITIES.register(modBus);
        modBus.addListener(MollyannaNpcs::attributes);
    }

    private static void attributes(EntityAttributeCreationEvent event) {
        // The shared mob attribute builder is built with nothing added, so the NPC has only the
        // base mob attributes.
        event.put(MOLLYANNA.get(), Mob.m_21552_().m_22265_());
    }
}
