/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.packs.resources;

/** Something rebuilt from the resources on each (re)load. */
public interface PreparableReloadListener {
    void reload(ResourceManager manager, net.minecraft.util.profiling.ProfilerFiller profiler);
}
