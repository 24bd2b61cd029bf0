package com.morecubic.port1201;

import net.minecraft.resources.ResourceLocation;

/**
 * Un paquet du mod, reconnu par son type.
 */
public interface CustomPacketPayload {

    Type<? extends CustomPacketPayload> type();

    /** Le nom d'un genre de paquet. */
    record Type<T extends CustomPacketPayload>(ResourceLocation id) {
    }
}
