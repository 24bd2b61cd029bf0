package com.zallarex.sauce;

import com.mojang.serialization.Codec;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.StringRepresentable;

/**
 * Les parfums de sauce. Chacun porte la couleur de la sauce elle-même et celle
 * de son flacon.
 */
public enum Sauce implements StringRepresentable {

    /**
     * The first colour is the sauce and the second is its bottle, both as 0xRRGGBB.
     */
    MAYONNAISE("mayonnaise", 0xF6E4A0, 0xF6C422),
    KETCHUP("ketchup", 0xA81A12, 0xD62828),
    BLANCHE("blanche", 0xF0ECD8, 0x96C266),
    BARBECUE("barbecue", 0x5C2010, 0x2C2828),
    BURGER("burger", 0xE8A876, 0x963A38),
    FROMAGERE("fromagere", 0xFABC3E, 0xF6A442),
    MAROCAINE("marocaine", 0xE49274, 0xE0162E);

    /**
     * Saved by serialized name, so renaming a nom breaks sauces already stored.
     */
    public static final Codec<Sauce> CODEC = StringRepresentable.m_216439_(Sauce::values);
    /**
     * Sent over the network by ordinal, so client and server must share the constant order.
     * Reordering or inserting constants changes the ids.
     */
    public static final StreamCodec<ByteBuf, Sauce> FLUX =
            ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    private final String nom;
    private final int couleur;
    private final int couleurDuFlacon;

    Sauce(final String nom, final int couleur, final int couleurDuFlacon) {
        this.nom = nom;
        this.couleur = couleur;
        this.couleurDuFlacon = couleurDuFlacon;
    }

    /** Teinte de la sauce. */
    public int couleur() {
        return couleur;
    }

    /** Teinte du flacon, reprise par la barre de charge du pot. */
    public int couleurDuFlacon() {
        return couleurDuFlacon;
    }

    @Override
    public String m_7912_() {
        return nom;
    }
}
