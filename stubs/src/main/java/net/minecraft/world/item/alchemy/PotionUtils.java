/* Stand-in for Minecraft 1.20.1, written from the mod's calls: not the real code. */
package net.minecraft.world.item.alchemy;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;

public class PotionUtils {
    /** setPotion: writes the potion's id under "Potion" and returns the same stack. */
    public static ItemStack m_43549_(ItemStack stack, Potion potion) {
        stack.m_41784_().m_128359_("Potion", BuiltInRegistries.POTION.m_7981_(potion).toString());
        return stack;
    }
}
