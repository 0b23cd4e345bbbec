/* Stand-in for Minecraft's ServerAdvancementManager: the advancements under data/<namespace>/advancements. */
package net.minecraft.server;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.advancements.Advancement;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.host.Resources;

public class ServerAdvancementManager {
    private final Map<ResourceLocation, Advancement> advancements = new LinkedHashMap<>();

    /**
     * Only file paths are read, so unlike Minecraft no advancement's JSON content is ever parsed.
     */
    public ServerAdvancementManager() {
        for (String entry : Resources.entries("data/")) {
            String[] parts = entry.split("/", 4);
            if (parts.length == 4 && parts[2].equals("advancements") && parts[3].endsWith(".json")) {
                ResourceLocation id = new ResourceLocation(parts[1], parts[3].substring(0, parts[3].length() - 5));
                advancements.put(id, new Advancement(id));
            }
        }
    }

    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
