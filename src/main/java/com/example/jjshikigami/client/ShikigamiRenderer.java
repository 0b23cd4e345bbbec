/*
 * Draws a shikigami from a CreatureMesh that is built from the entity's Morphology and cached per
 * entity, and rebuilt only when the seed or lineage no longer match. The render method sets up the
 * body yaw, a uniform visual scale, a death tilt and, for the WRAITH family, a vertical bob. It
 * then walks the joint tree from joint 0 twice: once with the hide texture for non-glowing faces,
 * and once with the white texture at full light for glowing faces. Each joint pushes its own pose,
 * applies an offset and a channel-driven rotation, emits its faces and recurses into its children,
 * so each child's transform builds on its parent's.
 */
package com.example.jjshikigami.client;

import com.example.jjshikigami.ShikigamiEntity;
import com.example.jjshikigami.model.CreatureMesh;
import com.example.jjshikigami.model.Morphology;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.WeakHashMap;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Renders a shikigami through the joint-hierarchy {@link CreatureMesh}: every pose is a
 * rotation of a joint relative to its parent, so all morphological families share the same
 * code paths. Faces render in two passes — one textured with the carved "hide", and a
 * fullbright pass textured with plain white for emissive features.
 */
public final class ShikigamiRenderer extends EntityRenderer<ShikigamiEntity> {

    private static final ResourceLocation HIDE = new ResourceLocation("jjshikigami",
            "textures/entity/carved_hide.png");

    private static final ResourceLocation GLOW = new ResourceLocation("jjshikigami",
            "textures/entity/white.png");

    /**
     * Keys are held weakly, so an entry can vanish once its entity is no longer referenced
     * elsewhere; nothing else ever removes entries.
     */
    private final WeakHashMap<ShikigamiEntity, CreatureMesh> cache = new WeakHashMap<>();

