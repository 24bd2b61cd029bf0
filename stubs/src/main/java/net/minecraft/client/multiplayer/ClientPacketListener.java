/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.multiplayer;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.Connection;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.network.protocol.game.ClientboundOpenScreenPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.network.IContainerFactory;

/** The client end of the connection: it applies what the server sends to the client's world. */
public class ClientPacketListener implements ClientGamePacketListener {
    private final Minecraft minecraft;
    public final Connection connection;

    public ClientPacketListener(Minecraft minecraft, Connection connection) {
        this.minecraft = minecraft;
        this.connection = connection;
    }

    public void send(Packet<ServerGamePacketListener> packet) {
        connection.sendToServer(packet);
    }

    @Override
    public void chat(String text) {
        minecraft.chat.add(text);
    }

    @Override
    public Level level() {
        return minecraft.f_91073_;
    }

    @Override
    public Player player() {
        return minecraft.f_91074_;
    }

    @Override
    public void handleBlockEntityData(ClientboundBlockEntityDataPacket packet) {
        // Minecraft first hands this packet to the client thread
        // (PacketUtils.ensureRunningOnSameThread), but this stub handles it at once on the
        // caller's thread.
        BlockEntity be = level().m_7702_(packet.getPos());
        if (be != null && be.m_58903_() == packet.getType()) be.onDataPacket(connection, packet);
    }

    /** The menu is made from its type (with the extra data for Forge's menu types), then its screen opens. */
    @Override
    public void openScreen(ClientboundOpenScreenPacket packet) {
        MenuType<?> type = BuiltInRegistries.MENU.m_7745_(packet.type());
        // Forge sends a menu type's extra data in its own open-container message, not in the
        // vanilla open-screen packet, but this stub reads it from this packet's extra bytes.
        AbstractContainerMenu menu = type.constructor() instanceof IContainerFactory<?> factory
                ? factory.create(packet.containerId(), player().m_150109_(), new FriendlyByteBuf(Unpooled.wrappedBuffer(packet.extra())))
                : type.create(packet.containerId(), player().m_150109_());
        player().f_36096_ = menu;
        minecraft.m_91152_(MenuScreens.create(type, menu, player().m_150109_(), Component.m_237113_(packet.title())));
    }
}
