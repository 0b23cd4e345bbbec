/*
 * Draws a translucent, gently pulsing copy of the owner's player skin at a frame entity's
 * position, then layers a generated scan-line film over it, and adds a glow pass when OculusCompat
 * reports shaders active. The two player models are built lazily and cached with the model set
 * they came from. The two film textures are generated and registered once on first use, then
 * reused.
 */
package com.obsadex.mollyanna.client;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.LivingEntity;

public final class ProjectionGhostRenderer {
    private static EntityModelSet models;
    private static PlayerModel<LivingEntity> wide;
    private static PlayerModel<LivingEntity> slim;
    private static ResourceLocation film;
    private static ResourceLocation glowFilm;

    private ProjectionGhostRenderer() {}

    public static void render(LivingEntity frame, UUID owner, double x, double y, double z,
            float partialTick, PoseStack pose, MultiBufferSource buffers) {
        Minecraft mc = Minecraft.m_91087_();
        // The models are rebuilt whenever the client's model set instance differs from the cached
        // one. Both are always built together, so checking wide alone is enough.
        if (models != mc.m_167973_() || wide == null) {
            models = mc.m_167973_();
            wide = new PlayerModel(models.m_171103_(ModelLayers.f_171162_), false);
            slim = new PlayerModel(models.m_171103_(ModelLayers.f_171166_), true);
        }

        PlayerInfo info = mc.m_91403_() == null ? null : mc.m_91403_().m_104949_(owner);
        ResourceLocation skin = info == null ? DefaultPlayerSkin.m_118627_(owner) : info.m_105337_();
        String modelName = info == null ? DefaultPlayerSkin.m_118629_(owner) : info.m_105336_();
        // Only the exact model name "slim" selects the slim model; any other value falls back to
        // wide.
        PlayerModel<LivingEntity> model = "slim".equals(modelName) ? slim : wide;

        float age = frame.f_19797_ + partialTick;
        // The figure fades in over three ticks after the first: age 1 gives 0, age 2.5 gives 0.5,
        // and age 4 and later give 1. Once materialized, the entity-id-offset wobble keeps opacity
        // between 0.445 and 0.515, so the early return fires only while materialize is 0.
        float materialize = Mth.m_14036_((age - 1.0F) / 3.0F, 0F, 1F);
        float opacity = materialize * (0.48F + 0.035F * Mth.m_14031_(age * 0.65F + frame.m_19879_()));
        if (opacity <= 0F) return;

        // These state fields are set on every call because the two cached models are shared by
        // every frame drawn.
        model.m_8009_(true);
        model.f_102610_ = false;
        model.f_102609_ = false;
        model.f_102817_ = false;
        model.f_102608_ = 0F;
        model.m_6973_(frame, frame.m_19879_() * 1.7F, 0.65F, 0F, 0F,
                Mth.m_14179_(partialTick, frame.f_19860_, frame.m_146909_()));

        pose.m_85836_();
        // The finally block keeps the pose stack balanced even if drawing throws.
        try {
            pose.m_85837_(x, y, z);
            pose.m_252781_(Axis.f_252436_.m_252977_(180F - Mth.m_14189_(partialTick,
                    frame.f_19859_, frame.m_146908_())));
            pose.m_85841_(-1F, -1F, 1F);
            pose.m_85837_(0D, -1.501D, 0D);

            VertexConsumer cyan = buffers.m_6299_(RenderType.m_110470_(skin));
            model.m_7695_(pose, cyan, LightTexture.m_109885_(13, 13),
                    OverlayTexture.f_118083_, 0.44F, 0.77F, 0.92F, opacity);

            // Scaling by 1.002 sets the film just outside the skin surfaces it copies, and the
            // scale stays in effect for the glow pass below.
            pose.m_85841_(1.002F, 1.002F, 1.002F);
            VertexConsumer projectionFilm = buffers.m_6299_(RenderType.m_234338_(film()));
            model.m_7695_(pose, projectionFilm, 15728880,
                    OverlayTexture.f_118083_, 0.35F, 0.82F, 1F, opacity * 0.18F);

            if (OculusCompat.isShadersActive()) {
                // Extra glow pass drawn only while a shader pack is active.
                float shaderOpacity = opacity * 0.45F;
                // The fade is carried in the colour channels and alpha is fixed at 1, matching the
                // glow image, which stores its value as opaque grey.
                model.m_7695_(pose, buffers.m_6299_(RenderType.m_110488_(
                        glowFilm())), 15728880, OverlayTexture.f_118083_,
                        shaderOpacity * 0.35F, shaderOpacity * 0.82F, shaderOpacity, 1F);
            }
        } finally {
            pose.m_85849_();
        }
    }

    public static ResourceLocation film() {
        if (film == null) {
            film = Minecraft.m_91087_().m_91097_().m_118490_(
                    "mollyanna_projection_film", new DynamicTexture(filmImage(false)));
        }
        return film;
    }

    public static ResourceLocation glowFilm() {
        if (glowFilm == null) {
            glowFilm = Minecraft.m_91087_().m_91097_().m_118490_(
                    "mollyanna_projection_glow", new DynamicTexture(filmImage(true)));
        }
        return glowFilm;
    }

    private static NativeImage filmImage(boolean additive) {
        NativeImage image = new NativeImage(256, 256, false);
        for (int y = 0; y < 256; y++) {
            for (int x = 0; x < 256; x++) {
                // Every third row is a bright line at 210; on the other rows, every 32nd column is
                // a faint line at 95 and the rest are 28. For example, (5, 0) gets 210, (0, 1)
                // gets 95 and (5, 1) gets 28.
                int alpha = y % 3 == 0 ? 210 : (x % 32 == 0 ? 95 : 28);
                int pixel = additive ? 0xFF000000 | (alpha << 16) | (alpha << 8) | alpha
                        : (alpha << 24) | 0x00FFFFFF;
                image.m_84988_(x, y, pixel);
            }
        }
        return image;
    }
}
