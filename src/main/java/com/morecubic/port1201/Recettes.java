/*
 * Wraps recipe manager lookups so results come back as RecipeHolder pairs of id and recipe. Also
 * keeps an identity map from each recipe object to the id it was read under: SerialiseurRecette
 * fills it through noter, and id reads it back.
 */
package com.morecubic.port1201;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

/**
 * Les recherches de recettes de 1.21, qui rendent des {@link RecipeHolder}.
 */
public final class Recettes {

    private Recettes() {}

    /** L'identifiant de chaque recette lue par un {@link SerialiseurRecette}, par identité. */
    private static final Map<Recipe<?>, ResourceLocation> IDS = new IdentityHashMap<>();

    public static <C extends Container, T extends Recipe<C>> Optional<RecipeHolder<T>> getRecipeFor(
            RecipeManager recettes, RecipeType<T> type, C entree, Level monde) {
        // The holder's id comes from the recipe itself.
        return recettes.m_44015_(type, entree, monde).map(r -> new RecipeHolder<>(r.m_6423_(), r));
    }

    public static <C extends Container, T extends Recipe<C>> List<RecipeHolder<T>> getAllRecipesFor(
            RecipeManager recettes, RecipeType<T> type) {
        return recettes.m_44013_(type).stream().map(r -> new RecipeHolder<>(r.m_6423_(), r)).toList();
    }

    public static Optional<RecipeHolder<?>> byKey(RecipeManager recettes, ResourceLocation id) {
        // Here the holder's id is the requested key, not one taken from the recipe.
        return recettes.m_44043_(id).map(r -> new RecipeHolder<>(id, r));
    }

    /** L'identifiant sous lequel la recette a été lue. */
    public static synchronized ResourceLocation id(Recipe<?> recette) {
        // Null for a recipe that did not pass through noter; an equal but distinct object does not
        // match.
        return IDS.get(recette);
    }

    static synchronized <T extends Recipe<?>> T noter(ResourceLocation id, T recette) {
        // Only noter writes this map, and nothing removes entries from it.
        IDS.put(recette, id);
        return recette;
    }
}
