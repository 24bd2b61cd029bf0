package com.morecubic.port1201;

import net.minecraft.world.item.ItemStack;

/**
 * Les composants d'une pile posée, lus par le bloc-entité qu'elle crée.
 */
public final class DataComponentInput {

    private final ItemStack pile;

    public DataComponentInput(ItemStack pile) {
        this.pile = pile;
    }

    @SuppressWarnings("unchecked")
    public <T> T getOrDefault(DataComponentType<? extends T> type, T parDefaut) {
        T valeur = Composants.get(pile, (DataComponentType<T>) type);
        return valeur != null ? valeur : parDefaut;
    }
}
