/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import java.util.ArrayList;
import java.util.List;
import net.minecraftforge.client.settings.KeyConflictContext;
import org.lwjgl.glfw.GLFW;

/**
 * Only default values live here: nothing is read from or saved to options.txt, unlike the game's
 * Options, whose constructor loads that file.
 */
public class Options {
    public boolean f_92126_ = true;
    public final KeyMapping f_92085_ = key("key.forward", GLFW.GLFW_KEY_W, "key.categories.movement");
    public final KeyMapping f_92087_ = key("key.back", GLFW.GLFW_KEY_S, "key.categories.movement");
    public final KeyMapping f_92090_ = key("key.sneak", GLFW.GLFW_KEY_LEFT_SHIFT, "key.categories.movement");
    public final KeyMapping f_92091_ = key("key.sprint", GLFW.GLFW_KEY_LEFT_CONTROL, "key.categories.movement");
    public final KeyMapping keyLeft = key("key.left", GLFW.GLFW_KEY_A, "key.categories.movement");
    public final KeyMapping keyRight = key("key.right", GLFW.GLFW_KEY_D, "key.categories.movement");
    /** Use item / place block: the right mouse button. */
    public final KeyMapping keyUse = new KeyMapping("key.use", KeyConflictContext.IN_GAME, InputConstants.Type.MOUSE,
            GLFW.GLFW_MOUSE_BUTTON_RIGHT, "key.categories.gameplay");
    /** Every key mapping of the controls screen; registered mod mappings are added here. */
    public final List<KeyMapping> keyMappings = new ArrayList<>(List.of(f_92085_, f_92087_, f_92090_, f_92091_, keyLeft, keyRight, keyUse));
    private CameraType cameraType = CameraType.FIRST_PERSON;

    private static KeyMapping key(String name, int code, String category) {
        return new KeyMapping(name, KeyConflictContext.IN_GAME, InputConstants.Type.KEYSYM, code, category);
    }

    public CameraType m_92176_() {
        return cameraType;
    }

    public void setCameraType(CameraType type) {
        cameraType = type;
    }
}
