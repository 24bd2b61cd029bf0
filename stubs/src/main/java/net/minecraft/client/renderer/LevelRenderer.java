/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

public class LevelRenderer {
    /** getLightColor: the stand-in's worlds have no light engine, so every place is fully lit. */
    public static int m_109541_(BlockGetter level, BlockPos pos) {
        return LightTexture.m_109885_(15, 15);
    }
}
