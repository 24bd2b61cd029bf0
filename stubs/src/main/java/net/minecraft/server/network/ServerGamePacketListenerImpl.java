/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.server.network;

import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundPlayerPositionPacket;
import net.minecraft.network.protocol.game.ServerGamePacketListener;
import net.minecraft.server.level.ServerPlayer;

/** The server end of a player's connection. */
public class ServerGamePacketListenerImpl implements ServerGamePacketListener {
    private final ServerPlayer player;
    /** Set when the player joins; a player with no client behind it drops what it is sent. */
    public Connection connection = new Connection(false);

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    @Override
    public ServerPlayer player() {
        return player;
    }

    public void send(Packet<ClientGamePacketListener> packet) {
        connection.sendToClient(packet);
    }

    /** teleport: the client's player follows */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.setPos(x, y, z);
        player.setRot(yRot, xRot);
        send(new ClientboundPlayerPositionPacket(x, y, z, yRot, xRot));
    }
}
