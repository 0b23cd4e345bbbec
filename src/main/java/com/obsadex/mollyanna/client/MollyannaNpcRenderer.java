/*
 * Draws the NPC with a player model and fixed skin, then, while maximumSpeed holds and the two
 * other checks pass, keeps a per-NPC deque of recent position, yaw and tick samples. Each sample
 * is redrawn as a fading translucent copy of the model in two full-bright passes. Trails live in a
 * WeakHashMap keyed by entity, so the map does not keep a removed NPC reachable, and a trail is
 * discarded as soon as the conditions fail. register attaches the constructor to the NPC entity
 * type during renderer registration.
 */
package com.obsadex.mollyanna.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.obsadex.mollyanna.MollyannaNpc;
import com.obsadex.mollyanna.MollyannaNpcs;

import java.util.ArrayDeque;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.MobRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Player-model renderer for the Mollyanna NPC, drawing an afterimage trail while at maximum speed. */
@Mod.EventBusSubscriber(modid = "mollyanna", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MollyannaNpcRenderer extends MobRenderer<MollyannaNpc, PlayerModel<MollyannaNpc>> {
    /**
     * tick is the NPC's tick count when the sample was taken; ages are measured against it.
     */
    private record Echo(Vec3 at, float yaw, int tick) {}
    private final Map<MollyannaNpc,ArrayDeque<Echo>> trails=new WeakHashMap<>();
    private static final ResourceLocation SKIN = new ResourceLocation("mollyanna", "textures/entity/mollyanna.png");

    public MollyannaNpcRenderer(EntityRendererProvider.Context context) { super(context, new PlayerModel<>(context.m_174023_(ModelLayers.f_171162_), false), 0.5f); }

    @Override public void m_7392_(MollyannaNpc npc, float yaw, float partial, PoseStack pose, MultiBufferSource source, int light) {
        super.m_7392_(npc, yaw, partial, pose, source, light);
        boolean maximum=npc.maximumSpeed() && !npc.m_20145_() && npc.m_6084_();
        // Removing the trail here means every new burst of maximum speed starts with no old
        // echoes.
        if(!maximum){trails.remove(npc);return;}
        ArrayDeque<Echo> echoes=trails.computeIfAbsent(npc,ignored->new ArrayDeque<>());
        Vec3 now=npc.m_20182_();
        // Drop the trail after a large positional jump.
        if(!echoes.isEmpty() && echoes.peekLast().at().m_82554_(now)>12) echoes.clear();
        while(!echoes.isEmpty() && npc.f_19797_-echoes.peekFirst().tick()>8) echoes.removeFirst();
        // A sample is added at most once per tick and only after the NPC has moved more than .08
        // since the last one; with samples older than 8 ticks dropped just before, the trail spans
        // about nine ticks.
        if((echoes.isEmpty()||echoes.peekLast().tick()!=npc.f_19797_) && (echoes.isEmpty()||echoes.peekLast().at().m_82554_(now)>.08))
            echoes.addLast(new Echo(now,npc.f_20883_,npc.f_19797_));
        // origin interpolates between the previous and current position by partial, matching where
        // super drew the body, so echo offsets are relative to that drawn body.
        Vec3 origin=new Vec3(npc.f_19790_+(npc.m_20185_()-npc.f_19790_)*partial,npc.f_19791_+(npc.m_20186_()-npc.f_19791_)*partial,npc.f_19792_+(npc.m_20189_()-npc.f_19792_)*partial);
        for(Echo echo:echoes){
            // Echoes younger than half a tick, or sitting within .1 of the body, are skipped so no
            // copy overlaps the real model.
            float age=npc.f_19797_+partial-echo.tick(); if(age<.5f || echo.at().m_82554_(origin)<.1) continue;
            // Opacity falls linearly with age: an echo 4.5 ticks old gets 0.5, and one 9 or more
            // ticks old gets 0.
            float a=Math.max(0,1-age/9f);
            // The pose is pushed here and popped after both passes, so each echo's translation,
            // rotation and scaling leave the next echo and the caller unaffected.
            pose.m_85836_(); Vec3 offset=echo.at().m_82546_(origin); pose.m_85837_(offset.f_82479_,offset.f_82480_,offset.f_82481_); pose.m_252781_(Axis.f_252436_.m_252977_(180-echo.yaw())); pose.m_85841_(-1,-1,1); pose.m_85837_(0,-1.501,0);
            // The first pass tints the skin blue at half the fade value.
            f_115290_.m_7695_(pose,source.m_6299_(RenderType.m_110470_(SKIN)),15728880,OverlayTexture.f_118083_,.32f,.74f,1f,a*.5f);
            // Scaling by 1.003 puts the film layer slightly outside the tinted copy so both layers
            // stay visible.
            pose.m_85841_(1.003f,1.003f,1.003f); f_115290_.m_7695_(pose,source.m_6299_(RenderType.m_234338_(ProjectionGhostRenderer.film())),15728880,OverlayTexture.f_118083_,.35f,.82f,1f,a*.55f);
            pose.m_85849_();
        }
    }

    @Override public ResourceLocation m_5478_(MollyannaNpc entity) { return SKIN; }
    @SubscribeEvent public static void register(EntityRenderersEvent.RegisterRenderers event) { event.registerEntityRenderer(MollyannaNpcs.MOLLYANNA.get(), MollyannaNpcRenderer::new); }
}
