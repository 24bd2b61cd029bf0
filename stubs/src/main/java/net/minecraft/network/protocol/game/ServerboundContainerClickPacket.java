/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;

/** The player clicked a slot of its open menu; the server does the same click, then sends the menu back whole. */
public record ServerboundContainerClickPacket(int containerId, int slot, int button, ClickType type)
        implements Packet<ServerGamePacketListener> {

    public static ServerboundContainerClickPacket read(FriendlyByteBuf buffer) {
        return new ServerboundContainerClickPacket(buffer.readInt(), buffer.readInt(), buffer.readByte(),
                ClickType.values()[buffer.readByte()]);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(containerId).writeInt(slot);
        buffer.writeByte(button).writeByte(type.ordinal());
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        ServerPlayer player = listener.player();
        AbstractContainerMenu menu = player.f_36096_;
        if (menu == null || menu.containerId != containerId || !menu.m_6875_(player)) return;
        menu.clicked(slot, button, type, player);
        // What the client guessed may differ from what the server did: the menu and inventory are sent again.
        if (player.m_20194_() instanceof IntegratedServer server) server.resendContainers(player);
    }
}
