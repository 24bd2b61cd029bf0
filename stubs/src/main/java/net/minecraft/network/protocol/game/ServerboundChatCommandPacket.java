/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** A command the player typed (without its slash). */
public record ServerboundChatCommandPacket(String command) implements Packet<ServerGamePacketListener> {

    public static ServerboundChatCommandPacket read(FriendlyByteBuf buffer) {
        return new ServerboundChatCommandPacket(buffer.readUtf());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(command);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        listener.player().m_20194_().runCommand(listener.player(), command);
    }
}
