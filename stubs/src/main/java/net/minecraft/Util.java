/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft;

public class Util {
    /** Milliseconds from a monotonic clock. */
    public static long m_137550_() {
        return System.nanoTime() / 1_000_000L;
    }
}
