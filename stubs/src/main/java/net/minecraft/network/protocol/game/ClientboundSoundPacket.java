/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol.game;

import net.minecraft.client.Minecraft;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

/** A sound the server played where the player can hear it. */
public record ClientboundSoundPacket(SoundManager.Played sound) implements Packet<ClientGamePacketListener> {

    public static ClientboundSoundPacket read(FriendlyByteBuf buffer) {
        return new ClientboundSoundPacket(new SoundManager.Played(new ResourceLocation(buffer.readUtf()),
                SoundSource.values()[buffer.readByte()], buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                buffer.readFloat(), buffer.readFloat()));
    }

    @Override
    public void write(FriendlyByteBuf buffer) {
        buffer.writeUtf(sound.sound().toString()).writeByte(sound.source().ordinal());
        // Coordinates go as full doubles with no seed, while Minecraft sends them as integers
        // scaled by eight, followed by a random seed.
        buffer.writeDouble(sound.x()).writeDouble(sound.y()).writeDouble(sound.z()).writeFloat(sound.volume()).writeFloat(sound.pitch());
    }

    @Override
    public void handle(ClientGamePacketListener listener) {
        Minecraft.m_91087_().sounds.play(sound);
    }
}
