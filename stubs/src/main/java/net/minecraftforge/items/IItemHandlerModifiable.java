/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.items;

import net.minecraft.world.item.ItemStack;

public interface IItemHandlerModifiable extends net.minecraftforge.items.IItemHandler {

    void setStackInSlot(int slot, ItemStack stack);
}
