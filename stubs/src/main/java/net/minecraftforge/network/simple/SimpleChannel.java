/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.network.simple;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Messages by index. Sending encodes the message (index byte, then its encoder) and hands the bytes to
 * {@link #delivery}; the other side passes them to {@link #receive}, which decodes and runs the consumer.
 */
public class SimpleChannel {

    /** Carries encoded messages to the other side; target null means to the server. */
    @FunctionalInterface
    public interface Delivery {
        void deliver(SimpleChannel channel, @Nullable PacketDistributor.PacketTarget target, byte[] data);
    }

    private record Message<M>(Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder, Function<FriendlyByteBuf, M> decoder,
                              BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
    }

    private final ResourceLocation name;
    private final List<Message<?>> messages = new ArrayList<>();
    public Delivery delivery = (channel, target, data) -> { };

    public SimpleChannel(ResourceLocation name) {
        this.name = name;
    }

    public ResourceLocation name() {
        return name;
    }

    public <M> MessageBuilder<M> messageBuilder(Class<M> type, int index) {
        return new MessageBuilder<>(this, type, index);
    }

    public <M> void sendToServer(M message) {
        delivery.deliver(this, null, encode(message));
    }

    public <M> void send(PacketDistributor.PacketTarget target, M message) {
        delivery.deliver(this, target, encode(message));
    }

    @SuppressWarnings("unchecked")
    private <M> byte[] encode(M message) {
        for (int i = 0; i < messages.size(); i++) {
            Message<?> m = messages.get(i);
            if (m != null && m.type() == message.getClass()) {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.writeByte(i);
                ((Message<M>) m).encoder().accept(message, buf);
                byte[] data = new byte[buf.readableBytes()];
                buf.readBytes(data);
                return data;
            }
        }
        throw new IllegalArgumentException("message not registered on " + name + ": " + message.getClass().getName());
    }

    /** Decodes a message sent by the other side and runs its consumer with that context. */
    public void receive(byte[] data, NetworkEvent.Context context) {
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.wrappedBuffer(data));
        consume(messages.get(buf.readUnsignedByte()), buf, context);
    }

    private static <M> void consume(Message<M> message, FriendlyByteBuf buf, NetworkEvent.Context context) {
        message.consumer().accept(message.decoder().apply(buf), () -> context);
    }

    public static class MessageBuilder<M> {
        private final SimpleChannel channel;
        private final Class<M> type;
        private final int index;
        private BiConsumer<M, FriendlyByteBuf> encoder;
        private Function<FriendlyByteBuf, M> decoder;
        private BiConsumer<M, Supplier<NetworkEvent.Context>> consumer;

        MessageBuilder(SimpleChannel channel, Class<M> type, int index) {
            this.channel = channel;
            this.type = type;
            this.index = index;
        }

        public MessageBuilder<M> encoder(BiConsumer<M, FriendlyByteBuf> encoder) {
            this.encoder = encoder;
            return this;
        }

        public MessageBuilder<M> decoder(Function<FriendlyByteBuf, M> decoder) {
            this.decoder = decoder;
            return this;
        }

        /** The consumer runs on the main thread: the receiving side calls {@link SimpleChannel#receive} there. */
        public MessageBuilder<M> consumerMainThread(BiConsumer<M, Supplier<NetworkEvent.Context>> consumer) {
            this.consumer = consumer;
            return this;
        }

        public void add() {
            List<Message<?>> list = channel.messages;
            while (list.size() <= index) list.add(null);
            if (list.get(index) != null) throw new IllegalStateException("message index " + index + " used twice");
            list.set(index, new Message<>(type, encoder, decoder, consumer));
        }
    }
}
