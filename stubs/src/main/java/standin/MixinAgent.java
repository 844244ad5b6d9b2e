// Stand-in for the mod loader's Mixin launch: registers the mods' Mixin configs and applies them as the JVM loads classes.
package standin;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.*;
import java.util.concurrent.*;
import org.objectweb.asm.*;
import org.objectweb.asm.tree.*;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.transformer.*;

/**
 * Starts Mixin as a Java agent and records which classes it changed, so a later check can confirm
 * every mixin took effect. premain boots Mixin, registers each config named under a [mixins] table
 * of any mods.toml on the class path, and switches to the DEFAULT phase through the hook that
 * MixinService captured. It then transforms each class loaded by a non-bootstrap loader outside
 * the SKIP prefixes, putting changed names in CHANGED and errors in FAILURES. verify, called
 * afterwards, loads every mixin target and throws if one was not transformed or failed.
 */
public final class MixinAgent {
    private static final String[] SKIP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.google.", "standin."};
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();
    private static final Set<String> CHANGED = ConcurrentHashMap.newKeySet();
    private static final List<String> CONFIGS = new ArrayList<>();
    private static volatile Throwable bootFailure = new IllegalStateException("not started; run the JVM with -javaagent:<stubs jar>");

    /** Agent entry point: the mods' Mixin configs, then a transformer for every class loaded after. */
    public static void premain(String args, Instrumentation inst) {
        try {
            MixinBootstrap.init();
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) readMixinConfigs(toml);
            for (String config : CONFIGS) Mixins.addConfiguration(config);
            MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.SERVER);
            if (MixinService.phaseSwitch == null) throw new IllegalStateException("Mixin never wired the phase switch into the service");
            MixinService.phaseSwitch.accept(MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = MixinService.transformer;
            if (transformer == null) throw new IllegalStateException("Mixin never offered a transformer factory to the service");
            inst.addTransformer(new ClassFileTransformer() {
                @Override public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain pd, byte[] bytes) {
                    return loader == null || name == null ? null : apply(transformer, name.replace('/', '.'), bytes);
                }
            });
            bootFailure = null;
        } catch (Throwable t) {
            bootFailure = t;
            System.err.println("[MixinAgent] Mixin start-up failed: " + t);
            t.printStackTrace();
        }
    }

    private static byte[] apply(IMixinTransformer transformer, String name, byte[] bytes) {
        for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
        try {
            byte[] out = transformer.transformClassBytes(name, name, bytes);
            if (out == null || out == bytes || Arrays.equals(out, bytes)) return null;
            CHANGED.add(name);
            return out;
        } catch (Throwable t) {
            StringBuilder msg = new StringBuilder(String.valueOf(t));
            for (Throwable c = t.getCause(); c != null && c != c.getCause(); c = c.getCause()) msg.append(" <- ").append(c);
            FAILURES.add(name + ": " + msg);
            System.err.println("[MixinAgent] Mixin failed to transform " + name + ": " + msg);
            return null;
        }
    }

    private static void readMixinConfigs(URL toml) throws Exception {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(toml.openStream(), StandardCharsets.UTF_8))) {
            String table = "", line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.startsWith("[")) table = line.replaceAll("[\\[\\]\\s]", "");
                else if (table.equals("mixins") && line.matches("config\\s*=\\s*\"[^\"]+\".*")) {
                    String config = line.substring(line.indexOf('"') + 1, line.indexOf('"', line.indexOf('"') + 1));
                    if (!CONFIGS.contains(config)) CONFIGS.add(config);
                }
            }
        }
    }

    /** Loads every mixin's targets and throws, naming the mixin, if one did not apply. */
    public static void verify() {
        if (bootFailure != null) throw new IllegalStateException("Mixin agent did not start: " + bootFailure, bootFailure);
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        List<String> problems = new ArrayList<>();
        for (String config : CONFIGS) {
            try (InputStream in = cl.getResourceAsStream(config)) {
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement e : json.getAsJsonArray("mixins")) check(json.get("package").getAsString() + "." + e.getAsString(), cl, problems);
            } catch (Exception e) {
                problems.add("Mixin config " + config + " unreadable: " + e);
            }
        }
        if (!problems.isEmpty()) throw new IllegalStateException("Mixins not applied:\n  " + String.join("\n  ", problems));
    }

    private static void check(String mixin, ClassLoader cl, List<String> problems) throws IOException {
        ClassNode node = new ClassNode();
        try (InputStream in = cl.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        }
        for (AnnotationNode a : node.invisibleAnnotations) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;")) continue;
            for (Object v : (List<?>) a.values.get(1)) {
                String target = v instanceof Type t ? t.getClassName() : ((String) v).replace('/', '.');
                String reason = null;
                try {
                    Class<?> c = Class.forName(target, true, cl);
                    for (String f : FAILURES) if (f.startsWith(target + ": ")) reason = f.substring(target.length() + 2);
                    boolean applied = (node.access & Opcodes.ACC_INTERFACE) != 0
                            ? Class.forName(mixin, false, cl).isAssignableFrom(c) : CHANGED.contains(target);
                    if (reason == null && !applied) {
                        reason = "target was not transformed";
                    }
                } catch (Throwable t) {
                    reason = "target failed to load: " + t;
                }
                if (reason != null) problems.add("Mixin " + mixin + " did not apply to " + target + ": " + reason);
            }
        }
    }
}
