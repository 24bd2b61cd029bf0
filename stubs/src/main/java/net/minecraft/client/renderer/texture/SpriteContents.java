/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import net.minecraft.resources.ResourceLocation;

/** A sprite's picture before stitching: its name and image. */
public class SpriteContents {
    private final ResourceLocation name;
    private final NativeImage image;

    public SpriteContents(ResourceLocation name, NativeImage image) {
        this.name = name;
        this.image = image;
    }

    /** name */
    public ResourceLocation m_246162_() {
        return name;
    }

    /** width */
    public int m_246492_() {
        return image.getWidth();
    }

    /** height */
    public int m_245330_() {
        return image.getHeight();
    }

    public NativeImage getOriginalImage() {
        return image;
    }
}
