/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.settings;

/** The modifier key a key mapping needs; {@link #held} is set by the input layer. */
public enum KeyModifier {
    CONTROL, SHIFT, ALT, NONE;

    /** Whether this modifier key is held down (NONE: unused). */
    public volatile boolean held;

    /** NONE is active when no modifier is held; the others when theirs is. */
    public boolean isActive(IKeyConflictContext context) {
        if (this != NONE) return held;
        return !CONTROL.held && !SHIFT.held && !ALT.held;
    }
}
