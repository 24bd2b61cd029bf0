/*
 * Base for storage block entities holding a fixed number of item slots. The count is set by the
 * subclass constructor and never resized. One list backs the container size, the item accessors
 * used by the parent class, NBT loading and saving, and an item-handler wrapper over this
 * container for automation. Subclasses supply the type, the slot count and the menu.
 */
package com.zallarex.cuisine.frigo;

import com.morecubic.port1201.ConteneurDeBloc;
import com.morecubic.port1201.Registres;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.wrapper.InvWrapper;

/**
 * Base des blocs de rangement : un inventaire de taille fixe, sauvegardé
 * dans le NBT du bloc et exposé aux automatismes via un {@link InvWrapper}.
 */
public abstract class RangementBlockEntity extends ConteneurDeBloc {

    private final NonNullList<ItemStack> contenu;
    /**
     * Built once over this container, so automation reads and writes the same slots as players.
     */
    private final IItemHandler objets = new InvWrapper(this);

    protected RangementBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int places) {
        super(type, pos, state);
        // Every slot starts as the empty stack, which is also the list's default value, so a slot
        // never holds null.
        this.contenu = NonNullList.m_122780_(places, ItemStack.f_41583_);
    }

    public IItemHandler objets() {
        return objets;
    }

    @Override
    public int m_6643_() {
        return contenu.size();
    }

    @Override
    protected NonNullList<ItemStack> getItems() {
        return contenu;
    }

    @Override
    protected void setItems(NonNullList<ItemStack> items) {
        // The size stays fixed. With 30 incoming stacks only the first 27 of a 27-slot list are
        // kept. With 10, slots 10 to 26 become empty.
        for (int i = 0; i < contenu.size(); i++) {
            contenu.set(i, i < items.size() ? items.get(i) : ItemStack.f_41583_);
        }
    }

    @Override
    public boolean m_6542_(Player player) {
        return Container.m_272074_(this, player);
    }

    @Override
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventaire);

    @Override
    public void m_142466_(CompoundTag tag) {
        Registres.acces();
        super.m_142466_(tag);
        // Clearing a list that has a default value resets each slot to empty but keeps the size.
        // Slots absent from the tag therefore end up empty instead of keeping old stacks.
        contenu.clear();
        ContainerHelper.m_18980_(tag, contenu);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        Registres.acces();
        super.m_183515_(tag);
        ContainerHelper.m_18973_(tag, contenu);
    }

    /**
     * Returns the live list, so changes made through it go straight into the inventory.
     */
    public NonNullList<ItemStack> contenu() {
        return contenu;
    }
}
