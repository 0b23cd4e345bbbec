/*
 * Hooks the mod into Forge during construction. The deferred entity register and the attribute
 * listener go on the mod event bus, and a ShikigamiSkill instance goes on the global Forge bus for
 * gameplay events.
 */
package com.example.jjshikigami;

import com.mojang.logging.LogUtils;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import org.slf4j.Logger;

/**
 * Mod entry point: registers the shikigami entity type and its attributes, and the
 * shikigami skill event handler.
 */
@Mod("jjshikigami")
public class JJShikigamiMod {
    public static final String MODID = "jjshikigami";
    public static final Logger LOGGER = LogUtils.getLogger();

    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITY_TYPES, MODID);

    /**
     * The supplier runs only when the deferred register fires, so SHIKIGAMI.get() is usable from
     * registration onward, as in the attribute listener.
     */
    public static final RegistryObject<EntityType<ShikigamiEntity>> SHIKIGAMI =
            ENTITIES.register("shikigami", () -> EntityType.Builder.<ShikigamiEntity>m_20704_(ShikigamiEntity::new, MobCategory.MISC)
                    .m_20699_(1.0f, 1.2f).m_20702_(10).m_20712_("shikigami"));

    public JJShikigamiMod() {
        IEventBus bus = FMLJavaModLoadingContext.get().getModEventBus();
        // The register has to be attached to the mod bus here in the constructor, or the shikigami
        // type is never created.
        ENTITIES.register(bus);
        bus.addListener(JJShikigamiMod::attributes);
        // The skill handler is an instance, so its non-static event methods are the ones
        // subscribed.
        MinecraftForge.EVENT_BUS.register(new ShikigamiSkill());
    }

    private static void attributes(EntityAttributeCreationEvent event) {
        // The attribute map comes from ShikigamiEntity.createAttributes and is built here for the
        // registered type.
        event.put(SHIKIGAMI.get(), ShikigamiEntity.createAttributes().m_22265_());
    }
}
