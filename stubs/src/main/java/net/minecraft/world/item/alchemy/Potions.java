/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Potions {
    /** WATER */
    public static final Potion f_43599_ = BuiltInRegistries.POTION.register(new ResourceLocation("minecraft", "water"), new Potion());
}
