/*
 * Implements the slot calls of BaseContainerBlockEntity on a NonNullList that the subclass
 * supplies through getItems, so every read and write goes to that one list. Removing from a slot
 * and setting a slot both call m_6596_ after the change.
 */
package com.morecubic.port1201;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BaseContainerBlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Le bloc-entité conteneur de 1.21, dont le contenu est une liste que la sous-classe donne.
 */
public abstract class ConteneurDeBloc extends BaseContainerBlockEntity {

    protected ConteneurDeBloc(BlockEntityType<?> type, BlockPos pos, BlockState etat) {
        super(type, pos, etat);
    }

    protected abstract NonNullList<ItemStack> getItems();

    protected abstract void setItems(NonNullList<ItemStack> objets);

    @Override
    public ItemStack m_8020_(int place) {
        return getItems().get(place);
    }

    @Override
    public ItemStack m_7407_(int place, int nombre) {
        // Out-of-range slots, non-positive counts and stacks where m_41619_ is true all return the
        // shared ItemStack.f_41583_ without touching the list or calling m_6596_.
        if (place < 0 || place >= getItems().size() || nombre <= 0 || getItems().get(place).m_41619_()) {
            return ItemStack.f_41583_;
        }
        ItemStack pris = getItems().get(place).m_41620_(nombre);
        m_6596_();
        return pris;
    }

    @Override
    public void m_6836_(int place, ItemStack pile) {
        // Unlike m_7407_, this has no bounds check, so an out-of-range slot throws from the list
        // itself.
        getItems().set(place, pile);
        m_6596_();
    }

    @Override
    public void m_6211_() {
        // Clears the list without calling m_6596_.
        getItems().clear();
    }
}
