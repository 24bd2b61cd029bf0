/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

/** The title screen; worlds are opened through Minecraft.m_231466_(). */
public class TitleScreen extends net.minecraft.client.gui.screens.Screen {
    public TitleScreen() {
        super(Component.m_237115_("narrator.screen.title"));
    }

    @Override
    public boolean m_7043_() {
        return false;
    }
}
