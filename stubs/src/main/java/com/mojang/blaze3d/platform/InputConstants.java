/* Stand-in for Mojang's libraries (as Minecraft 1.20.1 ships them), written from the mod's calls: not the real code. */
package com.mojang.blaze3d.platform;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InputConstants {
    /** UNKNOWN: the unbound key */
    public static final Key f_84822_ = Type.KEYSYM.key(-1);

    /** getKey: the key of a GLFW key code, or of the scancode when the key code is unknown (-1). */
    public static Key m_84827_(int keyCode, int scanCode) {
        return keyCode == -1 ? Type.SCANCODE.key(scanCode) : Type.KEYSYM.key(keyCode);
    }

    /** One key, shared per type and value, so == and equals agree. */
    public static final class Key {
        private final Type type;
        private final int value;

        private Key(Type type, int value) {
            this.type = type;
            this.value = value;
        }

        public Type getType() { return type; }

        public int getValue() { return value; }

        @Override public String toString() { return type + ":" + value; }
    }

    public enum Type {
        KEYSYM, SCANCODE, MOUSE;

        private final Map<Integer, Key> keys = new ConcurrentHashMap<>();

        public Key key(int value) { return keys.computeIfAbsent(value, v -> new Key(this, v)); }
    }
}
