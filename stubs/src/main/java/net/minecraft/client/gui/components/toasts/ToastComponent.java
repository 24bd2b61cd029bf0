/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.gui.components.toasts;

import java.util.ArrayDeque;
import java.util.Deque;
import net.minecraft.network.chat.Component;

/** The notifications shown in the corner, kept as their titles. */
public class ToastComponent {
    public final Deque<Component> toasts = new ArrayDeque<>();

    /** clear */
    public void m_94919_() {
        toasts.clear();
    }
}
