/* Stand-in for Minecraft's Advancement: an id (criteria are not modelled; awarding completes it). */
package net.minecraft.advancements;

import net.minecraft.resources.ResourceLocation;

public class Advancement {
    private final ResourceLocation id;

    public Advancement(ResourceLocation id) { this.id = id; }

    public ResourceLocation m_138327_() { return id; }
}
