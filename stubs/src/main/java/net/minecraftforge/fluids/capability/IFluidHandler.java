/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.fluids.capability;

import net.minecraftforge.fluids.FluidStack;

/** Tanks of fluid that can be filled and drained. */
public interface IFluidHandler {

    int getTanks();

    FluidStack getFluidInTank(int tank);

    int getTankCapacity(int tank);

    boolean isFluidValid(int tank, FluidStack stack);

    /** Returns the amount (that would be) filled. */
    int fill(FluidStack resource, FluidAction action);

    /** Drains that fluid, up to its amount. */
    FluidStack drain(FluidStack resource, FluidAction action);

    /** Drains whatever fluid, up to {@code maxDrain}. */
    FluidStack drain(int maxDrain, FluidAction action);

    enum FluidAction {
        EXECUTE, SIMULATE;

        public boolean execute() {
            return this == EXECUTE;
        }
    }
}
