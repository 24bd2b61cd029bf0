/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla fluids, registered as minecraft:<name>. */
public class Fluids {
    public static final Fluid EMPTY = register("empty");
    /** WATER */
    public static final Fluid f_76193_ = register("water");

    private static Fluid register(String name) {
        return BuiltInRegistries.FLUID.register(new ResourceLocation("minecraft", name), new Fluid());
    }
}
