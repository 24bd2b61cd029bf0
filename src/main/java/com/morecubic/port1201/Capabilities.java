/*
 * Maps each block capability to the Forge capability it wraps, so callers reach energy, fluid and
 * item handlers through one nested holder per kind. Each holder's BLOCK field pairs the Forge
 * capability with Direction as its context type. That context type exists only in the generics;
 * the record stores nothing but the Forge capability.
 */
package com.morecubic.port1201;

import net.minecraft.core.Direction;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.items.IItemHandler;

/**
 * Les capacités de bloc de 1.21, qui sont en 1.20.1 celles de Forge.
 */
public final class Capabilities {

    private Capabilities() {}

    /** Une capacité de bloc, lue avec un contexte (la face). */
    public record BlockCapability<T, C>(Capability<T> forge) {
    }

    public static final class EnergyStorage {
        private EnergyStorage() {}

        public static final BlockCapability<IEnergyStorage, Direction> BLOCK = new BlockCapability<>(ForgeCapabilities.ENERGY);
    }

    public static final class FluidHandler {
        private FluidHandler() {}

        public static final BlockCapability<IFluidHandler, Direction> BLOCK = new BlockCapability<>(ForgeCapabilities.FLUID_HANDLER);
    }

    public static final class ItemHandler {
        private ItemHandler() {}

        public static final BlockCapability<IItemHandler, Direction> BLOCK = new BlockCapability<>(ForgeCapabilities.ITEM_HANDLER);
    }
}
