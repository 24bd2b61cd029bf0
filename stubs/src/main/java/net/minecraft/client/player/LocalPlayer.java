/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.client.player;

/** The player of this client. */
public class LocalPlayer extends net.minecraft.client.player.AbstractClientPlayer {
    public final Input input = new Input();

    public LocalPlayer(net.minecraft.client.multiplayer.ClientLevel level) {
        super(level);
    }

    /** The player closes its menu: the server is told, then the client closes it. */
    public void closeContainer() {
        if (f_36096_ != null) {
            net.minecraft.client.Minecraft.m_91087_().connection.send(
                    new net.minecraft.network.protocol.game.ServerboundContainerClosePacket(f_36096_.containerId));
        }
        clientSideCloseContainer();
    }

    /** The menu and its screen close on this side only. */
    public void clientSideCloseContainer() {
        if (f_36096_ != null) f_36096_.removed(this);
        f_36096_ = null;
        net.minecraft.client.Minecraft.m_91087_().m_91152_(null);
    }
}
