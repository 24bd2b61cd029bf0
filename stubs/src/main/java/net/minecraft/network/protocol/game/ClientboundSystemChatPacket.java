/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;

/** A message for the player's chat, as text. */
public record ClientboundSystemChatPacket(String text) implements Packet<ClientGamePacketListener> {

    public static ClientboundSystemChatPacket read(FriendlyByteBuf buffer) {
        return new ClientboundSystemChatPacket(buffer.readUtf());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(text);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.chat(text);
    }
}
