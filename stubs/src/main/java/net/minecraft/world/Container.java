/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** removeItem */
    ItemStack m_7407_(int slot, int count);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** The most a slot of this container holds. */
    default int getMaxStackSize() {
        return 64;
    }

    /** setChanged */
    void m_6596_();

    /** stillValid */
    boolean m_6542_(Player player);

    /** clearContent */
    void m_6211_();

    /** startOpen */
    default void m_5856_(Player player) {
    }

    /** stopOpen */
    default void m_5785_(Player player) {
    }

    /** stillValidBlockEntity: the block entity is still in its level and the player within 8 blocks of it. */
    static boolean m_272074_(BlockEntity blockEntity, Player player) {
        var level = blockEntity.m_58904_();
        var pos = blockEntity.m_58899_();
        return level != null && level.m_7702_(pos) == blockEntity && player.m_20238_(pos.m_252807_()) <= 64.0;
    }
}
