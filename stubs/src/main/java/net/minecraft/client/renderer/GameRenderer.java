/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    public final ItemInHandRenderer f_109055_;
    private final Camera mainCamera = new Camera();
    /** The field of view of the last frame, in degrees (ViewportEvent.ComputeFov). */
    public double fov = 70;

    public GameRenderer(ItemInHandRenderer itemInHandRenderer) {
        this.f_109055_ = itemInHandRenderer;
    }

    /** getMainCamera */
    public Camera m_109153_() {
        return mainCamera;
    }
}
