/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.inventory;

/** Integers a menu copies to the client. */
public interface ContainerData {
    /** get */
    int m_6413_(int index);

    void set(int index, int value);

    int getCount();
}
