/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.network;

import io.netty.buffer.Unpooled;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.function.Function;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.*;

/**
 * The link between a client and the integrated server, in one process: each packet is written to bytes on one
 * side, queued, and read back then handled on the other side's thread when that side ticks.
 */
public class Connection {
    /**
     * Ids here follow registration order in one table shared by both directions and are written as
     * a single byte, unlike the game, which keeps separate tables per protocol state and direction
     * and writes the id as a VarInt.
     */
    private static final List<Function<FriendlyByteBuf, Packet<?>>> DECODERS = new ArrayList<>();
    private static final Map<Class<?>, Integer> IDS = new HashMap<>();

    static {
        register(ClientboundBlockEntityDataPacket.class, ClientboundBlockEntityDataPacket::new);
        register(ClientboundLevelChunkWithLightPacket.class, ClientboundLevelChunkWithLightPacket::read);
        register(ClientboundBlockUpdatePacket.class, ClientboundBlockUpdatePacket::read);
        register(ClientboundBlockEventPacket.class, ClientboundBlockEventPacket::read);
        register(ClientboundContainerSetContentPacket.class, ClientboundContainerSetContentPacket::read);
        register(ClientboundOpenScreenPacket.class, ClientboundOpenScreenPacket::read);
        register(ClientboundPlayerPositionPacket.class, ClientboundPlayerPositionPacket::read);
        register(ClientboundCustomPayloadPacket.class, ClientboundCustomPayloadPacket::read);
        register(ClientboundSystemChatPacket.class, ClientboundSystemChatPacket::read);
        register(ClientboundUpdateRecipesPacket.class, ClientboundUpdateRecipesPacket::read);
        register(ClientboundSoundPacket.class, ClientboundSoundPacket::read);
        register(ClientboundSetHealthPacket.class, ClientboundSetHealthPacket::read);
        register(ClientboundDamageEventPacket.class, ClientboundDamageEventPacket::read);
        register(ServerboundUseItemOnPacket.class, ServerboundUseItemOnPacket::read);
        register(ServerboundUseItemPacket.class, ServerboundUseItemPacket::read);
        register(ServerboundPlayerActionPacket.class, ServerboundPlayerActionPacket::read);
        register(ServerboundMovePlayerPacket.class, ServerboundMovePlayerPacket::read);
        register(ServerboundContainerClosePacket.class, ServerboundContainerClosePacket::read);
        register(ServerboundCustomPayloadPacket.class, ServerboundCustomPayloadPacket::read);
        register(ServerboundChatCommandPacket.class, ServerboundChatCommandPacket::read);
        register(ServerboundContainerClickPacket.class, ServerboundContainerClickPacket::read);
        register(ClientboundContainerClosePacket.class, ClientboundContainerClosePacket::read);
    }

    private static <P extends Packet<?>> void register(Class<P> type, Function<FriendlyByteBuf, P> decoder) {
        IDS.put(type, DECODERS.size());
        DECODERS.add(decoder::apply);
    }

    private final Queue<byte[]> toClient = new ArrayDeque<>();
    private final Queue<byte[]> toServer = new ArrayDeque<>();
    /** False for a player with no client behind it: what is sent to it is dropped. */
    private final boolean clientAttached;

    public Connection(boolean clientAttached) {
        this.clientAttached = clientAttached;
    }

    public void sendToClient(Packet<ClientGamePacketListener> packet) {
        if (clientAttached) toClient.add(encode(packet));
    }

    public void sendToServer(Packet<ServerGamePacketListener> packet) {
        toServer.add(encode(packet));
    }

    /** Handles, on the client, what the server sent. */
    public void handleClientbound(ClientGamePacketListener listener) {
        for (byte[] data; (data = toClient.poll()) != null; ) Connection.<ClientGamePacketListener>decode(data).handle(listener);
    }

    /** Handles, on the server, what the client sent. */
    public void handleServerbound(ServerGamePacketListener listener) {
        for (byte[] data; (data = toServer.poll()) != null; ) Connection.<ServerGamePacketListener>decode(data).handle(listener);
    }

    private static byte[] encode(Packet<?> packet) {
        Integer id = IDS.get(packet.getClass());
        if (id == null) throw new IllegalArgumentException("unknown packet " + packet.getClass().getName());
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        buffer.writeByte(id);
        packet.write(buffer);
        byte[] data = new byte[buffer.readableBytes()];
        buffer.readBytes(data);
        return data;
    }

    /**
     * Bytes the decoder leaves unread are ignored here, whereas the game rejects a packet that is
     * larger than its reader consumed.
     */
    @SuppressWarnings("unchecked")
    private static <L extends PacketListener> Packet<L> decode(byte[] data) {
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
        return (Packet<L>) DECODERS.get(buffer.readUnsignedByte()).apply(buffer);
    }
}
