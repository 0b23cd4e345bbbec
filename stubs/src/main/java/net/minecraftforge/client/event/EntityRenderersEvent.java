/* Stand-in for Forge's EntityRenderersEvent (MOD bus, client). */
package net.minecraftforge.client.event;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    /** Mods add layers to the built renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends AbstractClientPlayer>> R getSkin(String model) { return (R) dispatcher.playerRenderers.get(model); }
    }
}
