/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

/** Where the client's player is, how it looks, whether it sneaks, and its selected hotbar place. */
public record ServerboundMovePlayerPacket(double x, double y, double z, float yRot, float xRot, boolean sneaking, int selected)
        implements Packet<ServerGamePacketListener> {

    public static ServerboundMovePlayerPacket read(FriendlyByteBuf buffer) {
        return new ServerboundMovePlayerPacket(buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                buffer.readFloat(), buffer.readFloat(), buffer.readBoolean(), buffer.readByte());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(yRot).writeFloat(xRot);
        buffer.writeBoolean(sneaking).writeByte(selected);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        ServerPlayer player = listener.player();
        player.setPos(x, y, z);
        player.setRot(yRot, xRot);
        player.m_20260_(sneaking);
        player.m_150109_().f_35977_ = selected;
        player.clientSelected = selected;
    }
}
