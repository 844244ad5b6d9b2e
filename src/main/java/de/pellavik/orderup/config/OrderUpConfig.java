/*
 * Keeps the dish and customer tables in two static lists that load() clears and refills from JSON
 * files in the orderup folder of the config directory, first copying a bundled default into place
 * when a file is absent. Each array element goes through parseFood or parseCustomer, which fill
 * missing keys with fixed defaults and drop entries without a parsable id. The pick methods draw
 * weighted-random entries from these lists, so load() has to run first; before that the lists are
 * empty and every pick returns null. Read errors are logged, and the entries parsed before the
 * failure are kept.
 */
package de.pellavik.orderup.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import de.pellavik.orderup.OrderUp;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;

/**
 * Parses the JSON menu and customer tables from {@code config/orderup/}, copying bundled defaults when missing.
 */
public final class OrderUpConfig {
    private OrderUpConfig() {
    }

    /**
     * foods() and customers() return these same list instances rather than copies, so callers see
     * the contents that the latest load() left.
     */
    private static final List<FoodEntry> FOODS = new ArrayList<>();
    private static final List<CustomerEntry> CUSTOMERS = new ArrayList<>();

    public static List<FoodEntry> foods() {
        return FOODS;
    }

    public static List<CustomerEntry> customers() {
        return CUSTOMERS;
    }

    /**
     * Builds a new list on each call and keeps file order; an entry with level 3 is included for
     * any level of 3 or more.
     */
    public static List<FoodEntry> foodsUpToLevel(int level) {
        List<FoodEntry> out = new ArrayList<>();
        for (FoodEntry f : FOODS) {
            if (f.level() <= level) out.add(f);
        }
        return out;
    }

    /** Pick a weighted-random dish available at the given cook level, or null if none. */
    public static FoodEntry pickFood(int level, RandomSource random) {
        return pickFrom(foodsUpToLevel(level), random);
    }

    /** Pick a weighted-random entry from a (pre-filtered) list. */
    public static FoodEntry pickFrom(List<FoodEntry> pool, RandomSource random) {
        // Weights below 1 count as 1, so every entry in the pool can be drawn. Example: weights 4,
        // 0 and 2 give a total of 7; a roll of 4 drops to 0 after the first entry and to -1 after
        // the second, so the second entry is returned.
        int total = 0;
        for (FoodEntry f : pool) total += Math.max(1, f.weight());
        // An empty pool gives a total of 0 and a null result; RandomSource.nextInt would reject a
        // bound of 0.
        if (total <= 0) return null;
        int roll = random.nextInt(total);
        for (FoodEntry f : pool) {
            roll -= Math.max(1, f.weight());
            if (roll < 0) return f;
        }
        // Not reached while the weight sum fits in an int, because roll starts below total.
        return null;
    }

    /** Pick a weighted-random customer eligible at the given level, or null. */
    public static CustomerEntry pickCustomer(int level, RandomSource random) {
        // Uses the same draw as pickFrom but filters CUSTOMERS by level inside the loops; both
        // loops apply the same level test, so the roll stays within the eligible weight.
        int total = 0;
        for (CustomerEntry c : CUSTOMERS) {
            if (c.level() <= level) total += Math.max(1, c.weight());
        }
        if (total <= 0) return null;
        int roll = random.nextInt(total);
        for (CustomerEntry c : CUSTOMERS) {
            if (c.level() <= level) {
                roll -= Math.max(1, c.weight());
                if (roll < 0) return c;
            }
        }
        return null;
    }

    public static void load() {
        Path dir = FMLPaths.CONFIGDIR.get().resolve("orderup");
        // Clearing first makes a repeated load() replace the entries instead of adding to them.
        FOODS.clear();
        FOODS.addAll(loadArray(dir, "foods.json", "/orderup/default_foods.json", "foods", OrderUpConfig::parseFood));
        // Optional extra menu for Farmer's Delight dishes — only when the mod is present.
        if (isModLoaded("farmersdelight")) {
            // These dishes are read straight from the bundled resource and never copied to the
            // config folder, so they are appended after the foods.json entries and cannot be
            // edited there.
            List<FoodEntry> fd = loadResourceArray("/orderup/default_farmersdelight_foods.json", "foods", OrderUpConfig::parseFood);
            FOODS.addAll(fd);
            OrderUp.LOGGER.info("[Order Up!] Farmer's Delight detected — added {} FD dishes to the menu", fd.size());
        }
        CUSTOMERS.clear();
        CUSTOMERS.addAll(loadArray(dir, "customers.json", "/orderup/default_customers.json", "customers", OrderUpConfig::parseCustomer));
        OrderUp.LOGGER.info("[Order Up!] Loaded {} dishes and {} customer types", FOODS.size(), CUSTOMERS.size());
    }

