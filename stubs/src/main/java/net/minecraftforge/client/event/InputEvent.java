/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Cancelable;

public class InputEvent extends net.minecraftforge.eventbus.api.Event {

    /** An attack, use or pick key press; cancelling skips the interaction. */
    @Cancelable
    public static class InteractionKeyMappingTriggered extends net.minecraftforge.client.event.InputEvent {
        /** Not kept: no hand swings here after an interaction. */
        public void setSwingHand(boolean swingHand) {
        }
    }
}
