/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.settings;

public enum KeyConflictContext implements net.minecraftforge.client.settings.IKeyConflictContext {
    UNIVERSAL, GUI, IN_GAME
}
