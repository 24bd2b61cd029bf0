package com.zallarex.cuisine.batteur;

import com.zallarex.cuisine.petrin.PetrinBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Entité du batteur : la machine du pétrin, sous le nom « batteur ».
 */
public class BatteurBlockEntity extends PetrinBlockEntity {

    public BatteurBlockEntity(BlockPos pos, BlockState etat) {
        super(Batteur.BATTEUR_BE.get(), pos, etat);
    }

    @Override
    protected String machine() {
        return "batteur";
    }
}
