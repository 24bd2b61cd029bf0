/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.resources.model;

import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.model.data.ModelData;

/** A baked model: its quads by side, particle sprite and item overrides. */
public class SimpleBakedModel implements BakedModel {
    private final List<BakedQuad> unculled;
    private final Map<Direction, List<BakedQuad>> culled;
    private final TextureAtlasSprite particle;
    private final boolean customRenderer;
    private final ItemOverrides overrides;

    public SimpleBakedModel(List<BakedQuad> unculled, Map<Direction, List<BakedQuad>> culled, TextureAtlasSprite particle,
                            boolean customRenderer, ItemOverrides overrides) {
        this.unculled = unculled;
        this.culled = culled;
        this.particle = particle;
        this.customRenderer = customRenderer;
        this.overrides = overrides;
    }

    @Override
    public List<BakedQuad> getQuads(BlockState state, Direction side, RandomSource random, ModelData data, RenderType renderType) {
        // A side absent from the map gives an empty list here, where Minecraft's plain map lookup
        // gives null.
        return side == null ? unculled : culled.getOrDefault(side, List.of());
    }

    @Override
    public TextureAtlasSprite m_6160_() {
        return particle;
    }

    /**
     * Minecraft's SimpleBakedModel always answers false here, while this stub returns the flag
     * given to its constructor.
     */
    @Override
    public boolean isCustomRenderer() {
        return customRenderer;
    }

    @Override
    public ItemOverrides getOverrides() {
        return overrides;
    }
}
