/*
 * Supplies data codecs for item stacks and ingredients. ITEM_STACK is a record codec over the item
 * id and a count from 1 to 99, and nonVide checks the result in both directions.
 * OPTIONAL_ITEM_STACK and INGREDIENT_NONEMPTY accept data in any format by passing it through,
 * then convert it to NBT or JSON and hand it to the game's own readers and writers for those
 * forms.
 */
package com.morecubic.port1201;

import com.google.gson.JsonElement;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.Dynamic;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

/**
 * Les codecs de données de 1.21 que 1.20.1 n'a pas.
 */
public final class Codecs {

    private Codecs() {}

    /** {@code {"id": "ns:objet", "count": n}}, le nombre valant 1 s'il manque ; jamais vide. */
    public static final Codec<ItemStack> ITEM_STACK = RecordCodecBuilder.<ItemStack>create(i -> i.group(
            BuiltInRegistries.f_257033_.m_194605_().fieldOf("id").forGetter(ItemStack::m_41720_),
            Codec.intRange(1, 99).optionalFieldOf("count", 1).forGetter(ItemStack::m_41613_)
    ).apply(i, ItemStack::new)).flatXmap(Codecs::nonVide, Codecs::nonVide);

    /** Une pile, vide permise, composants compris : la pile telle que 1.20.1 la sauvegarde. */
    public static final Codec<ItemStack> OPTIONAL_ITEM_STACK = Codec.PASSTHROUGH.comapFlatMap(
            donnees -> donnees.convert(NbtOps.f_128958_).getValue() instanceof CompoundTag tag
                    ? DataResult.success(ItemStack.m_41712_(tag))
                    : DataResult.error(() -> "pile illisible : " + donnees.getValue()),
            pile -> new Dynamic<>(NbtOps.f_128958_, pile.m_41739_(new CompoundTag())));

    /** Un ingrédient sous sa forme JSON de 1.20.1, qui doit accepter au moins un objet. */
    public static final Codec<Ingredient> INGREDIENT_NONEMPTY = Codec.PASSTHROUGH.comapFlatMap(
            donnees -> {
                // Whatever format the input is in, it is converted to JSON first so that the
                // JSON-based reader can parse it.
                JsonElement json = donnees.convert(JsonOps.INSTANCE).getValue();
                try {
                    Ingredient ingredient = Ingredient.m_43917_(json);
                    return ingredient.m_43947_() ? DataResult.error(() -> "ingrédient vide : " + json)
                            : DataResult.success(ingredient);
                } catch (RuntimeException e) {
                    // Exceptions thrown by the reader are turned into a DataResult error instead
                    // of escaping from the codec.
                    return DataResult.error(() -> "ingrédient illisible : " + e.getMessage());
                }
            },
            ingredient -> new Dynamic<>(JsonOps.INSTANCE, ingredient.m_43942_()));

    /**
     * Used for both decode and encode of ITEM_STACK, so a stack for which m_41619_ is true is an
     * error in either direction.
     */
    private static DataResult<ItemStack> nonVide(ItemStack pile) {
        return pile.m_41619_() ? DataResult.error(() -> "pile vide") : DataResult.success(pile);
    }
}
