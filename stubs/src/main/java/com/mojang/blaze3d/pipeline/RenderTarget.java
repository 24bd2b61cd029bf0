/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.blaze3d.pipeline;

/** A framebuffer, reduced to its size (nothing is drawn). */
public class RenderTarget {
    public final int width, height;

    public RenderTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
