/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.resources.model;

import java.util.List;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

public interface BakedModel {
    /** getQuads (Forge): the faces on this side, or those on no side for null */
    List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType);

    /** getParticleIcon */
    TextureAtlasSprite m_6160_();

    default TextureAtlasSprite getParticleIcon(ModelData data) {
        return m_6160_();
    }

    /** Whether the item is drawn by its own renderer (a "builtin/entity" model). */
    boolean isCustomRenderer();

    ItemOverrides getOverrides();
}