    private static boolean isModLoaded(String id) {
        return ModList.get().isLoaded(id);
    }

    /** Parse a classpath JSON resource directly — used for the optional menu packs. */
    private static <T> List<T> loadResourceArray(String resource, String arrayKey, Function<JsonObject, T> parser) {
        List<T> out = new ArrayList<>();
        // A missing resource yields an empty list instead of an error.
        try (InputStream in = OrderUp.class.getResourceAsStream(resource)) {
            if (in == null) return out;
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                JsonArray arr = root.getAsJsonArray(arrayKey);
                if (arr == null) return out;
                for (JsonElement e : arr) {
                    if (!e.isJsonObject()) continue;
                    T parsed = parser.apply(e.getAsJsonObject());
                    if (parsed != null) out.add(parsed);
                }
            }
        } catch (Exception ex) {
            // Any failure, such as malformed JSON or a root that is not an object, is logged, and
            // the entries parsed so far are returned.
            OrderUp.LOGGER.error("[Order Up!] Failed to load bundled {}: {}", resource, ex.toString());
        }
        return out;
    }

    private static <T> List<T> loadArray(Path dir, String fileName, String defaultResource, String arrayKey, Function<JsonObject, T> parser) {
        List<T> out = new ArrayList<>();
        try {
            Files.createDirectories(dir);
            Path file = dir.resolve(fileName);
            // The default is copied only when no file exists, so edits to the file are kept; if
            // the bundled default is missing too, the read below fails and the result is an empty
            // list.
            if (!Files.exists(file)) {
                try (InputStream in = OrderUp.class.getResourceAsStream(defaultResource)) {
                    if (in != null) Files.copy(in, file);
                }
            }
            try (Reader r = Files.newBufferedReader(file)) {
                JsonObject root = JsonParser.parseReader(r).getAsJsonObject();
                JsonArray arr = root.getAsJsonArray(arrayKey);
                // A missing array key gives an empty table.
                if (arr == null) return out;
                for (JsonElement e : arr) {
                    // Elements that are not objects, and entries the parser rejects with null, are
                    // skipped without a log line.
                    if (!e.isJsonObject()) continue;
                    T parsed = parser.apply(e.getAsJsonObject());
                    if (parsed != null) out.add(parsed);
                }
            }
        } catch (Exception ex) {
            OrderUp.LOGGER.error("[Order Up!] Failed to load {}: {}", fileName, ex.toString());
        }
        return out;
    }

    private static FoodEntry parseFood(JsonObject o) {
        ResourceLocation item = parseId(string(o, "item", null));
        if (item == null) return null;
        // An effect string that does not parse leaves the effect null, so the dish is still
        // loaded.
        ResourceLocation effect = o.has("effect") ? parseId(string(o, "effect", null)) : null;
        // xp is read first because the pay default is derived from it: xp 20 gives pay 5, and xp 2
        // gives 0, which is raised to 1.
        int xp = integer(o, "xp", 5);
        return new FoodEntry(
                item,
                integer(o, "level", 1),
                xp,
                integer(o, "pay", Math.max(1, xp / 4)),
                integer(o, "patience", 90),
                integer(o, "weight", 4),
                string(o, "label", null),
                string(o, "labelKey", null),
                bool(o, "freshExempt", false),
                effect,
                string(o, "hint", null));
    }

    private static CustomerEntry parseCustomer(JsonObject o) {
        ResourceLocation mob = parseId(string(o, "mob", null));
        if (mob == null) return null;
        return new CustomerEntry(mob, integer(o, "level", 1), integer(o, "weight", 1));
    }

    private static ResourceLocation parseId(String s) {
        // tryParse returns null for a malformed id, and both parsers then drop the entry.
        return s == null ? null : ResourceLocation.tryParse(s);
    }

    private static String string(JsonObject o, String key, String fallback) {
        // Objects, arrays and JSON null fall back; a number or boolean primitive comes back as its
        // text.
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : fallback;
    }

    private static int integer(JsonObject o, String key, int fallback) {
        // A non-numeric string makes getAsInt throw, which ends that file's load in the caller's
        // catch block with the entries read so far.
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : fallback;
    }

    private static boolean bool(JsonObject o, String key, boolean fallback) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsBoolean() : fallback;
    }
}
