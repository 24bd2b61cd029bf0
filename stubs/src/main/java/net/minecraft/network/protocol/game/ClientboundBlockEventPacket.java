/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/** A block event the server's block handled, replayed by the client's. */
public record ClientboundBlockEventPacket(BlockPos pos, Block block, int id, int param) implements Packet<ClientGamePacketListener> {

    public static ClientboundBlockEventPacket read(FriendlyByteBuf buffer) {
        return new ClientboundBlockEventPacket(buffer.m_130135_(),
                BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(buffer.readUtf())), buffer.readInt(), buffer.readInt());
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeBlockPos(pos).writeUtf(BuiltInRegistries.BLOCK.m_7981_(block).toString());
        buffer.writeInt(id);
        buffer.writeInt(param);
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        listener.level().m_7696_(pos, block, id, param);
    }
}
