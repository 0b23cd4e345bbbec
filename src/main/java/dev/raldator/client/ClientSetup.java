package dev.raldator.client;

import java.lang.reflect.Method;

import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-only registration: add the Perfect Body {@link ArmsLayer} to every
 * player renderer.
 */
@Mod.EventBusSubscriber(modid = "raldator", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ClientSetup {
    @SubscribeEvent
    public static void onAddLayers(EntityRenderersEvent.AddLayers layers) {
        // getSkin is looked up reflectively; any failure only skips the extra layer
        try {
            // Looked up by name so a missing method is caught here instead of failing when the
            // class loads.
            Method method = EntityRenderersEvent.AddLayers.class.getMethod("getSkin", String.class);
            // One renderer per player model type, so both arm widths get the layer.
            for (String s : new String[]{"default", "slim"}) {
                if (method.invoke(layers, s) instanceof PlayerRenderer renderer) {
                    renderer.m_115326_(new ArmsLayer(renderer));
                }
            }
        } catch (Throwable e) {
            System.err.println("[raldator] Could not add extra-arms render layer: " + e);
        }
    }
}
