/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** A menu: its slots and the integers copied to the client. */
public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private final List<ContainerData> dataSlots = new ArrayList<>();
    private final MenuType<?> menuType;
    public final int containerId;
    /** The stack the player holds on the mouse cursor. */
    private ItemStack carried = ItemStack.f_41583_;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() {
        return menuType;
    }

    /** The integers of the data slots, in order (what the client's copy of the menu shows). */
    public int[] dataValues() {
        return dataSlots.stream().flatMapToInt(d -> java.util.stream.IntStream.range(0, d.getCount()).map(d::m_6413_)).toArray();
    }

    public void setDataValues(int[] values) {
        int i = 0;
        for (ContainerData d : dataSlots) {
            for (int k = 0; k < d.getCount() && i < values.length; k++) d.set(k, values[i++]);
        }
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        slot.index = f_38839_.size();
        f_38839_.add(slot);
        return slot;
    }

    /** addDataSlots */
    protected void m_38884_(ContainerData data) {
        dataSlots.add(data);
    }

    /** getSlot */
    public Slot m_38853_(int index) {
        return f_38839_.get(index);
    }

    /** quickMoveStack: shift-click on a slot; returns what was there before the move, or EMPTY. */
    public abstract ItemStack m_7648_(Player player, int index);

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** The menu closes for this player: the stack on the cursor goes back to the inventory (dropped if it does not fit). */
    public void removed(Player player) {
        if (carried.m_41619_()) return;
        player.m_150109_().m_150079_(carried);
        carried = ItemStack.f_41583_;
    }

    public ItemStack getCarried() {
        return carried;
    }

    public void setCarried(ItemStack stack) {
        carried = stack;
    }

    /**
     * A click on a slot, the same on each side. PICKUP (button 0 the whole stack, 1 one item or half): with an empty
     * cursor it takes from the slot; otherwise it puts into the slot (merging with the same item), swaps with it, or,
     * when the slot takes nothing, takes the same item onto the cursor. QUICK_MOVE repeats quickMoveStack while it
     * moves the same item out of that slot.
     */
    public void clicked(int index, int button, ClickType type, Player player) {
        if (index < 0 || index >= f_38839_.size()) return;
        Slot slot = f_38839_.get(index);
        if (type == ClickType.QUICK_MOVE) {
            for (ItemStack moved = m_7648_(player, index);
                 !moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_(); moved = m_7648_(player, index)) {
            }
            return;
        }
        ItemStack there = slot.m_7993_();
        if (carried.m_41619_()) {
            if (there.m_41619_() || !slot.mayPickup(player)) return;
            carried = slot.remove(button == 0 ? there.m_41613_() : (there.m_41613_() + 1) / 2);
        } else if (slot.m_5857_(carried)) {
            if (there.m_41619_() || ItemStack.m_150942_(there, carried)) {
                int n = Math.min(button == 0 ? carried.m_41613_() : 1, slot.getMaxStackSize(carried) - there.m_41613_());
                if (n > 0) {
                    slot.m_5852_(carried.m_255036_(there.m_41613_() + n));
                    carried.m_41774_(n);
                }
            } else if (carried.m_41613_() <= slot.getMaxStackSize(carried) && slot.mayPickup(player)) {
                ItemStack held = carried;
                carried = there.m_41777_();
                slot.m_5852_(held);
            }
        } else if (ItemStack.m_150942_(there, carried) && slot.mayPickup(player)) {
            int n = Math.min(there.m_41613_(), carried.m_41741_() - carried.m_41613_());
            if (n > 0) carried.m_41769_(slot.remove(n).m_41613_());
        }
        if (carried.m_41619_()) carried = ItemStack.f_41583_;
    }

    /**
     * moveItemStackTo: moves the stack into slots start..end-1 (backwards when reverse), first
     * merging with equal stacks, then into the first empty slot that accepts it. True if any moved.
     */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41741_() > 1) {
            for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
                Slot slot = f_38839_.get(i);
                ItemStack there = slot.m_7993_();
                if (there.m_41619_() || !ItemStack.m_150942_(stack, there)) continue;
                int max = slot.getMaxStackSize(there);
                int room = max - there.m_41613_();
                if (room <= 0) continue;
                int n = Math.min(room, stack.m_41613_());
                stack.m_41774_(n);
                there.m_41769_(n);
                slot.m_6654_();
                moved = true;
            }
        }
        for (int i = reverse ? end - 1 : start; !stack.m_41619_() && (reverse ? i >= start : i < end); i += reverse ? -1 : 1) {
            Slot slot = f_38839_.get(i);
            if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                slot.m_5852_(stack.m_41620_(slot.getMaxStackSize(stack)));
                moved = true;
                break;
            }
        }
        return moved;
    }
}
