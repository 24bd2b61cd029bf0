/*
 * A DeferredHolder on the item registry that is also an ItemLike. m_5456_ returns get(), so it
 * throws, as get does, until the item is bound.
 */
package com.morecubic.port1201;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

/**
 * Un objet à venir.
 */
public class DeferredItem<I extends Item> extends DeferredHolder<Item, I> implements ItemLike {

    DeferredItem(ResourceLocation id) {
        super(Registries.f_256913_, id);
    }

    @Override
    public Item m_5456_() {
        return get();
    }
}
