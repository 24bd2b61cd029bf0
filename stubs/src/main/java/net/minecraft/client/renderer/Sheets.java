/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer;

import net.minecraft.client.renderer.texture.TextureAtlas;

public class Sheets {
    /** cutoutBlockSheet: entity cutout on the block atlas */
    public static RenderType m_110790_() {
        return RenderType.m_110452_(TextureAtlas.f_118259_);
    }
}
