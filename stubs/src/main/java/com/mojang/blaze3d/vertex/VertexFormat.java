/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    private final int size;

    public VertexFormat(int size) { this.size = size; }

    /** getVertexSize, in bytes */
    public int m_86020_() { return size; }
}
