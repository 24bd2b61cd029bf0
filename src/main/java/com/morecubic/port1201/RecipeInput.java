/*
 * Lets an input stand where a Container is expected while staying read-only. Implementors supply
 * only the slot read and size, and the slot count delegates to size. The other defaults change no
 * slot, and m_6542_ always returns true.
 */
package com.morecubic.port1201;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * L'entrée en lecture seule d'une recette de 1.21 : un {@link Container} de 1.20.1 qu'on ne
 * modifie pas.
 */
public interface RecipeInput extends Container {

    @Override
    ItemStack m_8020_(int place);

    int size();

    @Override
    default int m_6643_() {
        return size();
    }

    @Override
    default ItemStack m_7407_(int place, int nombre) {
        return ItemStack.f_41583_;
    }

    @Override
    default void m_6836_(int place, ItemStack pile) {
    }

    @Override
    default void m_6596_() {
    }

    @Override
    default boolean m_6542_(Player joueur) {
        return true;
    }

    @Override
    default void m_6211_() {
    }
}
