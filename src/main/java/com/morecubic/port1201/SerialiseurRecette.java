/*
 * Recipe serializer built from a MapCodec for JSON and a StreamCodec for the network. Both read
 * paths pass the result through Recettes.noter, so Recettes.id can later find the id the recipe
 * was read under.
 */
package com.morecubic.port1201;

import com.google.gson.JsonObject;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.MapCodec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;

/**
 * Le sérialiseur de recette de 1.21, fait d'un codec de données et d'un codec réseau.
 */
public interface SerialiseurRecette<T extends Recipe<?>> extends RecipeSerializer<T> {

    MapCodec<T> codec();

    StreamCodec<FriendlyByteBuf, T> streamCodec();

    @Override
    default T m_6729_(ResourceLocation id, JsonObject json) {
        // With partial results refused, a parse error throws; the error callback adds nothing.
        return Recettes.noter(id, codec().codec().parse(JsonOps.INSTANCE, json)
                .getOrThrow(false, erreur -> {}));
    }

    @Override
    default T m_8005_(ResourceLocation id, FriendlyByteBuf tampon) {
        return Recettes.noter(id, streamCodec().decode(tampon));
    }

    @Override
    default void m_6178_(FriendlyByteBuf tampon, T recette) {
        // Writing records no id; only reading does.
        streamCodec().encode(tampon, recette);
    }
}
