/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

/** Slots of items that automation can insert into and extract from. */
public interface IItemHandler {

    int getSlots();

    /** The stack in the slot; callers must not modify it. */
    ItemStack getStackInSlot(int slot);

    /** Returns what is (or, simulating, would be) left over; EMPTY when all went in. */
    ItemStack insertItem(int slot, ItemStack stack, boolean simulate);

    /** Returns what is (or, simulating, would be) taken, at most {@code amount}. */
    ItemStack extractItem(int slot, int amount, boolean simulate);

    int getSlotLimit(int slot);

    boolean isItemValid(int slot, ItemStack stack);
}
