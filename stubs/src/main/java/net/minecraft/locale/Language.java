// Stand-in for Minecraft's Language: en_us strings from every loaded namespace's assets/<ns>/lang/en_us.json.
package net.minecraft.locale;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import net.neoforged.fml.ModList;

public final class Language {
    private static Language instance;
    private final Map<String, String> strings = new HashMap<>();

    /**
     * Loads en_us once, from the class path; on the client the game replaces the instance with the
     * chosen language when resources reload.
     */
    public static Language getInstance() {
        if (instance == null) {
            instance = new Language();
            instance.load("minecraft");
            for (String mod : ModList.get().getModIds()) instance.load(mod);
        }
        return instance;
    }

    private void load(String namespace) {
        try (InputStream in = ClassLoader.getSystemResourceAsStream("assets/" + namespace + "/lang/en_us.json")) {
            if (in == null) return;
            for (Map.Entry<String, JsonElement> e : JsonParser.parseReader(
                    new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject().entrySet()) {
                strings.put(e.getKey(), e.getValue().getAsString());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Bad language file of " + namespace, e);
        }
    }

    /** The translation, or the key itself when there is none. */
    public String getOrDefault(String key) { return strings.getOrDefault(key, key); }
}
