// Stand-in for the mod loader's Mixin launch: registers the mods' Mixin configs and applies them as the JVM loads classes.
package standin;

import com.google.gson.*;
import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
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

public final class MixinAgent {
    private static final String[] SKIP = {"java.", "javax.", "jdk.", "sun.", "com.sun.", "org.spongepowered.", "org.objectweb.", "com.google.", "standin."};
    private static final List<String> FAILURES = new CopyOnWriteArrayList<>();
    private static final Set<String> CHANGED = ConcurrentHashMap.newKeySet();
    private static final List<String> CONFIGS = new ArrayList<>();
    private static volatile Throwable bootFailure = new IllegalStateException("not started; run the JVM with -javaagent:<stubs jar>");
    private static MixinEnvironment.Side side = MixinEnvironment.Side.SERVER;

    public static List<String> failures() { return List.copyOf(FAILURES); }

    /** Agent entry point; the optional agent argument CLIENT switches the Mixin side (default SERVER). */
    public static void premain(String args, Instrumentation inst) {
        try {
            if ("CLIENT".equalsIgnoreCase(args)) side = MixinEnvironment.Side.CLIENT;
            MixinBootstrap.init();
            for (URL toml : Collections.list(ClassLoader.getSystemResources("META-INF/neoforge.mods.toml"))) readMixinConfigs(toml);
            for (String config : CONFIGS) Mixins.addConfiguration(config);
            MixinEnvironment.getDefaultEnvironment().setSide(side);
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

    /** Loads every mixin target and throws if any registered mixin is not in effect. */
    public static void verify() {
        if (bootFailure != null) throw new IllegalStateException("Mixin agent did not start: " + bootFailure, bootFailure);
        ClassLoader cl = ClassLoader.getSystemClassLoader();
        List<String> problems = new ArrayList<>();
        Set<String> targetsSeen = new HashSet<>();
        for (String config : CONFIGS) {
            try (InputStream in = cl.getResourceAsStream(config)) {
                if (in == null) { problems.add("Mixin config " + config + " not found on the class path"); continue; }
                JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
                String pkg = json.get("package").getAsString();
                for (String key : new String[] {"mixins", side == MixinEnvironment.Side.CLIENT ? "client" : "server"}) {
                    JsonArray list = json.getAsJsonArray(key);
                    if (list != null) list.forEach(e -> check(pkg + "." + e.getAsString(), cl, problems, targetsSeen));
                }
            } catch (Exception e) {
                problems.add("Mixin config " + config + " unreadable: " + e);
            }
        }
        for (String f : FAILURES) {
            if (!targetsSeen.contains(f.substring(0, f.indexOf(": ")))) problems.add("Mixin transformer failed on " + f);
        }
        if (!problems.isEmpty()) throw new IllegalStateException("Mixins not applied:\n  " + String.join("\n  ", problems));
    }

    private static void check(String mixin, ClassLoader cl, List<String> problems, Set<String> targetsSeen) {
        ClassNode node = new ClassNode();
        try (InputStream in = cl.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
            if (in == null) { problems.add("Mixin " + mixin + ": class file not found"); return; }
            new ClassReader(in).accept(node, ClassReader.SKIP_CODE);
        } catch (Exception e) {
            problems.add("Mixin " + mixin + ": unreadable: " + e);
            return;
        }
        List<String> targets = new ArrayList<>();
        for (AnnotationNode a : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
            if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
            for (int i = 0; i < a.values.size(); i += 2) {
                for (Object v : (List<?>) a.values.get(i + 1)) {
                    targets.add(v instanceof Type t ? t.getClassName() : ((String) v).replace('/', '.'));
                }
            }
        }
        if (targets.isEmpty()) problems.add("Mixin " + mixin + ": no @Mixin targets found");
        boolean isInterface = (node.access & Opcodes.ACC_INTERFACE) != 0;
        for (String target : targets) {
            targetsSeen.add(target);
            String reason = null;
            try {
                Class<?> c = Class.forName(target, true, cl);
                for (String f : FAILURES) if (reason == null && f.startsWith(target + ": ")) reason = f.substring(target.length() + 2);
                if (reason == null && isInterface) reason = missingInterfaceMember(c, mixin, node);
                if (reason == null && !isInterface && !CHANGED.contains(target)) reason = "target was never transformed";
                if (reason == null && !isInterface && !applied(mixin)) reason = "Mixin did not record the mixin as applied";
            } catch (Throwable t) {
                reason = "target failed to load: " + t;
            }
            if (reason != null) problems.add("Mixin " + mixin + " did not apply to " + target + ": " + reason);
        }
    }

    private static String missingInterfaceMember(Class<?> target, String mixin, ClassNode node) {
        if (!hasInterface(target, mixin)) return "target does not implement the mixin interface";
        for (MethodNode m : node.methods) {
            if ((m.access & Opcodes.ACC_ABSTRACT) == 0) continue;
            boolean found = false;
            for (Class<?> c = target; c != null && !found; c = c.getSuperclass()) {
                for (Method r : c.getDeclaredMethods()) {
                    found |= r.getName().equals(m.name) && Type.getMethodDescriptor(r).equals(m.desc) && !Modifier.isAbstract(r.getModifiers());
                }
            }
            if (!found) return "target has no implementation of " + m.name + m.desc;
        }
        return null;
    }

    private static boolean hasInterface(Class<?> c, String name) {
        if (c == null) return false;
        if (c.getName().equals(name)) return true;
        for (Class<?> i : c.getInterfaces()) if (hasInterface(i, name)) return true;
        return hasInterface(c.getSuperclass(), name);
    }

    private static boolean applied(String mixin) {
        ClassInfo info = ClassInfo.fromCache(mixin.replace('.', '/'));
        return info != null && info.getAppliedMixins().stream().anyMatch(m -> m.getClassName().equals(mixin));
    }
}
