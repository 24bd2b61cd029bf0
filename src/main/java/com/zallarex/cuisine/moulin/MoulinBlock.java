package com.zallarex.cuisine.moulin;

import com.zallarex.cuisine.AppareilOrienteBlock;
import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Le moulin électrique : un clic ouvre son menu ; il moud sur son tick tant qu'il a du courant,
 * et rend son contenu quand on le casse.
 */
public class MoulinBlock extends AppareilOrienteBlock {

    public MoulinBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new MoulinBlockEntity(pos, etat);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        // La mouture se fait sur le serveur seulement.
        return monde.m_5776_() ? null : m_152132_(type, Cuisine.MOULIN_BE.get(), MoulinBlockEntity::tick);
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
                                     InteractionHand main, BlockHitResult vise) {
        // Le menu du client relit la position du moulin en tête du tampon.
        if (!monde.m_5776_() && monde.m_7702_(pos) instanceof MoulinBlockEntity moulin) {
            NetworkHooks.openScreen((ServerPlayer) joueur, moulin, pos);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouveau, boolean deplace) {
        if (!etat.m_60713_(nouveau.m_60734_()) && monde.m_7702_(pos) instanceof MoulinBlockEntity moulin) {
            moulin.viderDans(pile -> m_49840_(monde, pos, pile));
        }
        super.m_6810_(etat, monde, pos, nouveau, deplace);
    }
}
