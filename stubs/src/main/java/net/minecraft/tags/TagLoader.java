/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.tags;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Reads the tag files of the data packs ({@code <ns>/tags/items|blocks|fluids/<path>.json}) into their registries:
 * values are ids, {@code #tag} references, or {@code {"id": ..., "required": false}}; an optional entry whose id
 * the registry lacks is skipped, a missing required one leaves the whole tag out. Every pack's copy of a tag adds
 * its values, the lowest pack first; a copy with {@code "replace": true} drops those before it.
 */
public final class TagLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger(TagLoader.class);

    private TagLoader() {}

    public static void loadAll(ResourceManager data) {
        load(data, "items", BuiltInRegistries.f_257033_);
        load(data, "blocks", BuiltInRegistries.BLOCK);
        load(data, "fluids", BuiltInRegistries.FLUID);
    }

    private static <T> void load(ResourceManager data, String folder, MappedRegistry<T> registry) {
        Map<ResourceLocation, JsonElement> files = merge(data, "tags/" + folder);
        Map<TagKey<T>, Set<T>> tags = new HashMap<>();
        for (ResourceLocation id : files.keySet()) {
            Set<T> values = resolve(id, files, registry, new HashSet<>());
            if (values != null) tags.put(TagKey.m_203882_(registry.key(), id), values);
        }
        registry.setTags(tags);
    }

    /** Each tag as one file, {@code {"values": [...]}}, from its copies; an unreadable copy is logged and left out. */
    private static Map<ResourceLocation, JsonElement> merge(ResourceManager data, String directory) {
        Map<ResourceLocation, JsonElement> out = new HashMap<>();
        data.listStacks(directory, id -> id.m_135815_().endsWith(".json")).forEach((file, copies) -> {
            String path = file.m_135815_();
            ResourceLocation id = new ResourceLocation(file.m_135827_(), path.substring(directory.length() + 1, path.length() - 5));
            JsonObject tag = new JsonObject();
            tag.add("values", new JsonArray());
            for (Resource copy : copies) {
                try (Reader reader = new InputStreamReader(copy.open(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    if (json.has("replace") && json.get("replace").getAsBoolean()) tag.add("values", new JsonArray());
                    tag.getAsJsonArray("values").addAll(json.getAsJsonArray("values"));
                } catch (java.io.IOException | RuntimeException e) {
                    LOGGER.error("Couldn't read tag {} from {}", id, file, e);
                }
            }
            out.put(id, tag);
        });
        return out;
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
