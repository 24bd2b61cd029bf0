/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft;

/** Thrown for an invalid resource location. */
public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
