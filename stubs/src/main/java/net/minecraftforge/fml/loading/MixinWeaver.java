/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.fml.loading;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.Manifest;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Applies the mods' mixin configs as Forge does: each mod root (a classpath root holding META-INF/mods.toml) names
 * its configs in the MixinConfigs attribute of its META-INF/MANIFEST.MF. Every target class is transformed and
 * defined in the game's class loader before anything loads it, so it must run before any game class is touched.
 */
public final class MixinWeaver {
    private static final String MODS = "META-INF/mods.toml", MANIFEST = "META-INF/MANIFEST.MF";
    private static final ClassLoader LOADER = MixinWeaverService.LOADER;
    private static boolean woven;

    private MixinWeaver() { }

    public static synchronized void weave() {
        if (woven) return;
        woven = true;
        try {
            List<String> configs = configs();
            if (configs.isEmpty()) return;
            MixinBootstrap.init();
            MixinEnvironment.getDefaultEnvironment().setSide(
                    FMLEnvironment.dist.isClient() ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
            Set<String> targets = new LinkedHashSet<>();
            for (String config : configs) {
                Mixins.addConfiguration(config);
                targets.addAll(targets(config));
            }
            // Mixin's launch plugins move it past pre-init; here the host does, and the configs apply in DEFAULT.
            Method phase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
            phase.setAccessible(true);
            phase.invoke(null, MixinEnvironment.Phase.INIT);
            phase.invoke(null, MixinEnvironment.Phase.DEFAULT);
            IMixinTransformer transformer = (IMixinTransformer) MixinEnvironment.getCurrentEnvironment().getActiveTransformer();
            Set<String> done = new HashSet<>();
            for (String target : targets) define(target, targets, done, transformer);
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException("Mixin weaving failed", e);
        }
    }

    /** MixinConfigs of every manifest that sits in the same classpath root as a mods.toml. */
    private static List<String> configs() throws Exception {
        Set<String> mods = new HashSet<>();
        for (URL url : Collections.list(LOADER.getResources(MODS))) mods.add(root(url, MODS));
        List<String> configs = new ArrayList<>();
        for (URL url : Collections.list(LOADER.getResources(MANIFEST))) {
            if (!mods.contains(root(url, MANIFEST))) continue;
            try (InputStream in = url.openStream()) {
                String names = new Manifest(in).getMainAttributes().getValue("MixinConfigs");
                if (names == null) continue;
                for (String name : names.split(",")) if (!name.isBlank()) configs.add(name.trim());
            }
        }
        return configs;
    }

    private static String root(URL url, String resource) {
        String s = url.toString();
        return s.substring(0, s.length() - resource.length());
    }

    /** Internal names of the classes that the config's mixins for this side name in their @Mixin. */
    private static Set<String> targets(String config) throws Exception {
        JsonObject json;
        try (InputStream in = LOADER.getResourceAsStream(config)) {
            if (in == null) throw new IllegalStateException("Mixin config " + config + " not found");
            json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        Set<String> targets = new LinkedHashSet<>();
        String pkg = json.get("package").getAsString();
        for (String list : new String[] {"mixins", FMLEnvironment.dist.isClient() ? "client" : "server"}) {
            if (!json.has(list)) continue;
            for (JsonElement mixin : json.getAsJsonArray(list)) {
                ClassNode node = new ClassNode();
                new ClassReader(MixinWeaverService.bytes(pkg + "." + mixin.getAsString())).accept(node, ClassReader.SKIP_CODE);
                for (AnnotationNode a : node.invisibleAnnotations == null ? List.<AnnotationNode>of() : node.invisibleAnnotations) {
                    if (!a.desc.equals("Lorg/spongepowered/asm/mixin/Mixin;") || a.values == null) continue;
                    for (int i = 0; i < a.values.size(); i += 2) {
                        for (Object v : (List<?>) a.values.get(i + 1)) {
                            if (v instanceof Type t) targets.add(t.getInternalName());
                            else if (v instanceof String s) targets.add(s.replace('.', '/'));
                        }
                    }
                }
            }
        }
        return targets;
    }

    /**
     * Defines the transformed target after its supertypes that are targets too, through a class of its own package
     * from its superclass chain (loaded anyway when the target is defined).
     */
    private static void define(String target, Set<String> targets, Set<String> done, IMixinTransformer transformer)
            throws Exception {
        if (!done.add(target)) return;
        byte[] bytes = MixinWeaverService.bytes(target);
        ClassReader reader = new ClassReader(bytes);
        for (String i : reader.getInterfaces()) if (targets.contains(i)) define(i, targets, done, transformer);
        String pkg = target.substring(0, target.lastIndexOf('/') + 1), anchor = null;
        for (String s = reader.getSuperName(); s != null; s = new ClassReader(MixinWeaverService.bytes(s)).getSuperName()) {
            if (targets.contains(s)) define(s, targets, done, transformer);
            if (anchor == null && s.startsWith(pkg) && s.indexOf('/', pkg.length()) < 0) anchor = s;
            if (s.startsWith("java/")) break;
        }
        if (anchor == null) throw new IllegalStateException("No superclass of mixin target " + target + " in its package");
        String name = target.replace('/', '.');
        byte[] woven = transformer.transformClassBytes(name, name, bytes);
        Class<?> host = Class.forName(anchor.replace('/', '.'), false, LOADER);
        try {
            MethodHandles.privateLookupIn(host, MethodHandles.lookup()).defineClass(woven);
        } catch (LinkageError e) {
            throw new IllegalStateException("Mixin target " + name + " was loaded before MixinWeaver.weave()", e);
        }
    }
}
