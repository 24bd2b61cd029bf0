/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item.crafting;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.level.Level;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** The loaded recipes, by id, read by the serializer their "type" names. */
public class RecipeManager {
    private static final Logger LOGGER = LoggerFactory.getLogger(RecipeManager.class);
    private final Map<ResourceLocation, Recipe<?>> byId = new LinkedHashMap<>();

    /** Reads data/<ns>/recipes/**.json (id -> json); a recipe that fails to read is logged and skipped. */
    public void load(Map<ResourceLocation, JsonElement> jsons) {
        Map<ResourceLocation, Recipe<?>> read = new LinkedHashMap<>();
        jsons.forEach((id, json) -> {
            try {
                read.put(id, fromJson(id, json.getAsJsonObject()));
            } catch (RuntimeException e) {
                LOGGER.error("Parsing error loading recipe {}", id, e);
            }
        });
        replaceRecipes(read.values());
    }

    /** Replaces every recipe, as the client does with those the server sends. */
    public void replaceRecipes(Collection<? extends Recipe<?>> recipes) {
        byId.clear();
        recipes.forEach(r -> byId.put(r.m_6423_(), r));
    }

    public Collection<Recipe<?>> getRecipes() {
        return byId.values();
    }

    public static Recipe<?> fromJson(ResourceLocation id, JsonObject json) {
        if (!json.has("type")) throw new JsonSyntaxException("Missing type");
        String type = json.get("type").getAsString();
        RecipeSerializer<?> serializer = BuiltInRegistries.byKey(Registries.f_256764_).m_6612_(new ResourceLocation(type))
                .orElseThrow(() -> new JsonSyntaxException("Invalid or unsupported recipe type '" + type + "'"));
        return serializer.m_6729_(id, json);
    }

    /** getRecipeFor: the first recipe of the type that matches. */
    public <C extends Container, T extends Recipe<C>> Optional<T> m_44015_(RecipeType<T> type, C container, Level level) {
        return m_44013_(type).stream().filter(r -> r.m_5818_(container, level)).findFirst();
    }

    /** getAllRecipesFor */
    @SuppressWarnings("unchecked")
    public <C extends Container, T extends Recipe<C>> List<T> m_44013_(RecipeType<T> type) {
        return byId.values().stream().filter(r -> r.m_6671_() == type).map(r -> (T) r).toList();
    }

    /** byKey */
    public Optional<? extends Recipe<?>> m_44043_(ResourceLocation id) {
        return Optional.ofNullable(byId.get(id));
    }
}
