/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer.block.model;

/** A baked face: 4 vertices of 8 ints each (DefaultVertexFormat.BLOCK: x, y, z as float bits, colour, u, v as float bits, light, normal). */
public class BakedQuad {
    private final int[] vertices;

    public BakedQuad(int[] vertices) {
        this.vertices = vertices;
    }

    /** getVertices */
    public int[] m_111303_() {
        return vertices;
    }
}
