/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level.material;

/** What a piston does to the block. */
public enum PushReaction {
    NORMAL, DESTROY, BLOCK
}
