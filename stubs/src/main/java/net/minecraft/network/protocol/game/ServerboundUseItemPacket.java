/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;

/** The player used the item of a hand (a right click in the air). */
public record ServerboundUseItemPacket(InteractionHand hand) implements Packet<ServerGamePacketListener> {

    public static ServerboundUseItemPacket read(FriendlyByteBuf buffer) {
        return new ServerboundUseItemPacket(InteractionHand.values()[buffer.readByte()]);
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeByte(hand.ordinal());
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        ServerPlayerGameMode.useItem(listener.player(), listener.player().m_9236_(), hand);
    }
}
