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
    /** Donné à l'enregistrement du composant. */
    ResourceLocation id;

    private DataComponentType(Codec<T> codec) {
        this.codec = codec;
    }

    public static <T> Builder<T> builder() {
        return new Builder<>();
    }

    public Codec<T> codec() {
        return codec;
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

        public Builder<T> persistent(Codec<T> codec) {
            this.codec = codec;
            return this;
        }

        /** La valeur voyage avec le NBT de la pile : le flux n'est pas utilisé. */
        public Builder<T> networkSynchronized(StreamCodec<? super FriendlyByteBuf, T> flux) {
            return this;
        }

        /** Le NBT de la pile sert déjà de cache : rien à faire. */
        public Builder<T> cacheEncoding() {
            return this;
        }

        public DataComponentType<T> build() {
            return new DataComponentType<>(codec);
        }
    }
}
