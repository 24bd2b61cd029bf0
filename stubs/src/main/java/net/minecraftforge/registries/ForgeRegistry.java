/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.registries;

import java.util.Iterator;

import net.minecraft.core.MappedRegistry;
import net.minecraft.resources.ResourceLocation;

/** Forge's view of a game registry. */
public class ForgeRegistry<V> implements net.minecraftforge.registries.IForgeRegistry<V> {

    private final MappedRegistry<V> registry;

    public ForgeRegistry(MappedRegistry<V> registry) {
        this.registry = registry;
    }

    /** Lookups by {@code from} give the entry of {@code to} (a renamed id). */
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        registry.addAlias(from, to);
    }

    @Override
    public Iterator<V> iterator() {
        return registry.iterator();
    }
}
