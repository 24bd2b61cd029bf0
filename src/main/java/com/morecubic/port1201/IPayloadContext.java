package com.morecubic.port1201;

import net.minecraft.world.entity.player.Player;

/**
 * Le contexte d'un paquet reçu.
 */
public interface IPayloadContext {

    /** Le joueur qui l'a envoyé, sur le serveur ; le joueur local, sur le client. */
    Player player();
}
