/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.blockentity;

import net.minecraft.client.renderer.block.BlockRenderDispatcher;

public interface BlockEntityRendererProvider<T extends net.minecraft.world.level.block.entity.BlockEntity> {
    BlockEntityRenderer<T> create(Context context);

    /**
     * Minecraft's context also gives the entity models, the font and the item and entity
     * renderers, but this stub holds only the block render dispatcher.
     */
    public static class Context {
        private final BlockRenderDispatcher blockRenderDispatcher;

        public Context(BlockRenderDispatcher blockRenderDispatcher) {
            this.blockRenderDispatcher = blockRenderDispatcher;
        }

        /** getBlockRenderDispatcher */
        public BlockRenderDispatcher m_173584_() {
            return blockRenderDispatcher;
        }
    }
}
