package com.zallarex.cuisine;

import net.minecraftforge.energy.EnergyStorage;

/**
 * Un stock d'énergie qui prévient quand sa charge change par réception ou consommation.
 */
public class Courant extends EnergyStorage {

    private final Runnable quandChange;

    /**
     * A capacity of 1000 accepts at most 100 per receiveEnergy call. Any capacity below 10 gives a
     * receive limit of 0.
     */
    public Courant(int capacite, Runnable quandChange) {
        // Réception limitée au dixième de la capacité, aucune extraction, stock vide au départ.
        super(capacite, capacite / 10, 0, 0);
        this.quandChange = quandChange;
    }

    /** Pose le stock en place, borné entre zéro et la capacité, sans prévenir. */
    public void poser(int valeur) {
        // Does not run quandChange.
        this.energy = Math.max(0, Math.min(valeur, capacity));
    }

    /** Prélève si la charge suffit, tout d'un coup - jamais à moitié. */
    public boolean consommer(int combien) {
        if (energy < combien) {
            return false;
        }
        energy -= combien;
        quandChange.run();
        return true;
    }

    /** La charge suffit-elle, sans rien prélever ? */
    public boolean suffit(int combien) {
        return energy >= combien;
    }

    @Override
    public int receiveEnergy(int propose, boolean simulation) {
        int recu = super.receiveEnergy(propose, simulation);
        // Simulated or refused offers change nothing, so quandChange does not run.
        if (recu > 0 && !simulation) {
            quandChange.run();
        }
        return recu;
    }
}
