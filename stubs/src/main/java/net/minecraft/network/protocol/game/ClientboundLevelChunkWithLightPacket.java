/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The world a joining client receives: every block, then each block entity's update tag. */
public record ClientboundLevelChunkWithLightPacket(Map<BlockPos, BlockState> blocks, Map<BlockPos, CompoundTag> tags)
        implements Packet<ClientGamePacketListener> {

    /**
     * Unlike the game's packet, which holds one chunk's sections, heightmaps, block entities and
     * light data, this one holds every block state and block entity tag of the whole level and has
     * no light data.
     */
    public static ClientboundLevelChunkWithLightPacket of(Level level) {
        Map<BlockPos, CompoundTag> tags = new LinkedHashMap<>();
        for (BlockEntity be : level.blockEntities()) tags.put(be.m_58899_(), be.m_5995_());
        return new ClientboundLevelChunkWithLightPacket(level.blockStates(), tags);
    }

    public static ClientboundLevelChunkWithLightPacket read(FriendlyByteBuf buffer) {
        Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
        for (int n = buffer.readInt(); n > 0; n--) blocks.put(buffer.m_130135_(), BlockStates.read(buffer));
        Map<BlockPos, CompoundTag> tags = new LinkedHashMap<>();
        for (int n = buffer.readInt(); n > 0; n--) tags.put(buffer.m_130135_(), buffer.readNbt());
        return new ClientboundLevelChunkWithLightPacket(blocks, tags);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeInt(blocks.size());
        blocks.forEach((pos, state) -> BlockStates.write(buffer.writeBlockPos(pos), state));
        buffer.writeInt(tags.size());
        tags.forEach((pos, tag) -> buffer.writeBlockPos(pos).writeNbt(tag));
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        Level level = listener.level();
        blocks.forEach((pos, state) -> level.m_7731_(pos, state, 16));
        tags.forEach((pos, tag) -> {
            BlockEntity be = level.m_7702_(pos);
            if (be != null) be.handleUpdateTag(tag);
        });
    }
}
