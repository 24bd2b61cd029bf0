/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.resources.ResourceLocation;

/** The sprite shown for a texture that does not exist: 16x16 magenta and black squares. */
public class MissingTextureAtlasSprite {
    private static final ResourceLocation LOCATION = new ResourceLocation("missingno");

    /** getLocation */
    public static ResourceLocation m_118071_() {
        return LOCATION;
    }

    public static SpriteContents create() {
        NativeImage image = new NativeImage(16, 16);
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++) image.setPixelRGBA(x, y, (x < 8) ^ (y < 8) ? 0xFFF800F8 : 0xFF000000);
        return new SpriteContents(LOCATION, image);
    }
}
