/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.multiplayer;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.BlockHitResult;

/** The player's clicks; each goes client side first, then to the server, through the launcher's {@link Clicks}. */
public class MultiPlayerGameMode {
    public interface Clicks {
        InteractionResult useItemOn(LocalPlayer player, InteractionHand hand, BlockHitResult hit);

        InteractionResult useItem(Player player, InteractionHand hand);
    }

    private final Clicks clicks;

    public MultiPlayerGameMode(Clicks clicks) {
        this.clicks = clicks;
    }

    /** useItemOn: a right click on a block */
    public InteractionResult m_233732_(LocalPlayer player, InteractionHand hand, BlockHitResult hit) {
        return clicks.useItemOn(player, hand, hit);
    }

    /** A click on a slot of the open menu: done on the client's menu, then sent to the server, which does it too. */
    public void handleInventoryMouseClick(int containerId, int slot, int button, net.minecraft.world.inventory.ClickType type,
                                          Player player) {
        net.minecraft.world.inventory.AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.containerId != containerId) return;
        menu.clicked(slot, button, type, player);
        net.minecraft.client.Minecraft.m_91087_().connection.send(
                new net.minecraft.network.protocol.game.ServerboundContainerClickPacket(containerId, slot, button, type));
    }

    /** useItem: a right click in the air */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        return clicks.useItem(player, hand);
    }
}
