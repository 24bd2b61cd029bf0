package com.morecubic.port1201;

import net.minecraft.world.food.FoodProperties;

/**
 * Les composants de 1.21 que 1.20.1 porte autrement. {@link #FOOD} se lit sur l'objet lui-même.
 */
public final class DataComponents {

    private DataComponents() {}

    public static final DataComponentType<FoodProperties> FOOD = DataComponentType.<FoodProperties>builder().build();
}
