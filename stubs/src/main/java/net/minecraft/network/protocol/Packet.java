/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network.protocol;

/** A message between the sides: written to a buffer, then handled by the receiving side's listener. */
public interface Packet<T extends net.minecraft.network.PacketListener> {
    void write(net.minecraft.network.FriendlyByteBuf buffer);

    void handle(T listener);
}
