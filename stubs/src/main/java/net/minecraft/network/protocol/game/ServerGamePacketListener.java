/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.server.level.ServerPlayer;

/** The server's handler of a client's packets. */
public interface ServerGamePacketListener extends net.minecraft.network.PacketListener {
    ServerPlayer player();
}
