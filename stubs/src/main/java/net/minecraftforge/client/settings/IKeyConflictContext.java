/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.settings;

/** Where a key mapping is active (in game, in a screen, anywhere). */
public interface IKeyConflictContext {
}
