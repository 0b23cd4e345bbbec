/* Stand-in for Minecraft's RenderType: a named render type with its texture; nothing is drawn. */
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public class RenderType {
    private final String name;
    private final ResourceLocation texture;

    protected RenderType(String name, ResourceLocation texture) { this.name = name; this.texture = texture; }

    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_cutout_no_cull", texture); }
    public static RenderType m_110470_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
    public static RenderType m_234338_(ResourceLocation texture) { return new RenderType("entity_translucent_emissive", texture); }
    public static RenderType m_110488_(ResourceLocation texture) { return new RenderType("eyes", texture); }
    /** Position and colour, blended additively. */
    public static RenderType m_110502_() { return new RenderType("lightning", null); }
    /** Position and colour, blended over what is there. */
    public static RenderType m_285907_() { return new RenderType("gui", null); }

    @Override public boolean equals(Object o) { return o instanceof RenderType t && t.toString().equals(toString()); }
    @Override public int hashCode() { return toString().hashCode(); }
    @Override public String toString() { return texture == null ? name : name + " " + texture; }
}
