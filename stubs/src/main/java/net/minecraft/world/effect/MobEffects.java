/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class MobEffects {
    /** HUNGER */
    public static final MobEffect f_19612_ = register("hunger", new MobEffect());
    /** POISON */
    public static final MobEffect POISON = register("poison", new MobEffect());

    private static MobEffect register(String name, MobEffect effect) {
        return BuiltInRegistries.f_256974_.register(new ResourceLocation("minecraft", name), effect);
    }
}
