package com.morecubic.port1201;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.player.Player;

/** Le joueur du client, chargé seulement sur le client. */
final class JoueurLocal {

    private JoueurLocal() {}

    static Player joueur() {
        return Minecraft.m_91087_().f_91074_;
    }
}
