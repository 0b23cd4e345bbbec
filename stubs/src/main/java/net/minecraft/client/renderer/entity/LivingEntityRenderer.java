/* Stand-in for Minecraft's LivingEntityRenderer: the model (unless the entity is invisible), then each layer. */
package net.minecraft.client.renderer.entity;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.fml.host.Frame;

public abstract class LivingEntityRenderer<T extends LivingEntity, M extends EntityModel<T>> extends EntityRenderer<T> implements RenderLayerParent<T, M> {
    protected M f_115290_;
    protected final List<RenderLayer<T, M>> f_115291_ = new ArrayList<>();

    protected LivingEntityRenderer(EntityRendererProvider.Context context, M model, float shadow) {
        super(context);
        // The shadow size is dropped here, where Minecraft keeps it as the shadow radius.
        this.f_115290_ = model;
    }

    @Override public M m_7200_() { return f_115290_; }
    public final boolean m_115326_(RenderLayer<T, M> layer) { return f_115291_.add(layer); }

    /** The overlay texture coordinates: no hurt tint in the stand-in. */
    public static int m_115338_(LivingEntity entity, float u) { return 10 << 16; }

    @Override
    public void m_7392_(T entity, float yaw, float partialTick, PoseStack pose, MultiBufferSource buffers, int light) {
        int overlay = m_115338_(entity, 0);
        if (!entity.m_21023_(MobEffects.f_19609_)) {
            Frame.section(buffers, "model");
            f_115290_.m_7695_(pose, buffers.m_6299_(RenderType.m_110458_(m_5478_(entity))), light, overlay, 1, 1, 1, 1);
        }
        for (RenderLayer<T, M> layer : f_115291_) {
            Frame.section(buffers, "layer " + layer.getClass().getSimpleName());
            // Limb swing, head yaw and pitch go as 0 here; Minecraft computes them from the
            // entity.
            layer.m_6494_(pose, buffers, light, entity, 0, 0, partialTick, entity.f_19797_ + partialTick, 0, 0);
        }
    }
}
