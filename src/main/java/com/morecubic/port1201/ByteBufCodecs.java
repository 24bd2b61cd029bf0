/*
 * Builds stream codecs that write values to a Netty ByteBuf and read them back in the same field
 * order, so each decoder must consume exactly the bytes its encoder wrote. Fixed-width values use
 * ByteBuf's own int, long and float calls. Lengths and counts go through the VarInt pair
 * ecrireVarInt and lireVarInt, which stringUtf8, list and map all share. Derived codecs reuse a
 * base codec: RESOURCE_LOCATION and INGREDIENT map over STRING_UTF8, idMapper maps over VAR_INT,
 * and ITEM_STACK_LIST applies list() to OPTIONAL_ITEM_STACK.
 */
package com.morecubic.port1201;

import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.function.IntFunction;
import java.util.function.ToIntFunction;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;

import org.joml.Vector3f;

/**
 * Les codecs réseau de base de 1.21, écrits sur le tampon de Netty.
 */
public final class ByteBufCodecs {

    private ByteBufCodecs() {}

    public static final StreamCodec<ByteBuf, Integer> VAR_INT = StreamCodec.of(ByteBufCodecs::ecrireVarInt, ByteBufCodecs::lireVarInt);

    public static final StreamCodec<ByteBuf, Integer> INT = StreamCodec.of(ByteBuf::writeInt, ByteBuf::readInt);

    /**
     * The most significant half is written first. The decoder's two readLong calls run left to
     * right in argument order, so they pair up the same way.
     */
    public static final StreamCodec<ByteBuf, UUID> UUID_CODEC = StreamCodec.of((b, u) -> {
        b.writeLong(u.getMostSignificantBits());
        b.writeLong(u.getLeastSignificantBits());
    }, b -> new UUID(b.readLong(), b.readLong()));

    /**
     * With max 32767, the encoded length is capped at 98301 bytes and the decoded text at 32767
     * chars.
     */
    public static final StreamCodec<ByteBuf, String> STRING_UTF8 = stringUtf8(32767);

    public static final StreamCodec<ByteBuf, ResourceLocation> RESOURCE_LOCATION =
            STRING_UTF8.map(ResourceLocation::new, ResourceLocation::toString);

    /**
     * Writes twelve bytes: x, then y, then z. Java evaluates the constructor arguments in order,
     * so the three reads match.
     */
    public static final StreamCodec<ByteBuf, Vector3f> VECTOR3F = StreamCodec.of((b, v) -> {
        b.writeFloat(v.x());
        b.writeFloat(v.y());
        b.writeFloat(v.z());
    }, b -> new Vector3f(b.readFloat(), b.readFloat(), b.readFloat()));

    /** Une pile, vide permise : l'écriture d'objet de 1.20.1, composants compris (ils sont dans son NBT). */
    public static final StreamCodec<FriendlyByteBuf, ItemStack> OPTIONAL_ITEM_STACK =
            StreamCodec.of((b, pile) -> b.m_130055_(pile), FriendlyByteBuf::m_130267_);

    /**
     * Uses the same wire form as OPTIONAL_ITEM_STACK, but encoding throws when m_41619_ is true
     * for the stack. Decoding does no such check.
     */
    public static final StreamCodec<FriendlyByteBuf, ItemStack> ITEM_STACK = StreamCodec.of((b, pile) -> {
        if (pile.m_41619_()) throw new IllegalArgumentException("pile vide");
        b.m_130055_(pile);
    }, FriendlyByteBuf::m_130267_);

    /**
     * Written as a VarInt count followed by each stack in list order.
     */
    public static final StreamCodec<FriendlyByteBuf, List<ItemStack>> ITEM_STACK_LIST =
            OPTIONAL_ITEM_STACK.apply(list());

    /** Un ingrédient, sous sa forme JSON de 1.20.1. */
    public static final StreamCodec<ByteBuf, Ingredient> INGREDIENT = STRING_UTF8.map(
            texte -> Ingredient.m_43917_(JsonParser.parseString(texte)),
            ingredient -> ingredient.m_43942_().toString());

