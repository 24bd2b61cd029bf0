package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;

/**
 * Une recette et son identifiant, comme en 1.21.
 */
public record RecipeHolder<T extends Recipe<?>>(ResourceLocation id, T value) {
}
