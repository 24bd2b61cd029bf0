/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;

/** The server opened a menu for the player: its id, type, title and the menu type's extra data. */
public record ClientboundOpenScreenPacket(int containerId, ResourceLocation type, String title, byte[] extra)
        implements Packet<ClientGamePacketListener> {

    public static ClientboundOpenScreenPacket read(FriendlyByteBuf buffer) {
        int id = buffer.readInt();
        ResourceLocation type = new ResourceLocation(buffer.readUtf());
        String title = buffer.readUtf();
        byte[] extra = new byte[buffer.readInt()];
        buffer.readBytes(extra);
        return new ClientboundOpenScreenPacket(id, type, title, extra);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(containerId);
        buffer.writeUtf(type.toString()).writeUtf(title);
        buffer.writeInt(extra.length);
        buffer.writeBytes(extra);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.openScreen(this);
    }
}