    public static StreamCodec<ByteBuf, String> stringUtf8(int max) {
        return StreamCodec.of((b, texte) -> {
            byte[] octets = texte.getBytes(StandardCharsets.UTF_8);
            // The byte cap is three times the char cap, because one UTF-16 char encodes to at most
            // three UTF-8 bytes.
            if (octets.length > max * 3) throw new IllegalArgumentException("texte trop long : " + octets.length);
            ecrireVarInt(b, octets.length);
            b.writeBytes(octets);
        }, b -> {
            int n = lireVarInt(b);
            // n < 0 catches a five-byte VarInt whose high bits set the sign. The char check after
            // reading is the tighter limit: for example, max 10 allows up to 30 bytes but at most
            // 10 chars.
            if (n > max * 3 || n < 0) throw new IllegalArgumentException("texte trop long : " + n);
            String texte = b.readCharSequence(n, StandardCharsets.UTF_8).toString();
            if (texte.length() > max) throw new IllegalArgumentException("texte trop long : " + texte.length());
            return texte;
        });
    }

    /**
     * Only the VarInt id goes on the wire. Whatever parId returns for a received id is returned as
     * is.
     */
    public static <T> StreamCodec<ByteBuf, T> idMapper(IntFunction<T> parId, ToIntFunction<T> versId) {
        return VAR_INT.map(parId::apply, versId::applyAsInt);
    }

    /**
     * Writes one boolean for presence, then the value only when it is present.
     */
    public static <B extends ByteBuf, V> StreamCodec<B, Optional<V>> optional(StreamCodec<B, V> codec) {
        return StreamCodec.of((b, valeur) -> {
            b.writeBoolean(valeur.isPresent());
            valeur.ifPresent(v -> codec.encode(b, v));
        }, b -> b.readBoolean() ? Optional.of(codec.decode(b)) : Optional.empty());
    }

    public static <B extends ByteBuf, V> StreamCodec.CodecOperation<B, V, List<V>> list() {
        return codec -> StreamCodec.of((b, liste) -> {
            ecrireVarInt(b, liste.size());
            liste.forEach(v -> codec.encode(b, v));
        }, b -> {
            int n = lireVarInt(b);
            // The initial capacity is capped at 65536, so a large count read from the buffer does
            // not size the list up front. The list still grows to n as elements decode.
            List<V> liste = new ArrayList<>(Math.min(n, 65536));
            for (int i = 0; i < n; i++) liste.add(codec.decode(b));
            return liste;
        });
    }

    public static <B extends ByteBuf, K, V> StreamCodec<B, Map<K, V>> map(
            IntFunction<? extends Map<K, V>> fabrique, StreamCodec<? super B, K> cles, StreamCodec<? super B, V> valeurs) {
        // Uses the same layout as list: a VarInt size, then each key followed by its value. On
        // decode, fabrique gets the capped size. A repeated key overwrites the earlier value, so
        // the map can end up with fewer than n entries.
        return StreamCodec.of((b, carte) -> {
            ecrireVarInt(b, carte.size());
            carte.forEach((k, v) -> {
                cles.encode(b, k);
                valeurs.encode(b, v);
            });
        }, b -> {
            int n = lireVarInt(b);
            Map<K, V> carte = fabrique.apply(Math.min(n, 65536));
            for (int i = 0; i < n; i++) carte.put(cles.decode(b), valeurs.decode(b));
            return carte;
        });
    }

    /**
     * Writes seven bits per byte, lowest group first, with bit 128 marking that more bytes follow.
     * Example: 300 is 0b1_0010_1100 and is written as 0xAC then 0x02. The unsigned shift lets a
     * negative value terminate, after five bytes.
     */
    static void ecrireVarInt(ByteBuf b, int valeur) {
        while ((valeur & -128) != 0) {
            b.writeByte(valeur & 127 | 128);
            valeur >>>= 7;
        }
        b.writeByte(valeur);
    }

    /**
     * Rebuilds the seven-bit groups in the same order. At most five bytes are accepted: reaching
     * shift 35 means a fifth byte still had its continuation bit set, and that throws.
     */
    static int lireVarInt(ByteBuf b) {
        int valeur = 0;
        for (int decalage = 0; ; decalage += 7) {
            if (decalage >= 35) throw new IllegalArgumentException("VarInt trop long");
            byte octet = b.readByte();
            valeur |= (octet & 127) << decalage;
            if ((octet & 128) == 0) return valeur;
        }
    }
}
