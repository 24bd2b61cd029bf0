package com.zallarex.cuisine;

import com.zallarex.repas.MoreFoodCore;

import net.minecraft.resources.ResourceLocation;

/**
 * Les morceaux de poulet, leurs dimensions et leurs modèles de table, crus ou panés.
 */
public enum Morceau {
    /**
     * The numbers are largeur, longueur and hauteur, in constructor order.
     */
    CUISSE("cuisse", 3.0f, 7.1f, 3.2f),
    TENDER("tender", 1.8f, 5.2f, 1.4f),
    NUGGET("nugget", 2.1f, 1.8f, 1.35f);

    private final String nom;
    private final float largeur;
    private final float longueur;
    private final float hauteur;

    Morceau(String nom, float largeur, float longueur, float hauteur) {
        this.nom = nom;
        this.largeur = largeur;
        this.longueur = longueur;
        this.hauteur = hauteur;
    }

    public String nom() {
        return nom;
    }

    public float largeur() {
        return largeur;
    }

    public float longueur() {
        return longueur;
    }

    public float hauteur() {
        return hauteur;
    }

    /** Le modèle de table du morceau, pané ou cru. */
    public ResourceLocation modele(boolean pane) {
        // CUISSE gives "table/cuisse_pane" when breaded and "table/cuisse_cru" when raw. Every
        // morceau needs both models.
        return MoreFoodCore.id("table/" + nom + (pane ? "_pane" : "_cru"));
    }
}
