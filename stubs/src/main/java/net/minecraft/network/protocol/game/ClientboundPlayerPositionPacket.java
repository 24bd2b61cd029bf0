/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;

/** The server moved the player. */
public record ClientboundPlayerPositionPacket(double x, double y, double z, float yRot, float xRot)
        implements Packet<ClientGamePacketListener> {

    public static ClientboundPlayerPositionPacket read(FriendlyByteBuf buffer) {
        return new ClientboundPlayerPositionPacket(buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                buffer.readFloat(), buffer.readFloat());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        // Only position and rotation are written here, while Minecraft's packet also carries
        // relative-movement flags and a teleport id that the client must confirm.
        buffer.writeDouble(x).writeDouble(y).writeDouble(z).writeFloat(yRot).writeFloat(xRot);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        Player player = listener.player();
        if (player == null) return;
        player.setPos(x, y, z);
        player.setRot(yRot, xRot);
    }
}
