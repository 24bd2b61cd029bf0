/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.entity.player;

public class Abilities {
    public boolean invulnerable, flying;
    /** Creative: blocks and items are not used up. */
    public boolean f_35937_;
}
