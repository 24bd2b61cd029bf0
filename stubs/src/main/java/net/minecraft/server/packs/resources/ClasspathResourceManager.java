/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/** The resources found on the class path under {@code <root>/} (directories and jars); the first copy of a file wins. */
public class ClasspathResourceManager implements ResourceManager {
    private final String root;

    /** @param root {@code "assets"} for the client, {@code "data"} for the server */
    public ClasspathResourceManager(String root) {
        this.root = root;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        try {
            Enumeration<URL> roots = ClasspathResourceManager.class.getClassLoader().getResources(root);
            for (URL url : Collections.list(roots)) {
                Path base = path(url.toURI());
                try (Stream<Path> namespaces = Files.list(base)) {
                    for (Path ns : namespaces.filter(Files::isDirectory).toList()) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                String rel = ns.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = ResourceLocation.m_135820_(ns.getFileName().toString().replace("/", "") + ":" + rel);
                                if (id != null && filter.test(id)) out.putIfAbsent(id, new Resource(file));
                            }
                        }
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        return out;
    }

    /** A path for a directory URI or a jar entry URI (the jar's file system stays open). */
    private static Path path(URI uri) throws IOException {
        if (!"jar".equals(uri.getScheme())) return Path.of(uri);
        try {
            FileSystems.newFileSystem(uri, Map.of());
        } catch (FileSystemAlreadyExistsException ignored) {
            // already open
        }
        return Path.of(uri);
    }
}
