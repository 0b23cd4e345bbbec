/* Stand-in for Minecraft's Language: en_us from every assets/<namespace>/lang/en_us.json on the class path. */
package net.minecraft.locale;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraftforge.fml.host.Resources;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();

    /**
     * Only en_us is ever loaded, once on the first call, whereas Minecraft swaps the instance when
     * the selected language changes.
     */
    public static Language m_128107_() {
        if (instance == null) {
            instance = new Language();
            for (URL url : Resources.find("assets", "lang/en_us.json")) instance.load(url);
        }
        return instance;
    }

    private void load(URL url) {
        try (var reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
            json.entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
        } catch (Exception e) {
            throw new IllegalStateException("bad language file " + url, e);
        }
    }

    public String m_6834_(String key) { return entries.getOrDefault(key, key); }
}
