/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.gui.screens.controls;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Options;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

/** The key settings: a row per key mapping showing its key, and Done back to the last screen. */
public class KeyBindsScreen extends net.minecraft.client.gui.screens.Screen {
    private final Screen lastScreen;
    private final Options options;

    public KeyBindsScreen(Screen lastScreen, Options options) {
        super(Component.m_237115_("controls.keybinds.title"));
        this.lastScreen = lastScreen;
        this.options = options;
    }

    @Override
    protected void m_7856_() {
        int y = 32;
        for (KeyMapping key : options.keyMappings) {
            Button row = m_142416_(Button.m_253074_(key.m_90863_(), b -> {}).m_252987_(f_96543_ / 2 + 5, y, 95, 20).m_253136_());
            row.active = false;
            y += 24;
        }
        m_142416_(Button.m_253074_(Component.m_237115_("gui.done"), b -> m_7379_())
                .m_252987_(f_96543_ / 2 - 75, f_96544_ - 29, 150, 20).m_253136_());
    }

    @Override
    public void m_7379_() {
        f_96541_.m_91152_(lastScreen);
    }
}
