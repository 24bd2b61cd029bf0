package com.morecubic.port1201;

import com.mojang.serialization.Codec;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

/**
 * Un composant de pile de 1.21. En 1.20.1 sa valeur vit dans le NBT de la pile, sous l'identifiant
 * du composant, écrite par son codec persistant.
 */
public final class DataComponentType<T> {

    private final Codec<T> codec;
    private final StreamCodec<? super FriendlyByteBuf, T> flux;
    /** Donné à l'enregistrement du composant. */
    ResourceLocation id;

    private DataComponentType(Codec<T> codec, StreamCodec<? super FriendlyByteBuf, T> flux) {
        this.codec = codec;
        this.flux = flux;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public Codec<T> codec() {
        return codec;
    }

    public StreamCodec<? super FriendlyByteBuf, T> streamCodec() {
        return flux;
    }

    /** La clé du composant dans le NBT de la pile. */
    String cle() {
        if (id == null) throw new IllegalStateException("composant non enregistré");
        return id.toString();
    }

    @Override
    public String toString() {
        return "DataComponentType[" + id + "]";
    }

    public static final class Builder<T> {
        private Codec<T> codec;
        private StreamCodec<? super FriendlyByteBuf, T> flux;

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        public Builder<T> networkSynchronized(StreamCodec<? super FriendlyByteBuf, T> flux) {
            this.flux = flux;
            return this;
        }

        /** Le NBT de la pile sert déjà de cache : rien à faire. */
        public Builder<T> cacheEncoding() {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec, flux);
        }
    }
}
