/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

/** The files of one kind of pack ({@code assets} or {@code data}), across namespaces. */
public interface ResourceManager {
    /** listResources: every file under {@code <ns>/<folder>}, recursively, keyed {@code ns:folder/...}, that the filter accepts */
    Map<ResourceLocation, Resource> m_214159_(String folder, Predicate<ResourceLocation> filter);

    /** listResourceStacks: the same files, each with every pack's copy of it, the lowest pack first */
    Map<ResourceLocation, List<Resource>> listStacks(String folder, Predicate<ResourceLocation> filter);
}
