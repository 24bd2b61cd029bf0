package com.morecubic.port1201;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Un bloc dont on peut appeler les deux moitiés du clic, comme {@code BlockState.useItemOn} et
 * {@code useWithoutItem} de 1.21.
 */
public interface Utilisable {

    ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
                                         Player joueur, InteractionHand main, BlockHitResult vise);

    InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise);

    /** Le clic avec un objet sur le bloc de {@code etat}, à la position visée. */
    static ItemInteractionResult avecObjet(BlockState etat, ItemStack objet, Level monde, Player joueur,
                                           InteractionHand main, BlockHitResult vise) {
        return etat.m_60734_() instanceof Utilisable bloc
                ? bloc.port$avecObjet(objet, etat, monde, vise.m_82425_(), joueur, main, vise)
                : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Le clic sans objet sur le bloc de {@code etat}, à la position visée. */
    static InteractionResult sansObjet(BlockState etat, Level monde, Player joueur, BlockHitResult vise) {
        return etat.m_60734_() instanceof Utilisable bloc
                ? bloc.port$sansObjet(etat, monde, vise.m_82425_(), joueur, vise)
                : InteractionResult.PASS;
    }
}
