/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.core;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Stream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;

/** A registry in registration order, with aliases, tags and an optional default entry id. */
public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> ids = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private Map<TagKey<T>, Set<T>> tags = Map.of();

    /** defaultId: the entry {@code get} and {@code getKey} answer for unknown ids and values (null: none). */
    public MappedRegistry(ResourceKey<? extends Registry<T>> key, ResourceLocation defaultId) {
        this.key = key;
        this.defaultId = defaultId;
    }

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this(key, null);
    }

    /**
     * Registration never closes here, unlike Minecraft, whose registries throw once frozen. This
     * stub takes the id rather than a resource key, and returns the value itself rather than a
     * holder.
     */
    public <V extends T> V register(ResourceLocation id, V value) {
        if (byId.containsKey(id)) throw new IllegalStateException("Duplicate registration of " + id + " in " + key.m_135782_());
        if (ids.containsKey(value)) throw new IllegalStateException("Value registered twice in " + key.m_135782_() + ": " + id);
        byId.put(id, value);
        ids.put(value, id);
        return value;
    }

    /** Lookups by {@code from} give the entry of {@code to}. */
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        aliases.put(from, to);
    }

    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    public void setTags(Map<TagKey<T>, Set<T>> tags) {
        this.tags = tags;
    }

    public boolean isInTag(TagKey<T> tag, T value) {
        return getTag(tag).contains(value);
    }

    /** The values of a tag, empty when the tag is unknown. */
    public Set<T> getTag(TagKey<T> tag) {
        return tags.getOrDefault(tag, Set.of());
    }

    private ResourceLocation resolve(ResourceLocation id) {
        for (int i = 0; i < 16 && !byId.containsKey(id) && aliases.containsKey(id); i++) id = aliases.get(id);
        return id;
    }

    @Override
    public ResourceKey<? extends Registry<T>> m_123023_() {
        return key;
    }

    @Override
    public Optional<T> m_6612_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(resolve(id)));
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        T value = id == null ? null : byId.get(resolve(id));
        return value != null || defaultId == null ? value : byId.get(defaultId);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        ResourceLocation id = ids.get(value);
        return id != null ? id : defaultId;
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(resolve(id));
    }

    @Override
    public Optional<Holder<T>> m_203636_(ResourceKey<T> entry) {
        // Wraps the entry in a new Direct holder on each call. Minecraft instead returns the
        // registry's own reference holder for that key.
        return m_6612_(entry.m_135782_()).map(Holder.Direct::new);
    }

    @Override
    public Stream<T> m_123024_() {
        return byId.values().stream();
    }

    @Override
    public Codec<T> m_194605_() {
        return ResourceLocation.f_135803_.flatXmap(
                id -> m_6612_(id).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry key in " + key.m_135782_() + ": " + id)),
                value -> Optional.ofNullable(ids.get(value)).map(DataResult::success)
                        .orElseGet(() -> DataResult.error(() -> "Unknown registry element in " + key.m_135782_() + ": " + value)));
    }

    @Override
    public Iterator<T> iterator() {
        return byId.values().iterator();
    }

    @Override
    public String toString() {
        return "Registry[" + key.m_135782_() + "]";
    }
}
