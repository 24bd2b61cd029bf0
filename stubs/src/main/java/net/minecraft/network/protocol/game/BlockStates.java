/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/** How a block state is written in a packet: the block's id, then the state's place among its states. */
final class BlockStates {
    private BlockStates() {}

    static void write(FriendlyByteBuf buffer, BlockState state) {
        buffer.writeUtf(BuiltInRegistries.BLOCK.m_7981_(state.m_60734_()).toString());
        buffer.writeShort(state.m_60734_().states().indexOf(state));
    }

    static BlockState read(FriendlyByteBuf buffer) {
        Block block = BuiltInRegistries.BLOCK.m_7745_(new ResourceLocation(buffer.readUtf()));
        return block.states().get(buffer.readShort());
    }
}
