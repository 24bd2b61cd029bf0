/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level.block;

import net.minecraft.core.Direction;

/** LEFT_RIGHT flips along the Z axis, FRONT_BACK along the X axis. */
public enum Mirror {
    NONE, LEFT_RIGHT, FRONT_BACK;

    /** getRotation: a facing along the flipped axis turns around */
    public Rotation m_54846_(Direction facing) {
        Direction.Axis flipped = switch (this) {
            case NONE -> null;
            case LEFT_RIGHT -> Direction.Axis.Z;
            case FRONT_BACK -> Direction.Axis.X;
        };
        return facing.m_122434_() == flipped ? Rotation.CLOCKWISE_180 : Rotation.NONE;
    }
}
