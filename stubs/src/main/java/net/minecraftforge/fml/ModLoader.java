/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.fml;

import com.mojang.logging.LogUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;
import org.slf4j.Logger;

/**
 * Finds the mods as Forge does (the classes annotated {@code @Mod} in each classpath root that holds a
 * {@code META-INF/mods.toml}), constructs them, and posts the lifecycle events on their mod bus.
 */
public final class ModLoader {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final String MOD = "Lnet/minecraftforge/fml/common/Mod;";

    private ModLoader() {}

    /** Constructs every {@code @Mod} class found, in the order found. */
    public static List<Object> constructMods() {
        List<Object> mods = new ArrayList<>();
        // Mods are built in discovery order; Forge sorts them by declared dependencies and checks
        // each @Mod value against a mods.toml modId.
        for (String name : modClasses()) {
            try {
                LOGGER.info("Constructing mod {}", name);
                mods.add(Class.forName(name).getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                // The first failure stops loading here, while Forge gathers mod errors for its
                // error screen.
                throw new IllegalStateException("mod " + name + " could not be constructed", e.getCause() != null ? e.getCause() : e);
            }
        }
        if (mods.isEmpty()) throw new IllegalStateException("no @Mod class beside a META-INF/mods.toml");
        return mods;
    }

    /** Posts an event on the mod bus. */
    public static void post(Event event) {
        // Forge sends lifecycle events to each mod container's own bus; here they go to whichever
        // bus FMLJavaModLoadingContext.get() returns at the time.
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
    }

    private static List<String> modClasses() {
        List<String> found = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources("META-INF/mods.toml"))) {
                String root = url.toString().substring(0, url.toString().length() - "META-INF/mods.toml".length());
                if (root.startsWith("jar:")) {
                    try (FileSystem jar = FileSystems.newFileSystem(URI.create(root.substring(0, root.length() - 2)), Map.of())) {
                        scan(jar.getPath("/"), found);
                    }
                } else {
                    scan(Path.of(URI.create(root)), found);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static void scan(Path root, List<String> found) throws IOException {
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                try (InputStream in = Files.newInputStream(file)) {
                    new ClassReader(in).accept(new ClassVisitor(Opcodes.ASM9) {
                        private String name;

                        @Override
                        public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
                            this.name = name.replace('/', '.');
                        }

                        @Override
                        public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                            if (MOD.equals(descriptor)) found.add(name);
                            return null;
                        }
                    }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
                }
            }
        }
    }
}
