/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.core.particles;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/** The vanilla particle types the mod uses, registered under minecraft:<name>. */
public class ParticleTypes {
    /** ITEM */
    public static final ParticleType<ItemParticleOption> f_123752_ = register("item", new ParticleType<>() {});
    /** SMOKE */
    public static final SimpleParticleType f_123762_ = register("smoke", new SimpleParticleType());
    /** SPLASH */
    public static final SimpleParticleType f_123769_ = register("splash", new SimpleParticleType());
    /** BUBBLE_POP */
    public static final SimpleParticleType f_123772_ = register("bubble_pop", new SimpleParticleType());
    /** CLOUD */
    public static final SimpleParticleType f_123796_ = register("cloud", new SimpleParticleType());
    /** SMALL_FLAME */
    public static final SimpleParticleType f_175834_ = register("small_flame", new SimpleParticleType());

    private static <T extends ParticleType<?>> T register(String name, T type) {
        return BuiltInRegistries.f_257034_.register(new ResourceLocation(name), type);
    }
}
