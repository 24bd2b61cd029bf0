package com.zallarex.sauce;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;

/**
 * Un bloc qui décide lui-même si des flacons peuvent être posés au-dessus de lui.
 */
public interface SupportDeFlacons {

    /** Les flacons peuvent-ils prendre place sur {@code dessus} ? */
    boolean flaconsPermis(BlockGetter monde, BlockPos dessus);

    /**
     * Vrai si le bloc sous {@code dessus} n'est pas un support, ou s'il accepte
     * les flacons.
     */
    static boolean permis(final BlockGetter monde, final BlockPos dessus) {
        // Only the block directly below dessus is asked. Blocks that do not implement this
        // interface always allow bottles.
        return !(monde.m_8055_(dessus.m_7495_()).m_60734_() instanceof SupportDeFlacons support)
                || support.flaconsPermis(monde, dessus);
    }
}
