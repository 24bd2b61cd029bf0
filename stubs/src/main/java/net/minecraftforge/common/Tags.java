/* Stand-in for Forge 1.20.1, written from the mod's calls: not the real code. */
package net.minecraftforge.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

/** Forge's common tags (namespace {@code forge}), filled by data files. */
public class Tags {

    public static class Items {
        public static final TagKey<Item> EGGS = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("forge", "eggs"));
    }
}
