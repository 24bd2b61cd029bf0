/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client;

import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.platform.NativeImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;

public class Screenshot {
    /** grab: writes the target's picture to gameDir/screenshots/name (blank: nothing is drawn). */
    public static void m_92295_(File gameDirectory, String name, RenderTarget target, Consumer<Component> messages) {
        File file = new File(new File(gameDirectory, "screenshots"), name);
        try (NativeImage image = new NativeImage(target.width, target.height)) {
            file.getParentFile().mkdirs();
            image.writeToFile(file.toPath());
            messages.accept(Component.m_237110_("screenshot.success", new Object[]{file.getName()}));
        } catch (IOException e) {
            messages.accept(Component.m_237110_("screenshot.failure", new Object[]{e.getMessage()}));
        }
    }
}
