/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.network;

import java.util.OptionalInt;

import io.netty.buffer.Unpooled;
import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class NetworkHooks {

    /** Opens the menu's screen on the client; the lead wires it (client menu from the type's IContainerFactory). */
    @FunctionalInterface
    public interface ScreenOpener {
        void open(ServerPlayer player, AbstractContainerMenu menu, Component title, byte[] data);
    }

    public static ScreenOpener screenOpener = (player, menu, title, data) -> { };

    /** Opens the provider's menu on the server, then its screen on the client with the position as extra data. */
    public static void openScreen(ServerPlayer player, MenuProvider provider, BlockPos pos) {
        OptionalInt id = player.m_5893_(provider);
        if (id.isEmpty()) return;
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        buf.writeBlockPos(pos);
        byte[] data = new byte[buf.readableBytes()];
        buf.readBytes(data);
        screenOpener.open(player, player.f_36096_, provider.m_5446_(), data);
    }
}
