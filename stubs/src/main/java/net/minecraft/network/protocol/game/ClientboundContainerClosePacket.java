/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** The server closed the player's menu (it is no longer valid): the client closes it and its screen. */
public record ClientboundContainerClosePacket(int containerId) implements Packet<ClientGamePacketListener> {

    public static ClientboundContainerClosePacket read(FriendlyByteBuf buffer) {
        return new ClientboundContainerClosePacket(buffer.readInt());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(containerId);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        if (listener.player() instanceof LocalPlayer player && player.f_36096_ != null
                && player.f_36096_.containerId == containerId) player.clientSideCloseContainer();
    }
}
