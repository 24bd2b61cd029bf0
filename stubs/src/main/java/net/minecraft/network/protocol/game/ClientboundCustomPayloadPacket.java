/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkRegistry;

/** A message of a mod channel, from the server. */
public record ClientboundCustomPayloadPacket(ResourceLocation channel, byte[] data) implements Packet<ClientGamePacketListener> {

    public static ClientboundCustomPayloadPacket read(FriendlyByteBuf buffer) {
        ResourceLocation channel = new ResourceLocation(buffer.readUtf());
        byte[] data = new byte[buffer.readInt()];
        buffer.readBytes(data);
        return new ClientboundCustomPayloadPacket(channel, data);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(channel.toString()).writeInt(data.length);
        buffer.writeBytes(data);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        // Goes straight to the mod channel, whereas the game's packet calls the listener's
        // custom-payload handler.
        NetworkRegistry.channel(channel).receive(data, new NetworkEvent.Context(null));
    }
}
