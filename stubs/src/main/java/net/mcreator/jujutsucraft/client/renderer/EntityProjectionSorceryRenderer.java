/* Stand-in for JujutsuCraft's renderer of the Projection Sorcery entity: the wide player model in the entity's own
 * texture. */
package net.mcreator.jujutsucraft.client.renderer;

import net.mcreator.jujutsucraft.entity.EntityProjectionSorceryEntity;
import net.mcreator.jujutsucraft.init.JujutsucraftModEntities;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jujutsucraft", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class EntityProjectionSorceryRenderer extends MobRenderer<EntityProjectionSorceryEntity, PlayerModel<EntityProjectionSorceryEntity>> {
    public EntityProjectionSorceryRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f);
    }

    @Override public ResourceLocation m_5478_(EntityProjectionSorceryEntity entity) { return new ResourceLocation("jujutsucraft", "textures/entities/projection_sorcery.png"); }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(JujutsucraftModEntities.ENTITY_PROJECTION_SORCERY.get(), EntityProjectionSorceryRenderer::new);
    }
}