    public ShikigamiRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 0.65f;
    }

    @Override
    public ResourceLocation m_5478_(ShikigamiEntity entity) {
        return HIDE;
    }

    @Override
    public void m_7392_(ShikigamiEntity entity, float yaw, float partialTick, PoseStack poseStack,
                       MultiBufferSource buffer, int light) {
        Morphology morph = entity.traits().morphology;
        CreatureMesh mesh = cache.get(entity);
        // rebuild the mesh whenever the seed or the lineage changes
        if (mesh == null || mesh.d.seed != morph.seed || mesh.d.lineage != morph.lineage) {
            // Only seed and lineage are compared, so a Morphology that changes in other fields but
            // keeps both values keeps the old mesh.
            mesh = new CreatureMesh(morph);
            cache.put(entity, mesh);
        }
        // The body yaw is interpolated by partialTick for smooth turning between ticks, and draw
        // receives it so the head channel can measure yaw relative to the body.
        float bodyYaw = Mth.m_14189_(partialTick, entity.f_20884_, entity.f_20883_);
        // The tick count plus partialTick gives continuous time for the idle sways and the wraith
        // bob.
        float ageInTicks = entity.f_19797_ + partialTick;
        poseStack.m_85836_();
        // The try/finally pairs the push above with the pop below, so the pose stack stays
        // balanced even if drawing throws.
        try {
            poseStack.m_252781_(Axis.f_252436_.m_252977_(180f - bodyYaw));
            float vs = entity.traits().visualScale;
            poseStack.m_85841_(vs, vs, vs);
            // While the death counter is positive, the body tilts by 4.5 degrees per tick, capped
            // at 90: a counter of 10 with partialTick 0 gives 45 degrees, and from 20 onward the
            // tilt stays at 90.
            if (entity.f_20919_ > 0) {
                float t = (entity.f_20919_ + partialTick) * 4.5f;
                poseStack.m_252781_(Axis.f_252403_.m_252977_(Math.min(90f, t)));
            }
            if (morph.family == Morphology.Family.WRAITH) {
                // The bob amplitude is ±0.05 units and the sine advances 0.06 radians per tick.
                poseStack.m_85837_(0.0, Mth.m_14031_(ageInTicks * 0.06f) * 0.05, 0.0);
            }
            // Both passes start at root joint 0; this hide pass draws only faces whose glow flag
            // is false, using the incoming light.
            draw(mesh, 0, entity, bodyYaw, ageInTicks, partialTick, poseStack,
                    buffer.m_6299_(RenderType.m_110458_(HIDE)), false, light);
            // This pass draws only the glowing faces, and draw gives them packed light 0xF000F0
            // instead of the incoming light.
            draw(mesh, 0, entity, bodyYaw, ageInTicks, partialTick, poseStack,
                    buffer.m_6299_(RenderType.m_110458_(GLOW)), true, light);
        } finally {
            poseStack.m_85849_();
        }
        // The superclass call runs after the pop, so it sees the untransformed stack.
        super.m_7392_(entity, yaw, partialTick, poseStack, buffer, light);
    }

    /**
     * Renders joint jt and its subtree for one pass. Faces are filtered by their glow flag, so two
     * calls with opposite flags draw each face exactly once.
     */
    private void draw(CreatureMesh mesh, int jt, ShikigamiEntity e, float bodyYaw, float ageInTicks,
                      float pt, PoseStack ps, VertexConsumer vc, boolean glowPass, int light) {
        CreatureMesh.Joint j = mesh.joints.get(jt);
        ps.m_85836_();
        try {
            // This moves to the joint origin inside the parent's pose, so the joint's rotation
            // pivots there and its face coordinates are relative to it.
            ps.m_85837_(j.x, j.y, j.z);
            // movement-driven gait for the paired limbs; the speed is capped
            float phase = e.f_267362_.m_267590_(pt);
            float speed = Math.min(0.7f, e.f_267362_.m_267711_(pt));
            switch (j.channel) {
                // Channel 1 swings the joint by up to speed*0.7 radians, offset by the joint
                // phase, so legs with phases 0 and 3.14 move half a cycle apart; it also subtracts
                // up to 0.45 radians driven by a sine of f_20921_ times pi.
                case 1 -> ps.m_252781_(Axis.f_252529_.m_252961_(Mth.m_14089_(phase * 0.75f + j.phase) * speed * 0.7f
                        - Mth.m_14031_(e.f_20921_ * 3.1415927f) * 0.45f));
                // Channel 2 keeps only the positive half of the sine, so the joint bends one way
                // only, by up to speed*0.55 radians.
                case 2 -> ps.m_252781_(Axis.f_252529_.m_252961_(Math.max(0f, Mth.m_14031_(phase * 0.75f + j.phase)) * speed * 0.55f));
                // Channel 3 wraps head yaw minus body yaw into -180..180 and clamps it to ±55
                // degrees, then clamps pitch to -30..35; for example, head yaw 100 with body yaw
                // 30 gives 70, which is clamped to 55.
                case 3 -> {
                    ps.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14036_(Mth.m_14177_(
                            Mth.m_14189_(pt, e.f_20886_, e.f_20885_) - bodyYaw), -55f, 55f)));
                    ps.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14036_(Mth.m_14179_(pt, e.f_19860_, e.m_146909_()), -30f, 35f)));
                }
                // Channels 4 to 6 depend only on time and phase, so they sway even when standing
                // still; channel 5 uses the phase as a signed amplitude rather than as an offset.
                case 4 -> ps.m_252781_(Axis.f_252436_.m_252961_(Mth.m_14031_(ageInTicks * 0.08f + j.phase) * 0.075f));
                case 5 -> ps.m_252781_(Axis.f_252403_.m_252961_(j.phase * (0.070f + Mth.m_14031_(ageInTicks * 0.075f) * 0.045f)));
                case 6 -> ps.m_252781_(Axis.f_252403_.m_252961_(Mth.m_14031_(ageInTicks * 0.055f + j.phase) * 0.045f));
                default -> { }
            }
            // The matrices are captured after the rotations, so the vertices and normals below
            // carry this joint's full transform.
            var last = ps.m_85850_();
            for (CreatureMesh.Face f : j.faces) {
                if (f.glow() != glowPass) continue;
                float[] a = f.xyz();
                float ux = a[3]-a[0], uy = a[4]-a[1], uz = a[5]-a[2];
                float wx = a[6]-a[0], wy = a[7]-a[1], wz = a[8]-a[2];
                // The normal is the cross product of the edges from corner 0 to corners 1 and 2.
                // Faces whose first three corners are collinear or coincident give a near-zero
                // length and are skipped rather than divided by zero.
                float nx = uy*wz-uz*wy, ny = uz*wx-ux*wz, nz = ux*wy-uy*wx;
                float nl = (float) Math.sqrt(nx*nx+ny*ny+nz*nz);
                if (nl < 1e-7f) continue;
                nx /= nl; ny /= nl; nz /= nl;
                // Color is packed as 0xRRGGBB, and alpha is always written as 255.
                int rgb = f.color();
                // quad corner UVs
                float[] u = { 0f, 1f, 1f, 0f };
                int[] v = { 0, 0, 1, 1 };
                // The four corners are read as consecutive x, y, z triples and given the UVs
                // (0,0), (1,0), (1,1) and (0,1) in order.
                for (int i = 0; i < 4; i++) {
                    vc.m_252986_(last.m_252922_(), a[i * 3], a[i * 3 + 1], a[i * 3 + 2])
                            .m_6122_((rgb >> 16) & 255, (rgb >> 8) & 255, rgb & 255, 255)
                            .m_7421_(u[i], v[i])
                            .m_86008_(OverlayTexture.f_118083_)
                            .m_85969_(glowPass ? 0xF000F0 : light).m_252939_(last.m_252943_(), nx, ny, nz)
                            .m_5752_();
                }
            }
            // Only later indices are scanned for children, so a child must be stored after its
            // parent; a child listed before its parent would never be drawn.
            for (int c = jt + 1; c < mesh.joints.size(); c++) {
                if (mesh.joints.get(c).parent == jt) {
                    draw(mesh, c, e, bodyYaw, ageInTicks, pt, ps, vc, glowPass, light);
                }
            }
        } finally {
            ps.m_85849_();
        }
    }
}
