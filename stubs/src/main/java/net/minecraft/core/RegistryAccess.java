/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.core;

/** Access to the game's registries (here always the built-in ones). */
public interface RegistryAccess extends net.minecraft.core.HolderLookup.Provider {
    RegistryAccess BUILT_IN = new RegistryAccess() {};
}
