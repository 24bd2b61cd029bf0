/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

/** The fluid handler of an item stack; filling or draining may change the container item. */
public interface IFluidHandlerItem extends IFluidHandler {

    ItemStack getContainer();
}
