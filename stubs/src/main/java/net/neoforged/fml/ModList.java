// Stand-in for FML's ModList: every META-INF/neoforge.mods.toml on the class path names loaded mods.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ModList {
    /** A modId line of a [[mods]] table; the dependency tables name mods too, which need not be loaded. */
    private static final Pattern MOD_ID = Pattern.compile("(?m)^\\[\\[mods]]\\s*(?:^(?!\\[).*\\R)*?^\\s*modId\\s*=\\s*\"([^\"]+)\"");
    private static ModList instance;
    /** Mod id to the mods.toml that names it. */
    private final Map<String, URL> mods = new LinkedHashMap<>();

    public static ModList get() {
        if (instance == null) instance = new ModList();
        return instance;
    }

    private ModList() {
        try {
            Enumeration<URL> tomls = ClassLoader.getSystemClassLoader().getResources("META-INF/neoforge.mods.toml");
            while (tomls.hasMoreElements()) {
                URL url = tomls.nextElement();
                try (InputStream in = url.openStream()) {
                    Matcher m = MOD_ID.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) mods.put(m.group(1), url);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read mods.toml files", e);
        }
    }

    public boolean isLoaded(String modId) { return mods.containsKey(modId); }

    public Set<String> getModIds() { return mods.keySet(); }

    public URL getModsToml(String modId) { return mods.get(modId); }
}
