/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.common.capabilities;

import javax.annotation.Nullable;

import net.minecraft.core.Direction;
import net.minecraftforge.common.util.LazyOptional;

public interface ICapabilityProvider {

    /** The capability seen from {@code side} (null: from inside), or empty. */
    <T> LazyOptional<T> getCapability(Capability<T> cap, @Nullable Direction side);
}
