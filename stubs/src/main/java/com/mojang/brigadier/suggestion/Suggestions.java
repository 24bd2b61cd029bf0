/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.brigadier.suggestion;

import java.util.List;

/** The completions offered for the word being typed. */
public class Suggestions {
    private final List<String> texts;

    public Suggestions(List<String> texts) { this.texts = List.copyOf(texts); }

    public List<String> texts() { return texts; }

    @Override public String toString() { return "Suggestions" + texts; }
}
