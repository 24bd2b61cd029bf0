/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.phys.shapes;

/** Who asks for a shape; the shapes here do not depend on it. */
public interface CollisionContext {
    CollisionContext EMPTY = new CollisionContext() {};

    /** empty */
    static CollisionContext m_82749_() {
        return EMPTY;
    }
}
