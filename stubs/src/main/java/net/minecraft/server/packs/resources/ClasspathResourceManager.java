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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.LinkedHashMap;
import java.util.function.Predicate;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;

/**
 * The resources of the packs under {@code <root>/}: those of the class path (directories and jars), the first one on
 * top of the others, then the given folder packs, each on top of those before it; the top copy of a file wins.
 */
public class ClasspathResourceManager implements ResourceManager {
    private final String root;
    private final List<Path> folders;

    /** @param root {@code "assets"} for the client, {@code "data"} for the server */
    public ClasspathResourceManager(String root) {
        this(root, List.of());
    }

    /** @param folders folder packs, each holding a {@code <root>/} of its own, loaded after the class path's */
    public ClasspathResourceManager(String root, List<Path> folders) {
        this.root = root;
        this.folders = folders;
    }

    @Override
    public Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, Resource> out = new LinkedHashMap<>();
        listStacks(folder, filter).forEach((id, copies) -> out.put(id, copies.get(copies.size() - 1)));
        return out;
    }

    @Override
    public Map<ResourceLocation, List<Resource>> listStacks(String folder, Predicate<ResourceLocation> filter) {
        Map<ResourceLocation, List<Resource>> out = new LinkedHashMap<>();
        try {
            for (Path base : packs()) {
                try (Stream<Path> namespaces = Files.list(base)) {
                    for (Path ns : namespaces.filter(Files::isDirectory).toList()) {
                        Path dir = ns.resolve(folder);
                        if (!Files.isDirectory(dir)) continue;
                        try (Stream<Path> files = Files.walk(dir)) {
                            for (Path file : files.filter(Files::isRegularFile).toList()) {
                                String rel = ns.relativize(file).toString().replace('\\', '/');
                                ResourceLocation id = ResourceLocation.m_135820_(ns.getFileName().toString().replace("/", "") + ":" + rel);
                                if (id != null && filter.test(id)) out.computeIfAbsent(id, k -> new ArrayList<>()).add(new Resource(file));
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

    /** The packs' {@code <root>/} directories, the lowest first. */
    private List<Path> packs() throws IOException, URISyntaxException {
        List<Path> packs = new ArrayList<>();
        for (URL url : Collections.list(ClasspathResourceManager.class.getClassLoader().getResources(root))) packs.add(0, path(url.toURI()));
        for (Path folder : folders) if (Files.isDirectory(folder.resolve(root))) packs.add(folder.resolve(root));
        return packs;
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
