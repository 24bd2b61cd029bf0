/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.state.BlockState;

/** A block changed on the server. */
public record ClientboundBlockUpdatePacket(BlockPos pos, BlockState state) implements Packet<ClientGamePacketListener> {

    public static ClientboundBlockUpdatePacket read(FriendlyByteBuf buffer) {
        return new ClientboundBlockUpdatePacket(buffer.m_130135_(), BlockStates.read(buffer));
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        BlockStates.write(buffer.writeBlockPos(pos), state);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.level().m_7731_(pos, state, 19);
    }
}
