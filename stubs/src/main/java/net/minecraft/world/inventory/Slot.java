/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/** A place of a container shown in a menu at (x, y). */
public class Slot {
    public final Container container;
    private final int slot;
    /** The index in the menu, set by addSlot. */
    public int index;
    /** x */
    public final int f_40220_;
    /** y */
    public final int f_40221_;

    public Slot(Container container, int slot, int x, int y) {
        this.container = container;
        this.slot = slot;
        this.f_40220_ = x;
        this.f_40221_ = y;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return container.m_8020_(slot);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        container.m_6836_(slot, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() {
        container.m_6596_();
    }

    /** remove: takes up to that many from the slot */
    public ItemStack remove(int amount) {
        return container.m_7407_(slot, amount);
    }

    /** Whether the player may take from this slot. */
    public boolean mayPickup(net.minecraft.world.entity.player.Player player) {
        return true;
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    public int getMaxStackSize() {
        return container.getMaxStackSize();
    }

    public int getMaxStackSize(ItemStack stack) {
        return Math.min(getMaxStackSize(), stack.m_41741_());
    }

    /** onQuickCraft: hands the count taken out to onQuickCraft(stack, amount). */
    public void m_40234_(ItemStack now, ItemStack before) {
        int taken = before.m_41613_() - now.m_41613_();
        if (taken > 0) onQuickCraft(before, taken);
    }

    /** A crafting result slot's hook; nothing for plain slots. */
    protected void onQuickCraft(ItemStack stack, int amount) {
    }
}
