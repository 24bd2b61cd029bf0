/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.tags;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;

/**
 * Reads the tag files of the data packs ({@code <ns>/tags/items|blocks|fluids/<path>.json}) into their registries:
 * values are ids, {@code #tag} references, or {@code {"id": ..., "required": false}}; an optional entry whose id
 * the registry lacks is skipped, a missing required one leaves the whole tag out.
 */
public final class TagLoader {
    private TagLoader() {}

    public static void loadAll(ResourceManager data) {
        load(data, "items", BuiltInRegistries.f_257033_);
        load(data, "blocks", BuiltInRegistries.BLOCK);
        load(data, "fluids", BuiltInRegistries.FLUID);
    }

    private static <T> void load(ResourceManager data, String folder, MappedRegistry<T> registry) {
        Map<ResourceLocation, JsonElement> files = SimpleJsonResourceReloadListener.scan(data, new Gson(), "tags/" + folder);
        Map<TagKey<T>, Set<T>> tags = new HashMap<>();
        for (ResourceLocation id : files.keySet()) {
            Set<T> values = resolve(id, files, registry, new HashSet<>());
            if (values != null) tags.put(TagKey.m_203882_(registry.key(), id), values);
        }
        registry.setTags(tags);
    }

    private static <T> Set<T> resolve(ResourceLocation id, Map<ResourceLocation, JsonElement> files,
                                      MappedRegistry<T> registry, Set<ResourceLocation> visiting) {
        JsonElement file = files.get(id);
        if (file == null || !visiting.add(id)) return null;
        Set<T> values = new LinkedHashSet<>();
        for (JsonElement entry : file.getAsJsonObject().getAsJsonArray("values")) {
            boolean required = !entry.isJsonObject() || !entry.getAsJsonObject().has("required")
                    || entry.getAsJsonObject().get("required").getAsBoolean();
            String name = entry.isJsonObject() ? entry.getAsJsonObject().get("id").getAsString() : entry.getAsString();
            Set<T> found;
            if (name.startsWith("#")) {
                found = resolve(new ResourceLocation(name.substring(1)), files, registry, visiting);
            } else {
                ResourceLocation key = new ResourceLocation(name);
                found = registry.m_7804_(key) ? Set.of(registry.m_7745_(key)) : null;
            }
            if (found != null) values.addAll(found);
            else if (required) return null;
        }
        visiting.remove(id);
        return values;
    }
}
