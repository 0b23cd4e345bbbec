/*
 * Registers ShikigamiRenderer as the renderer for the mod's SHIKIGAMI entity type when the
 * client-side mod event bus fires the renderer registration event.
 */
package com.example.jjshikigami.client;

import com.example.jjshikigami.JJShikigamiMod;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "jjshikigami", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public class ClientSetup {

    @SubscribeEvent
    public static void renderers(EntityRenderersEvent.RegisterRenderers e) {
        e.registerEntityRenderer(JJShikigamiMod.SHIKIGAMI.get(), ShikigamiRenderer::new);
    }
}
