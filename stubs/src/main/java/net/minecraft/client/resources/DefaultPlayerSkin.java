/* Stand-in for Minecraft's DefaultPlayerSkin (1.20.1): Steve or Alex, by the UUID. */
package net.minecraft.client.resources;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public final class DefaultPlayerSkin {
    private DefaultPlayerSkin() {}

    /**
     * Only two skins here; Minecraft chooses among more default skins.
     */
    private static boolean slim(UUID id) { return (id.hashCode() & 1) == 1; }

    public static ResourceLocation m_118627_(UUID id) { return new ResourceLocation(slim(id) ? "textures/entity/alex.png" : "textures/entity/steve.png"); }
    public static String m_118629_(UUID id) { return slim(id) ? "slim" : "default"; }
}
