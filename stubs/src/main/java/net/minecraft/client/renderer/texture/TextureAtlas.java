/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.texture;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;

/** Sprites stitched into one texture; an unknown name gives the missing sprite. */
public class TextureAtlas {
    public static final ResourceLocation f_118259_ = new ResourceLocation("textures/atlas/blocks.png");
    private final ResourceLocation location;
    private final Map<ResourceLocation, TextureAtlasSprite> sprites = new HashMap<>();
    private TextureAtlasSprite missing;

    public TextureAtlas(ResourceLocation location) {
        this.location = location;
        stitch(List.of());
    }

    public ResourceLocation location() {
        return location;
    }

    /** Lays the sprites (and the missing one) out in rows, tallest first, in a power-of-two square or wider rectangle. */
    public void stitch(List<SpriteContents> contents) {
        List<SpriteContents> all = new ArrayList<>(contents);
        all.add(MissingTextureAtlasSprite.create());
        all.sort(Comparator.comparingInt(SpriteContents::m_245330_).reversed());
        long area = 0;
        int widest = 0;
        for (SpriteContents c : all) {
            area += (long) c.m_246492_() * c.m_245330_();
            widest = Math.max(widest, c.m_246492_());
        }
        // Sprites are laid out in plain rows here, so a sprite's place and uv, and the atlas size,
        // can differ from what Minecraft's stitcher gives.
        int width = Integer.highestOneBit(Math.max(widest, (int) Math.ceil(Math.sqrt(area))) * 2 - 1);
        int[][] places = new int[all.size()][];
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < all.size(); i++) {
            SpriteContents c = all.get(i);
            if (x + c.m_246492_() > width) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            places[i] = new int[]{x, y};
            x += c.m_246492_();
            rowHeight = Math.max(rowHeight, c.m_245330_());
        }
        int height = Integer.highestOneBit((y + rowHeight) * 2 - 1);
        sprites.clear();
        for (int i = 0; i < all.size(); i++) {
            TextureAtlasSprite sprite = new TextureAtlasSprite(all.get(i), width, height, places[i][0], places[i][1]);
            sprites.put(all.get(i).m_246162_(), sprite);
        }
        missing = sprites.get(MissingTextureAtlasSprite.m_118071_());
    }

    /** getSprite */
    public TextureAtlasSprite m_118316_(ResourceLocation name) {
        return sprites.getOrDefault(name, missing);
    }
}
