/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.inventory;

/** How a slot of a menu was clicked: a plain click (take, put, swap), or a shift-click that moves the stack across. */
public enum ClickType {
    PICKUP, QUICK_MOVE
}
