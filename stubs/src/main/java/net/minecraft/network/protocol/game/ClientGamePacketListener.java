/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

/** The client's handler of game packets. */
public interface ClientGamePacketListener extends net.minecraft.network.PacketListener {
    void handleBlockEntityData(ClientboundBlockEntityDataPacket packet);

    void openScreen(ClientboundOpenScreenPacket packet);

    /** A chat message for the player. */
    void chat(String text);

    Level level();

    Player player();
}
