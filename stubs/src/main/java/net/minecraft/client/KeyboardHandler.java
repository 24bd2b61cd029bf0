/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client;

public class KeyboardHandler {
    /** The keys held down on the keyboard, as GLFW key codes (what Screen.hasShiftDown reads). */
    public final java.util.Set<Integer> keysDown = new java.util.HashSet<>();
    /** The system clipboard's text, kept here: there is no window. */
    public String clipboard = "";

    public void m_90911_(String text) {
        clipboard = text;
    }

    /** keyPress: a key pressed (action 1; 0 releases it) goes to the open screen; with none, each mapping bound to it counts a click. */
    public void m_90893_(long window, int key, int scancode, int action, int modifiers) {
        if (action == 1) keysDown.add(key);
        else if (action == 0) keysDown.remove(key);
        if (action != 1) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91080_ != null) minecraft.f_91080_.m_7933_(key, scancode, modifiers);
        else KeyMapping.click(com.mojang.blaze3d.platform.InputConstants.m_84827_(key, scancode));
    }
}
