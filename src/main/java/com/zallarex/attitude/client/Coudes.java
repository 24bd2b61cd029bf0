package com.zallarex.attitude.client;

/**
 * L'état des coudes d'un modèle de joueur, que le modèle porte via
 * {@link Porteur}.
 */
public final class Coudes
{
    /** Seuil au-delà duquel un coude compte comme plié. */
    static final float SEUIL = 0.01F;

    public float droit;
    public float gauche;

    /** Dessiner aussi la manche de chaque bras plié. */
    public boolean mancheDroite, mancheGauche;

    /** Le téléphone tenu par le bras droit. */
    public boolean telephone;

    /** Remet tout à zéro. */
    public void effacer()
    {
        droit = 0;
        gauche = 0;
        mancheDroite = false;
        mancheGauche = false;
        telephone = false;
    }

    public boolean droitPlie()
    {
        // Angles within ±0.01 count as straight, so tiny leftover values never trigger drawing.
        // The absolute value lets either bend direction count.
        return Math.abs(droit) > SEUIL;
    }

    public boolean gauchePlie()
    {
        return Math.abs(gauche) > SEUIL;
    }

    public interface Porteur
    {
        Coudes morefood_core$coudes();

        /** Vrai pour le bras fin, large de 3 au lieu de 4. */
        boolean morefood_core$fin();
    }
}
