/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.damagesource;

/** The damage sources of a world. */
public class DamageSources {
    private final DamageSource generic = new DamageSource("generic");

    /** generic */
    public DamageSource m_269264_() { return generic; }
}
