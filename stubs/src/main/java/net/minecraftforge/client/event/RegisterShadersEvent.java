/* Stand-in for Forge's RegisterShadersEvent (MOD bus, client): mods make their shaders from the resources and register
 * them; each is handed back to its mod at once. */
package net.minecraftforge.client.event;

import java.util.List;
import java.util.function.Consumer;

import net.minecraft.client.renderer.ShaderInstance;
import net.minecraft.server.packs.resources.ResourceProvider;
import net.minecraftforge.eventbus.api.Event;

public class RegisterShadersEvent extends Event {
    private final ResourceProvider resources;
    private final List<ShaderInstance> shaders;

    public RegisterShadersEvent(ResourceProvider resources, List<ShaderInstance> shaders) { this.resources = resources; this.shaders = shaders; }

    public ResourceProvider getResourceProvider() { return resources; }

    public void registerShader(ShaderInstance shader, Consumer<ShaderInstance> onLoaded) {
        shaders.add(shader);
        onLoaded.accept(shader);
    }
}
