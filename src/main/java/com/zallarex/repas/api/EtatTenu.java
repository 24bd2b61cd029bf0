package com.zallarex.repas.api;

/**
 * Etat courant associe a l'objet tenu ; chaine vide quand il n'y en a pas.
 */
public final class EtatTenu
{
    /**
     * Never null, because poser replaces null with "", so readers need no null check.
     */
    private static String courant = "";

    private EtatTenu()
    {
    }

    public static String courant()
    {
        return courant;
    }

    /** Pose l'etat courant ; null devient la chaine vide. */
    public static void poser(String etat)
    {
        courant = etat == null ? "" : etat;
    }
}
