/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.resources.model;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.renderer.block.model.ItemOverrides;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

/** The baked models and texture atlases of the last resource load; an unknown model gives the (empty) missing model. */
public class ModelManager {
    private final Map<ResourceLocation, BakedModel> models = new HashMap<>();
    private final Map<ResourceLocation, TextureAtlas> atlases = new HashMap<>();
    private BakedModel missing;

    public ModelManager() {
        load(Map.of(), List.of(new TextureAtlas(TextureAtlas.f_118259_)));
    }

    /** Reads, stitches and bakes every item model ({@code ns:item/...}) and the extra models (ModelEvent.RegisterAdditional). */
    public void reload(ResourceManager assets, Set<ResourceLocation> extraModels) {
        ModelBakery bakery = new ModelBakery(assets);
        Set<ResourceLocation> ids = bakery.itemModels();
        ids.addAll(extraModels);
        load(bakery.bake(ids), List.of(bakery.atlas()));
    }

    /** Replaces the models (by model id, items as ns:item/path) and atlases with newly baked ones. */
    public void load(Map<ResourceLocation, BakedModel> baked, List<TextureAtlas> stitched) {
        models.clear();
        models.putAll(baked);
        atlases.clear();
        for (TextureAtlas atlas : stitched) atlases.put(atlas.location(), atlas);
        missing = new SimpleBakedModel(List.of(), Map.of(),
                atlases.get(TextureAtlas.f_118259_).m_118316_(MissingTextureAtlasSprite.m_118071_()), false, ItemOverrides.EMPTY);
    }

    public BakedModel getModel(ResourceLocation id) {
        return models.getOrDefault(id, missing);
    }

    /** getAtlas */
    public TextureAtlas m_119428_(ResourceLocation atlas) {
        return atlases.get(atlas);
    }
}
