/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.crafting.RecipeManager;

/** The client's copy of the world, with the registries and recipes the server sent. */
public class ClientLevel extends net.minecraft.world.level.Level {
    private final RegistryAccess registries;
    private final RecipeManager recipes;

    public ClientLevel(RegistryAccess registries, RecipeManager recipes) {
        super(true);
        this.registries = registries;
        this.recipes = recipes;
    }

    @Override
    public RegistryAccess m_9598_() {
        return registries;
    }

    @Override
    public RecipeManager m_7465_() {
        return recipes;
    }
}
