/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.energy;

/** Forge energy (FE): a store that accepts and gives energy. */
public interface IEnergyStorage {

    /** Returns how much was (or, simulating, would be) accepted. */
    int receiveEnergy(int maxReceive, boolean simulate);

    /** Returns how much was (or, simulating, would be) taken. */
    int extractEnergy(int maxExtract, boolean simulate);

    int getEnergyStored();

    int getMaxEnergyStored();

    boolean canExtract();

    boolean canReceive();
}
