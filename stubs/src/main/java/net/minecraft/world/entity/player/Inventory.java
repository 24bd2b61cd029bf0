/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.entity.player;

import java.util.List;
import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

/** The player's 36 main slots (0-8 the hotbar), 4 armour slots (36-39) and the off hand (40). */
public class Inventory implements net.minecraft.world.Container {
    /** items, armor, offhand */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected hotbar slot */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    public ItemStack getSelected() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** add: moves what fits into the inventory, shrinking the stack; in creative the rest is discarded. */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) return false;
        int slot;
        while (!stack.m_41619_() && (slot = slotFor(stack)) >= 0) {
            moveInto(slot, stack);
        }
        if (!stack.m_41619_() && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41619_();
    }

    /** placeItemBackInInventory: adds the stack and drops what does not fit. */
    public void m_150079_(ItemStack stack) {
        m_36054_(stack);
        if (!stack.m_41619_()) f_35978_.m_36176_(stack, false);
    }

    /** A slot holding the same item with room (selected, off hand, then main), else the first empty main slot. */
    private int slotFor(ItemStack stack) {
        if (hasRoom(getSelected(), stack)) return f_35977_;
        if (hasRoom(f_35976_.get(0), stack)) return 40;
        for (int i = 0; i < f_35974_.size(); i++) if (hasRoom(f_35974_.get(i), stack)) return i;
        for (int i = 0; i < f_35974_.size(); i++) if (f_35974_.get(i).m_41619_()) return i;
        return -1;
    }

    private boolean hasRoom(ItemStack in, ItemStack stack) {
        return !in.m_41619_() && ItemStack.m_150942_(in, stack) && in.m_41613_() < in.m_41741_();
    }

    private void moveInto(int slot, ItemStack stack) {
        ItemStack in = m_8020_(slot);
        int room = stack.m_41741_() - (in.m_41619_() ? 0 : in.m_41613_());
        int n = Math.min(room, stack.m_41613_());
        if (in.m_41619_()) m_6836_(slot, stack.m_255036_(n));
        else in.m_41769_(n);
        stack.m_41774_(n);
    }

    public int m_6643_() { return 41; }

    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) return list.get(slot);
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                list.set(slot, stack);
                return;
            }
            slot -= list.size();
        }
    }

    public ItemStack m_7407_(int slot, int count) {
        ItemStack in = m_8020_(slot);
        return in.m_41619_() || count <= 0 ? ItemStack.f_41583_ : in.m_41620_(count);
    }

    public void m_6596_() {
    }

    public boolean m_6542_(Player player) {
        return f_35978_.m_6084_() && player.m_20238_(f_35978_.m_20182_()) <= 64.0;
    }

    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) list.clear();
    }
}
