/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;

public class RenderHighlightEvent extends net.minecraftforge.eventbus.api.Event {

    /** Before the outline of the targeted block is drawn; cancelling skips it. */
    @Cancelable
    public static class Block extends net.minecraftforge.client.event.RenderHighlightEvent {
    }
}
