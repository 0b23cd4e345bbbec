/* Stand-in for Forge's LootModifierManager: reads data/forge/loot_modifiers/global_loot_modifiers.json and the
 * modifiers it names, decodes each with the codec registered under its "type", and applies them to rolled loot. */
package net.minecraftforge.common.loot;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import it.unimi.dsi.fastutil.objects.ObjectArrayList;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraftforge.fml.host.Resources;
import net.minecraftforge.registries.ForgeRegistries;

public final class LootModifierManager {
    private final List<IGlobalLootModifier> modifiers = new ArrayList<>();

    public LootModifierManager() {
        for (URL index : Resources.find("data", "loot_modifiers/global_loot_modifiers.json")) {
            // The "replace" flag of an index file is ignored here, where Forge drops earlier
            // entries when it is true.
            for (JsonElement entry : read(index).getAsJsonArray("entries")) {
                ResourceLocation id = new ResourceLocation(entry.getAsString());
                JsonObject json = read(Resources.get("data/" + id.m_135827_() + "/loot_modifiers/" + id.m_135815_() + ".json"));
                ResourceLocation type = new ResourceLocation(json.get("type").getAsString());
                var codec = ForgeRegistries.GLOBAL_LOOT_MODIFIER_SERIALIZERS.getValue(type);
                // Fails the whole load, where Forge logs a modifier it cannot decode and skips it.
                if (codec == null) throw new IllegalStateException("unknown loot modifier type " + type + " in " + id);
                modifiers.add(codec.decodeJson(json));
            }
        }
    }

    private static JsonObject read(URL url) {
        if (url == null) throw new IllegalStateException("missing loot modifier file");
        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(url.toString(), e);
        }
    }


    public ObjectArrayList<ItemStack> modify(ObjectArrayList<ItemStack> loot, LootContext context) {
        for (IGlobalLootModifier m : modifiers) loot = m.apply(loot, context);
        return loot;
    }
}
