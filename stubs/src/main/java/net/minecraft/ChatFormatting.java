/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft;

public enum ChatFormatting {
    GRAY('7'), GOLD('6'), YELLOW('e');

    private final char code;

    ChatFormatting(char code) {
        this.code = code;
    }

    @Override
    public String toString() { return "\u00a7" + code; }
}
