/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.energy;

/** An energy store with a capacity and a per-call receive limit (the extract limit is not used here). */
public class EnergyStorage implements net.minecraftforge.energy.IEnergyStorage {

    protected int energy;
    protected int capacity;
    protected int maxReceive;

    public EnergyStorage(int capacity, int maxReceive, int maxExtract, int energy) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
        this.energy = Math.max(0, Math.min(capacity, energy));
    }

    @Override
    public int receiveEnergy(int maxReceive, boolean simulate) {
        int received = Math.max(0, Math.min(capacity - energy, Math.min(this.maxReceive, maxReceive)));
        if (!simulate) energy += received;
        return received;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }
}
