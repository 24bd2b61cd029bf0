/*
 * A DeferredHolder bound to the block registry key. Its package-private constructor keeps creation
 * inside this package, as DeferredRegister.Blocks does.
 */
package com.morecubic.port1201;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Un bloc à venir.
 */
public class DeferredBlock<B extends Block> extends DeferredHolder<Block, B> {

    DeferredBlock(ResourceLocation id) {
        super(Registries.f_256747_, id);
    }
}
