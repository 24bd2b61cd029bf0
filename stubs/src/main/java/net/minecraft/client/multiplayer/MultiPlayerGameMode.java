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

    /** useItem: a right click in the air */
    public InteractionResult m_233721_(Player player, InteractionHand hand) {
        return clicks.useItem(player, hand);
    }
}
