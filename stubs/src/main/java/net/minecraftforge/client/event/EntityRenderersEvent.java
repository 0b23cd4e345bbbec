/* Stand-in for Forge's EntityRenderersEvent (MOD bus, client). */
package net.minecraftforge.client.event;

import java.util.Map;

import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.eventbus.api.Event;

public class EntityRenderersEvent extends Event {
    /** Mods name the renderer of each of their entity types. */
    public static class RegisterRenderers extends EntityRenderersEvent {
        private final Map<EntityType<?>, EntityRendererProvider<?>> providers;

        public RegisterRenderers(Map<EntityType<?>, EntityRendererProvider<?>> providers) { this.providers = providers; }

        public <T extends Entity> void registerEntityRenderer(EntityType<? extends T> type, EntityRendererProvider<T> provider) { providers.put(type, provider); }
    }

    /** Mods add layers to the built renderers. */
    public static class AddLayers extends EntityRenderersEvent {
        /**
         * Only player skins are looked up here; Forge's also has getRenderer for entity types.
         */
        private final EntityRenderDispatcher dispatcher;

        public AddLayers(EntityRenderDispatcher dispatcher) { this.dispatcher = dispatcher; }

        @SuppressWarnings("unchecked")
        public <R extends EntityRenderer<? extends AbstractClientPlayer>> R getSkin(String model) { return (R) dispatcher.playerRenderers.get(model); }
    }
}
