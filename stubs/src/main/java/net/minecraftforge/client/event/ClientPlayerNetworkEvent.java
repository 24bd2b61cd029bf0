/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.event;

public class ClientPlayerNetworkEvent extends net.minecraftforge.eventbus.api.Event {

    /** The client leaves the world. */
    public static class LoggingOut extends net.minecraftforge.client.event.ClientPlayerNetworkEvent {
    }
}
