/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.gui.screens.worldselection;

import java.util.function.Consumer;
import net.minecraft.client.gui.screens.Screen;

/** Opens saved worlds; the opening itself is the launcher's. */
public class WorldOpenFlows {
    private final Consumer<String> opener;

    public WorldOpenFlows(Consumer<String> opener) {
        this.opener = opener;
    }

    /** loadLevel: opens the world saved under this folder name */
    public void m_233133_(Screen lastScreen, String levelId) {
        opener.accept(levelId);
    }
}
