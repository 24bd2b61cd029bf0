/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** The player closed the screen of a menu. */
public record ServerboundContainerClosePacket(int containerId) implements Packet<ServerGamePacketListener> {

    public static ServerboundContainerClosePacket read(FriendlyByteBuf buffer) {
        return new ServerboundContainerClosePacket(buffer.readInt());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(containerId);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        ServerPlayer player = listener.player();
        if (player.f_36096_ != null && player.f_36096_.containerId == containerId) player.closeContainer();
    }
}
