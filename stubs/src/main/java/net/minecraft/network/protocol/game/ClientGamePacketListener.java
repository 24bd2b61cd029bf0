/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

/** The client's handler of game packets. */
public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);
}
