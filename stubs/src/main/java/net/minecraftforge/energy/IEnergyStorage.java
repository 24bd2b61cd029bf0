/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.energy;

/** Forge energy (FE): a store that accepts energy. */
public interface IEnergyStorage {

    /** Returns how much was (or, simulating, would be) accepted. */
    int receiveEnergy(int maxReceive, boolean simulate);

    int getEnergyStored();
}
