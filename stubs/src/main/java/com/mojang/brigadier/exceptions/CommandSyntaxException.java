/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.brigadier.exceptions;

public class CommandSyntaxException extends java.lang.Exception {
    public CommandSyntaxException(String message) {
        super(message);
    }
}
