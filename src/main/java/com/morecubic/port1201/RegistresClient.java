package com.morecubic.port1201;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;

/** Ce que le port lit du client, chargé seulement sur le client. */
final class RegistresClient {

    private RegistresClient() {}

    static RegistryAccess acces() {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft == null || minecraft.f_91073_ == null ? null : minecraft.f_91073_.m_9598_();
    }
}
