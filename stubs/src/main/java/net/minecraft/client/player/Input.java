/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.player;

/** The movement asked by the keys this tick (-1..1). */
public class Input {
    public float f_108566_;
    public float f_108567_;
}
