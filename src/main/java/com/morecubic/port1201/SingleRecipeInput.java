package com.morecubic.port1201;

import net.minecraft.world.item.ItemStack;

/**
 * Une recette à un seul objet, en place 0.
 */
public record SingleRecipeInput(ItemStack item) implements RecipeInput {

    @Override
    public ItemStack m_8020_(int place) {
        if (place != 0) throw new IllegalArgumentException("pas de place " + place);
        return item;
    }

    @Override
    public int size() {
        return 1;
    }
}
