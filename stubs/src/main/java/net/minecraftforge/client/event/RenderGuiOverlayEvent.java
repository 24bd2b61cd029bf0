/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;

public class RenderGuiOverlayEvent extends net.minecraftforge.eventbus.api.Event {

    /** Before a HUD overlay is drawn; cancelling skips it. */
    @Cancelable
    public static class Pre extends net.minecraftforge.client.event.RenderGuiOverlayEvent {
    }
}
