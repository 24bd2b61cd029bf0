/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.core.Direction;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayerGameMode;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** The player right-clicked a block with a hand. */
public record ServerboundUseItemOnPacket(InteractionHand hand, BlockHitResult hit) implements Packet<ServerGamePacketListener> {

    public static ServerboundUseItemOnPacket read(FriendlyByteBuf buffer) {
        InteractionHand hand = InteractionHand.values()[buffer.readByte()];
        Vec3 at = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        return new ServerboundUseItemOnPacket(hand,
                new BlockHitResult(at, Direction.values()[buffer.readByte()], buffer.m_130135_(), buffer.readBoolean()));
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeByte(hand.ordinal());
        Vec3 at = hit.m_82450_();
        // The hit point goes as absolute doubles, while Minecraft sends floats relative to the
        // block position, after the position and face, and adds a sequence number.
        buffer.writeDouble(at.f_82479_).writeDouble(at.f_82480_).writeDouble(at.f_82481_);
        buffer.writeByte(hit.m_82434_().ordinal());
        buffer.writeBlockPos(hit.m_82425_()).writeBoolean(hit.isInside());
    }

    @Override
    public void handle(ServerGamePacketListener listener) {
        ServerPlayerGameMode.useItemOn(listener.player(), listener.player().m_9236_(), hand, hit);
    }
}
