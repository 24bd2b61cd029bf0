/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level.material;

/** A block's colour on maps; the mod only names these. */
public class MapColor {
    public static final MapColor f_283743_ = new MapColor();
    public static final MapColor f_283808_ = new MapColor();
    public static final MapColor f_283825_ = new MapColor();
    public static final MapColor f_283906_ = new MapColor();
    public static final MapColor f_283913_ = new MapColor();
    public static final MapColor f_283947_ = new MapColor();
}
