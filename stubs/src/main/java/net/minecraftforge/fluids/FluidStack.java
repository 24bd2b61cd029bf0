/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.fluids;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;

/** An amount (mB) of a fluid. */
public class FluidStack {

    private static final ResourceLocation EMPTY_ID = new ResourceLocation("minecraft", "empty");
    public static final FluidStack EMPTY = new FluidStack(null, 0);

    /**
     * Holds no NBT tag, unlike Forge's FluidStack, so a Tag entry is neither saved nor loaded and
     * never affects isFluidEqual.
     */
    private final Fluid fluid;
    private int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    /** Reads {@code FluidName} and {@code Amount}; an unknown fluid gives EMPTY. */
    public static FluidStack loadFluidStackFromNBT(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.m_135820_(tag.m_128461_("FluidName"));
        if (id == null) return EMPTY;
        Fluid fluid = BuiltInRegistries.FLUID.m_6612_(id).orElse(null);
        FluidStack stack = new FluidStack(fluid, tag.m_128451_("Amount"));
        return stack.isEmpty() ? EMPTY : stack;
    }

    public CompoundTag writeToNBT(CompoundTag tag) {
        tag.m_128359_("FluidName", (isEmpty() ? EMPTY_ID : BuiltInRegistries.FLUID.m_7981_(fluid)).toString());
        tag.m_128405_("Amount", isEmpty() ? 0 : amount);
        return tag;
    }

    /** The fluid; the empty fluid for an empty stack. */
    public Fluid getFluid() {
        return isEmpty() ? BuiltInRegistries.FLUID.m_7745_(EMPTY_ID) : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void grow(int n) {
        amount += n;
    }

    public void shrink(int n) {
        amount -= n;
    }

    public boolean isEmpty() {
        return amount <= 0 || fluid == null || EMPTY_ID.equals(BuiltInRegistries.FLUID.m_7981_(fluid));
    }

    /** Same fluid, whatever the amounts. */
    public boolean isFluidEqual(FluidStack other) {
        // Empty stacks never match here, while in Forge two empty stacks are equal since both give
        // the empty fluid.
        return !isEmpty() && !other.isEmpty() && fluid == other.fluid;
    }

    public FluidStack copy() {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    @Override
    public String toString() {
        return isEmpty() ? "empty" : amount + " mB " + BuiltInRegistries.FLUID.m_7981_(fluid);
    }
}
