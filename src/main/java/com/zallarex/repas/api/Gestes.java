package com.zallarex.repas.api;

import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.donnees.Repas;
import com.zallarex.repas.donnees.Repertoire;
import com.zallarex.repas.serveur.SessionsRepas;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

/**
 * Lance un geste sur le serveur avec une action a effectuer.
 * Appel sans danger : si le geste est inconnu, on avertit et on renvoie faux.
 */
public final class Gestes
{
    private Gestes()
    {
    }

    /** Joue le geste sans objet tenu. */
    public static boolean jouer(ServerPlayer joueur, ResourceLocation id, Runnable effet)
    {
        return jouer(joueur, id, ItemStack.f_41583_, effet);
    }

    /** Joue le geste avec la pile tenue. */
    public static boolean jouer(ServerPlayer joueur, ResourceLocation id,
                                ItemStack tenu, Runnable effet)
    {
        Repas geste = Repertoire.SERVEUR.get(id);
        // An id that resolves to a Repas that is not a geste is rejected and logged like an
        // unknown id.
        if (geste != null && geste.estUnGeste())
        {
            // The result comes from SessionsRepas; effet is handed over and is not run here.
            return SessionsRepas.ouvrirGeste(joueur, geste, tenu, effet);
        }

        MoreFoodCore.LOGGER.warn("Geste inconnu : {}", id);
        return false;
    }

    /** Variante avec un point cible. */
    public static boolean jouer(ServerPlayer joueur, ResourceLocation id,
                                ItemStack tenu,
                                Vec3 cible, Runnable effet)
    {
        Repas geste = Repertoire.SERVEUR.get(id);
        if (geste != null && geste.estUnGeste())
        {
            // Same check as the overload above, with the target point passed on.
            return SessionsRepas.ouvrirGeste(joueur, geste, tenu, cible, effet);
        }

        MoreFoodCore.LOGGER.warn("Geste inconnu : {}", id);
        return false;
    }

    /** Vrai si le joueur est deja occupe par une session. */
    public static boolean mainsPrises(ServerPlayer joueur)
    {
        // Callers can check this first instead of relying on a false return from jouer.
        return SessionsRepas.occupe(joueur);
    }
}
