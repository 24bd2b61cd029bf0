/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;

/** What a right click does, the same on each side: the client predicts with it, the server decides with it. */
public final class ServerPlayerGameMode {
    private ServerPlayerGameMode() {}

    /**
     * A right click on a block: the block's use first, skipped when the player sneaks holding an item; then, if the
     * block did nothing, the held item's useOn. In creative the stack keeps its count.
     */
    public static InteractionResult useItemOn(Player player, Level level, InteractionHand hand, BlockHitResult hit) {
        BlockPos pos = hit.m_82425_();
        BlockState state = level.m_8055_(pos);
        ItemStack stack = player.m_21120_(hand);
        boolean holding = !player.m_21205_().m_41619_() || !player.m_21206_().m_41619_();
        if (!(player.m_36341_() && holding)) {
            InteractionResult result = state.m_60734_().m_6227_(state, level, pos, player, hand, hit);
            if (result.consumesAction()) return result;
        }
        if (stack.m_41619_()) return InteractionResult.PASS;
        int count = stack.m_41613_();
        InteractionResult result = stack.m_41720_().m_6225_(new UseOnContext(player, hand, hit));
        if (player.m_150110_().f_35937_) stack.m_41764_(count);
        return result;
    }

    /**
     * destroyBlock: the player broke the block: its playerWillDestroy, then its removal, with its loot out of creative,
     * and only with the correct tool in hand for a block that requires one.
     */
    public static boolean destroyBlock(Player player, BlockPos pos) {
        Level level = player.m_9236_();
        BlockState state = level.m_8055_(pos);
        if (state.isAir()) return false;
        state.m_60734_().m_5707_(level, pos, state, player);
        boolean harvested = !state.m_60734_().requiresCorrectToolForDrops() || player.m_21205_().m_41720_().isCorrectToolForDrops(state);
        return level.m_46953_(pos, !player.m_7500_() && harvested, player);
    }

    /** A right click with the item of a hand, after Forge's RightClickItem (which may take the click). */
    public static InteractionResult useItem(Player player, Level level, InteractionHand hand) {
        PlayerInteractEvent.RightClickItem event = new PlayerInteractEvent.RightClickItem(player, hand);
        if (MinecraftForge.EVENT_BUS.post(event)) return event.getCancellationResult();
        ItemStack stack = player.m_21120_(hand);
        if (stack.m_41619_()) return InteractionResult.PASS;
        InteractionResultHolder<ItemStack> result = stack.m_41720_().m_7203_(level, player, hand);
        if (result.getObject() != stack) player.m_21008_(hand, result.getObject());
        return result.getResult();
    }
}
