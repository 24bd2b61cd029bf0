/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class ItemUtils {
    /**
     * createFilledResult: uses one of the held stack for the filled one. In creative the held stack
     * stays and the filled item is added unless the inventory has it; otherwise the held stack
     * shrinks and the filled item replaces it when it emptied, else goes to the inventory or drops.
     */
    public static ItemStack m_41813_(ItemStack held, Player player, ItemStack filled) {
        Inventory inventory = player.m_150109_();
        if (player.m_150110_().f_35937_) {
            boolean has = false;
            for (int i = 0; i < inventory.m_6643_() && !has; i++) {
                has = ItemStack.m_150942_(inventory.m_8020_(i), filled) && !filled.m_41619_();
            }
            if (!has) inventory.m_36054_(filled);
            return held;
        }
        held.m_41774_(1);
        if (held.m_41619_()) return filled;
        if (!inventory.m_36054_(filled)) player.m_36176_(filled, false);
        return held;
    }
}
