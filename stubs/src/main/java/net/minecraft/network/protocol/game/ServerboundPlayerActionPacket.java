/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayerGameMode;

/** The player finished breaking the block at that position (the only action the stand-in sends). */
public record ServerboundPlayerActionPacket(BlockPos pos) implements Packet<ServerGamePacketListener> {

    public static ServerboundPlayerActionPacket read(FriendlyByteBuf buffer) {
        return new ServerboundPlayerActionPacket(buffer.m_130135_());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos);
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        ServerPlayerGameMode.destroyBlock(listener.player(), pos);
    }
}
