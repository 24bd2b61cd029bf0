package com.zallarex.cuisine;

import com.mojang.serialization.Codec;
import com.morecubic.port1201.ByteBufCodecs;
import com.morecubic.port1201.StreamCodec;

import io.netty.buffer.ByteBuf;

import net.minecraft.util.StringRepresentable;

/**
 * Les panures du plat de poulet frit : la teinte de la viande quand elle est crue
 * et quand elle est frite. Portée par la composante PANURE.
 */
public enum Panure implements StringRepresentable {
    BASIQUE("basique", 0xF2E2B8, 0xD9963A),
    SPICY("spicy", 0xF0C8A0, 0xC25A2A),
    CHILI("chili", 0xF0D098, 0xD67022);

    /**
     * Saved by nom, so renaming a nom stops stored values from reading back.
     */
    public static final Codec<Panure> CODEC = StringRepresentable.m_216439_(Panure::values);

    /**
     * Sent as the ordinal, so reordering or inserting constants changes the ids on the wire. Both
     * sides need the same order.
     */
    public static final StreamCodec<ByteBuf, Panure> STREAM_CODEC =
            ByteBufCodecs.idMapper(i -> values()[i], Enum::ordinal);

    private final String nom;
    private final int crue;
    private final int frite;

    Panure(String nom, int crue, int frite) {
        this.nom = nom;
        this.crue = crue;
        this.frite = frite;
    }

    @Override
    public String m_7912_() {
        return nom;
    }

    public int crue() {
        return crue;
    }

    public int frite() {
        return frite;
    }

    /** La teinte à une certaine avancée de friture, de la panure crue à la frite. */
    public int pendant(float f) {
        return melange(crue, frite, f);
    }

    /** La teinte du tas : la panure crue assombrie de 12 %. */
    public int tas() {
        // BASIQUE 0xF2E2B8 gives 0xD5C7A2: each channel is multiplied by 0.88 and rounded.
        return melange(crue, 0x000000, 0.12f);
    }

    /** Interpolation linéaire entre deux couleurs RGB. */
    public static int melange(int a, int b, float f) {
        // f is clamped to 0..1, so progress out of range gives an end colour. Bits above 24 in a
        // and b are ignored, and the result has none.
        f = Math.max(0f, Math.min(1f, f));
        int r = Math.round(((a >> 16) & 0xFF) * (1 - f) + ((b >> 16) & 0xFF) * f);
        int g = Math.round(((a >> 8) & 0xFF) * (1 - f) + ((b >> 8) & 0xFF) * f);
        int bl = Math.round((a & 0xFF) * (1 - f) + (b & 0xFF) * f);
        return (r << 16) | (g << 8) | bl;
    }
}
