/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world;

public interface MenuProvider {
    /** getDisplayName */
    net.minecraft.network.chat.Component m_5446_();

    /** createMenu */
    net.minecraft.world.inventory.AbstractContainerMenu m_7208_(int id, net.minecraft.world.entity.player.Inventory inventory,
            net.minecraft.world.entity.player.Player player);
}
