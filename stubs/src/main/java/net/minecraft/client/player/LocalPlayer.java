/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.player;

/** The player of this client. */
public class LocalPlayer extends net.minecraft.client.player.AbstractClientPlayer {
    public final Input input = new Input();

    public LocalPlayer(net.minecraft.client.multiplayer.ClientLevel level) {
        super(level);
    }
}
