/*
 * Mixer block that reuses the petrin block's behaviour and server tick, replacing its outline with
 * a four-part shape turned to the block's facing and adding client-side motor and whisk sounds.
 * Shapes are built once per horizontal facing in a static table, from boxes written for north. The
 * ticker plays sounds on the client and runs PetrinBlockEntity.tick otherwise.
 */
package com.zallarex.cuisine.batteur;

import com.zallarex.cuisine.petrin.PetrinBlock;
import com.zallarex.cuisine.petrin.PetrinBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Batteur de table : fonctionne comme le pétrin, avec sa propre forme orientée et ses bruits
 * de moteur et de fouets.
 */
public class BatteurBlock extends PetrinBlock {

    /**
     * Indexed by the facing's horizontal index; only the four horizontal facings get a shape.
     */
    private static final VoxelShape[] FORMES = new VoxelShape[4];
    static {
        for (Direction face : Direction.Plane.HORIZONTAL) {
            FORMES[face.m_122416_()] = Shapes.m_83124_(
                    boite(face, 3, 0, 1.6, 13, 1.6, 14.4),
                    boite(face, 3.4, 1.6, 2.6, 12.6, 9, 11.4), // le bocal
                    boite(face, 5.6, 1.6, 11.4, 10.4, 11.6, 14.6), // arrière du bloc
                    boite(face, 5.4, 11.6, 4.4, 10.6, 15.6, 14.6)); // la potence
        }
    }

    /**
     * Turns a box given in pixels for a north-facing block: south mirrors x and z, while west and
     * east swap the axes, and any other facing uses the box as given. For the bowl, x 3.4 to 12.6
     * and z 2.6 to 11.4 become x 2.6 to 11.4 and z 3.4 to 12.6 facing west, and x 3.4 to 12.6 and
     * z 4.6 to 13.4 facing south.
     */
    private static VoxelShape boite(Direction face, double x0, double y0, double z0,
                                     double x1, double y1, double z1) {
        return switch (face) {
            case SOUTH -> Block.m_49796_(16 - x1, y0, 16 - z1, 16 - x0, y1, 16 - z0);
            case WEST  -> Block.m_49796_(z0, y0, 16 - x1, z1, y1, 16 - x0);
            case EAST  -> Block.m_49796_(16 - z1, y0, x0, 16 - z0, y1, x1);
            default    -> Block.m_49796_(x0, y0, z0, x1, y1, z1);
        };
    }

    public BatteurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
        return FORMES[etat.m_61143_(FACING).m_122416_()];
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new BatteurBlockEntity(pos, etat);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        // Other block entity types get no ticker, which keeps the casts in both lambdas valid.
        if (type != Batteur.BATTEUR_BE.get()) return null;
        return monde.m_5776_()
                ? (niveau, position, etatBloc, entite) -> ambiance(niveau, position, (BatteurBlockEntity) entite)
                : (niveau, position, etatBloc, entite) ->
                    PetrinBlockEntity.tick(niveau, position, etatBloc, (PetrinBlockEntity) entite);
    }

    /** Côté client : le bruit du moteur quand il tourne, et celui des fouets en première
     *  moitié de phase. */
    private static void ambiance(Level monde, BlockPos pos, BatteurBlockEntity batteur) {
        if (!batteur.tourne()) return;
        long temps = monde.m_46467_();
        // The motor sound plays every 30 ticks of game time and the whisk sound every 8; at time
        // 240 both fire if the phase is under 0.5.
        if (temps % 30 == 0) {
            monde.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5,
                    SoundEvents.f_12069_, SoundSource.BLOCKS, 0.06f, 1.6f, false);
        }
        if (batteur.phase() < 0.5f && temps % 8 == 0) {
            monde.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.4, pos.m_123343_() + 0.5,
                    SoundEvents.f_11969_, SoundSource.BLOCKS, 0.12f, 1.9f, false);
        }
    }
}
