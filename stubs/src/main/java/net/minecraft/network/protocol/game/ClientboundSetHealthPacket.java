/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;

/** The player's health and hunger, sent to its client when they change. */
public record ClientboundSetHealthPacket(float health, int food, float saturation) implements Packet<ClientGamePacketListener> {

    public static ClientboundSetHealthPacket read(FriendlyByteBuf buffer) {
        return new ClientboundSetHealthPacket(buffer.readFloat(), buffer.readInt(), buffer.readFloat());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeFloat(health);
        buffer.writeInt(food);
        buffer.writeFloat(saturation);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        Player player = listener.player();
        if (player == null) return;
        player.m_21153_(health);
        player.m_36324_().m_38705_(food);
        player.m_36324_().m_38717_(saturation);
    }
}
