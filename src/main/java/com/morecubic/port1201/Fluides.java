/*
 * Tests a fluid stack against a fluid tag, returning false for an empty stack before the tag is
 * checked on its fluid.
 */
package com.morecubic.port1201;

import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.minecraftforge.fluids.FluidStack;

/**
 * Les aides de fluide de 1.21.
 */
public final class Fluides {

    private Fluides() {}

    public static boolean is(FluidStack contenu, TagKey<Fluid> tag) {
        return !contenu.isEmpty() && contenu.getFluid().m_205067_(tag);
    }
}
