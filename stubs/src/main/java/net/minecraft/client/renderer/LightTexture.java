/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer;

/** Packed light: block light (0..15) in bits 4..7, sky light in bits 20..23. */
public class LightTexture {
    /** pack */
    public static int m_109885_(int block, int sky) {
        return block << 4 | sky << 20;
    }

    /** block */
    public static int m_109883_(int packed) {
        return packed >> 4 & 0xFFFF;
    }

    /** sky */
    public static int m_109894_(int packed) {
        return packed >> 20 & 0xFFFF;
    }
}
