/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.IKeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

/** A named action bound to a key; presses are counted until consumed. */
public class KeyMapping implements java.lang.Comparable<net.minecraft.client.KeyMapping> {
    /** Every mapping made, by name. */
    public static final Map<String, KeyMapping> ALL = new ConcurrentHashMap<>();

    private final String name;
    private final String category;
    private InputConstants.Key key;
    private int clickCount;
    private boolean down;

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Type type, int keyCode, String category) {
        this(name, context, type.key(keyCode), category);
    }

    public KeyMapping(String name, IKeyConflictContext context, InputConstants.Key key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
        ALL.put(name, this);
    }

    /** A press of this key: every mapping bound to it counts a click. */
    public static void click(InputConstants.Key key) {
        for (KeyMapping m : ALL.values()) if (m.key == key) m.clickCount++;
    }

    /** consumeClick: true once per pending click. */
    public boolean m_90859_() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    public void m_7249_(boolean down) {
        this.down = down;
    }

    public boolean isDown() {
        return down;
    }

    public boolean m_90862_() {
        return key == InputConstants.f_84822_;
    }

    /** The bound key's name, as shown to the player. */
    public Component m_90863_() {
        int v = key.getValue();
        if (key.getType() == InputConstants.Type.KEYSYM && v > 32 && v < 97) return Component.m_237113_(String.valueOf((char) v));
        return Component.m_237115_(m_90862_() ? "key.keyboard.unknown"
                : "key." + key.getType().name().toLowerCase(Locale.ROOT) + "." + v);
    }

    public InputConstants.Key getKey() {
        return key;
    }

    /** The player binds the mapping to another key (in the key settings). */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public KeyModifier getKeyModifier() {
        return KeyModifier.NONE;
    }

    @Override
    public int compareTo(KeyMapping other) {
        int c = category.compareTo(other.category);
        return c != 0 ? c : name.compareTo(other.name);
    }
}
