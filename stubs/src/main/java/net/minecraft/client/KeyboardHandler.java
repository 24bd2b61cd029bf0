/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client;

public class KeyboardHandler {
    /** The system clipboard's text, kept here: there is no window. */
    public String clipboard = "";

    public void m_90911_(String text) {
        clipboard = text;
    }
}
