/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import java.util.UUID;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.LivingEntity;

/** A player was hurt: the clients that see it play its hurt animation (hurtTime). */
public record ClientboundDamageEventPacket(UUID entity) implements Packet<ClientGamePacketListener> {

    public static ClientboundDamageEventPacket read(FriendlyByteBuf buffer) {
        return new ClientboundDamageEventPacket(new UUID(buffer.readLong(), buffer.readLong()));
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeLong(entity.getMostSignificantBits());
        buffer.writeLong(entity.getLeastSignificantBits());
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        if (listener.level() == null) return;
        for (LivingEntity e : listener.level().players()) if (e.m_20148_().equals(entity)) e.f_20916_ = 10;
    }
}
