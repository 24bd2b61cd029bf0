/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.client.extensions.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

/** Client rendering properties of a fluid. */
public interface IClientFluidTypeExtensions {

    /** The vanilla texture naming: fluid {@code ns:x} is drawn with {@code ns:block/x_still}. */
    static IClientFluidTypeExtensions of(Fluid fluid) {
        ResourceLocation id = BuiltInRegistries.FLUID.m_7981_(fluid);
        ResourceLocation still = new ResourceLocation(id.m_135827_(), "block/" + id.m_135815_() + "_still");
        return () -> still;
    }

    ResourceLocation getStillTexture();

    default ResourceLocation getStillTexture(FluidStack stack) {
        return getStillTexture();
    }
}
