/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.nbt;

/** The numeric tags; reading a number of another width converts it, as the game's getters do. */
public interface NumericTag extends Tag {
    Number getAsNumber();

    @Override
    default Tag m_6426_() { return this; }
}
