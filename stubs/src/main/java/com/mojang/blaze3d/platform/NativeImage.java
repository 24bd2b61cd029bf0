/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Path;

import javax.imageio.ImageIO;

/** An RGBA image in memory; pixels are kept as ABGR ints (red in the low byte), as the game reads them. */
public class NativeImage implements java.lang.AutoCloseable {
    private final int width, height;
    private final int[] pixels;

    public NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
        this.pixels = new int[width * height];
    }

    /** read: a PNG (or any image ImageIO reads) */
    public static NativeImage read(java.io.InputStream in) throws IOException {
        BufferedImage png = ImageIO.read(in);
        if (png == null) throw new IOException("Not an image");
        NativeImage image = new NativeImage(png.getWidth(), png.getHeight());
        for (int y = 0; y < image.height; y++) {
            for (int x = 0; x < image.width; x++) {
                int argb = png.getRGB(x, y);
                image.pixels[y * image.width + x] = argb & 0xFF00FF00 | (argb >> 16 & 0xFF) | (argb & 0xFF) << 16;
            }
        }
        return image;
    }

    /** Writes a PNG. */
    public void writeToFile(Path file) throws IOException {
        BufferedImage out = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int abgr = pixels[y * width + x];
                out.setRGB(x, y, abgr & 0xFF00FF00 | (abgr >> 16 & 0xFF) | (abgr & 0xFF) << 16);
            }
        }
        ImageIO.write(out, "png", file.toFile());
    }

    public int getWidth() { return width; }

    public int getHeight() { return height; }

    /** getPixelRGBA: the pixel as ABGR */
    public int m_84985_(int x, int y) { return pixels[y * width + x]; }

    /** setPixelRGBA: the pixel as ABGR (used by the missing texture) */
    public void setPixelRGBA(int x, int y, int abgr) { pixels[y * width + x] = abgr; }

    @Override
    public void close() {}
}
