/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;

/** The GUI drawing calls; nothing is drawn, the texts and filled rectangles are kept in order. */
public class GuiGraphics {
    public final java.util.List<String> texts = new java.util.ArrayList<>();
    /** The filled rectangles, in order: x1, y1, x2, y2, colour. */
    public final java.util.List<int[]> fills = new java.util.ArrayList<>();

    /** fill: a rectangle of ARGB colour */
    public void m_280509_(int x1, int y1, int x2, int y2, int color) {
        fills.add(new int[]{x1, y1, x2, y2, color});
    }

    /** drawCenteredString */
    public void m_280653_(Font font, Component text, int centerX, int y, int color) {
        texts.add(text.getString());
    }

    /** drawString: returns the x after the text */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        texts.add(text);
        return x + font.m_92895_(text);
    }

    /** renderTooltip */
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) {
        texts.add(text.getString());
    }
}
