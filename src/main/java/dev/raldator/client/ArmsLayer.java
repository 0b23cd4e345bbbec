package dev.raldator.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import dev.raldator.Trait;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.world.effect.MobEffects;

/**
 * Perfect Body — renders an extra pair of arms on the player while the Perfect Body
 * trait is active and the player is not invisible. It re-renders the player model's
 * own arm and sleeve {@link ModelPart}s, temporarily moved to an offset socket on the torso.
 */
public class ArmsLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {

    private final PlayerRenderer renderer;

    public ArmsLayer(PlayerRenderer renderer) {
        super(renderer);
        this.renderer = renderer;
    }

    @Override
    public void m_6494_(PoseStack ms, MultiBufferSource buffers, int light,
                        AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                        float partialTicks, float ageInTicks, float netHeadYaw, float headPitch) {
        // The effect argument is not used; the test comes from synced state for PERFECT_BODY.
        if (!ClientTraitState.hasEffect(player, Trait.PERFECT_BODY.effect.get())
                || player.m_21023_(MobEffects.f_19609_)) return;   // invisible → model not drawn anyway

        PlayerModel<AbstractClientPlayer> m = m_117386_();

        // Uses the player's own skin texture so the extra arms match the normal arms.
        VertexConsumer vc = buffers.m_6299_(RenderType.m_110458_(renderer.m_5478_(player)));
        int overlay = LivingEntityRenderer.m_115338_(player, 0.0F);

        drawPair(ms, vc, light, overlay, m.f_102810_, m.f_102811_, m.f_103375_, -1);
        drawPair(ms, vc, light, overlay, m.f_102810_, m.f_102812_, m.f_103374_,  1);
    }

    /**
     * Draws one extra arm (arm + sleeve). The socket is offset sideways by {@code side * 3.5}
     * and 2 along the body's local vertical axis, rotated through the body's rotation; the arm
     * keeps its own pose, tilted back by 0.25 and splayed outward by {@code side * 0.6}.
     */
    private static void drawPair(PoseStack ms, VertexConsumer vc, int light, int overlay,
                                 ModelPart body, ModelPart arm, ModelPart sleeve, float side) {
        double cx = Math.cos(body.f_104203_), sx = Math.sin(body.f_104203_);
        double cy = Math.cos(body.f_104204_), sy = Math.sin(body.f_104204_);
        double cz = Math.cos(body.f_104205_), sz = Math.sin(body.f_104205_);

        // a is the sideways socket offset, -3.5 for one arm and 3.5 for the other.
        double a  = 3.5 * side;
        // The 2-unit offset is rotated by the body's x rotation: with x at 0, up is 2 and fwd is
        // 0.
        double    up = 2.0 * cx;
        double fwd = 2.0 * sx;
        // Rotation about y comes next, then about z, giving the socket's position in the body's
        // rotated frame.
        double acrossV = a * cy + fwd * sy;
        double gapV   = -a * sy + fwd * cy;
        float baseX = body.f_104200_ + (float) (acrossV * cz - up * sz);
        float baseY = body.f_104201_ + (float) (acrossV * sz + up * cz);
        float baseZ = body.f_104202_ + (float) gapV;
        float rx    = arm.f_104203_ - 0.25f;
        float ry    = arm.f_104204_;
        float rz    = arm.f_104205_ - side * 0.6f;

        draw(ms, vc, light, overlay, arm,    baseX, baseY, baseZ, rx, ry, rz);
        draw(ms, vc, light, overlay, sleeve, baseX, baseY, baseZ, rx, ry, rz);
    }

    private static void draw(PoseStack ms, VertexConsumer vc, int light, int overlay,
                             ModelPart part, float px, float py, float pz,
                             float rx, float ry, float rz) {
        float ox = part.f_104200_, oy = part.f_104201_, oz = part.f_104202_;
        float orx = part.f_104203_, ory = part.f_104204_, orz = part.f_104205_;
        // The parts belong to the shared model, so their pose is restored in finally; otherwise
        // the normal arms would draw at the extra socket.
        try {
            part.f_104200_ = px;  part.f_104201_ = py;  part.f_104202_ = pz;
            part.f_104203_ = rx;  part.f_104204_ = ry;  part.f_104205_ = rz;
            part.m_104306_(ms, vc, light, overlay, 1f, 1f, 1f, 1f);
        } finally {
            part.f_104200_ = ox;  part.f_104201_ = oy;  part.f_104202_ = oz;
            part.f_104203_ = orx; part.f_104204_ = ory; part.f_104205_ = orz;
        }
    }
}
