/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.damagesource;

/** A cause of damage; its message id is not kept, as nothing reads it. */
public class DamageSource {
    public DamageSource(String msgId) {
    }
}
