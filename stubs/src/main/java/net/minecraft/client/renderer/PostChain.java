/* Stand-in for Minecraft's PostChain: a post-processing chain read from its JSON, a pass for each entry with the program
 * it names; it records its size and whether it was processed. Nothing is drawn. */
package net.minecraft.client.renderer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain {
    /** Every chain made, so that a frame can print the ones it processed. */
    public static final List<PostChain> ALL = new ArrayList<>();
    private final ResourceLocation location;
    private final List<PostPass> f_110009_ = new ArrayList<>();
    private int width, height;
    public boolean processed;

    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget main, ResourceLocation location) throws IOException {
        this.location = location;
        // The "targets" list is not read, so pass target names go unchecked, unlike Minecraft.
        for (JsonElement p : resources.json(location).getAsJsonArray("passes")) {
            JsonObject pass = p.getAsJsonObject();
            f_110009_.add(new PostPass(new EffectInstance(resources, pass.get("name").getAsString()), pass.get("intarget").getAsString(), pass.get("outtarget").getAsString()));
        }
        ALL.add(this);
    }

    public void m_110025_(int width, int height) { this.width = width; this.height = height; }
    public void m_110023_(float partialTick) { processed = true; }

    @Override
    public String toString() {
        return location + " at " + width + "x" + height + ": " + String.join("; ", f_110009_.stream().map(PostPass::toString).toList());
    }
}
