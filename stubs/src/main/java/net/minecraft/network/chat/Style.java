/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.chat;

import java.util.EnumSet;
import java.util.Set;

/** The formats applied to a component (colours and the like). */
public class Style {
    public static final Style EMPTY = new Style(EnumSet.noneOf(net.minecraft.ChatFormatting.class));

    private final Set<net.minecraft.ChatFormatting> formats;

    private Style(Set<net.minecraft.ChatFormatting> formats) {
        this.formats = formats;
    }

    public Style applyFormat(net.minecraft.ChatFormatting format) {
        Set<net.minecraft.ChatFormatting> copy = formats.isEmpty() ? EnumSet.noneOf(net.minecraft.ChatFormatting.class) : EnumSet.copyOf(formats);
        copy.add(format);
        return new Style(copy);
    }

    public Set<net.minecraft.ChatFormatting> formats() { return formats; }
}
