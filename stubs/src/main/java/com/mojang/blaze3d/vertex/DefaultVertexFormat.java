/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.blaze3d.vertex;

public class DefaultVertexFormat {
    /** BLOCK: position (3 floats), colour (4 bytes), uv (2 floats), light (2 shorts), normal (3 bytes + padding) = 8 ints. */
    public static final VertexFormat f_85811_ = new VertexFormat(32);
}
