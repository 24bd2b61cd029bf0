package com.zallarex.cuisine.frigo;

import com.zallarex.cuisine.AppareilOrienteBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * Un meuble haut de deux blocs : posé en bas, il occupe aussi le bloc du dessus. Casser l'une
 * des moitiés retire l'autre.
 */
public abstract class DeuxEtagesBlock extends AppareilOrienteBlock {

    /** Vrai pour la moitié du haut. */
    public static final BooleanProperty HAUT = BooleanProperty.m_61465_("haut");

    protected DeuxEtagesBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(m_49966_().m_61124_(HAUT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        super.m_7926_(constructeur);
        constructeur.m_61104_(HAUT);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Il faut de la place au-dessus.
        return contexte.m_43725_().m_8055_(contexte.m_8083_().m_7494_()).m_247087_()
                ? super.m_5573_(contexte) : null;
    }

    @Override
    public void m_6402_(Level monde, BlockPos pos, BlockState etat, LivingEntity poseur, ItemStack pile) {
        monde.m_7731_(pos.m_7494_(), etat.m_61124_(HAUT, true), 3);
    }

    @Override
    public BlockState m_7417_(BlockState etat, Direction cote, BlockState voisin,
                              LevelAccessor monde, BlockPos pos, BlockPos posVoisin) {
        // La moitié qui perd sa jumelle disparaît.
        boolean haut = etat.m_61143_(HAUT);
        if (cote == (haut ? Direction.DOWN : Direction.UP)
                && !(voisin.m_60713_(this) && voisin.m_61143_(HAUT) != haut)) {
            return Blocks.f_50016_.m_49966_();
        }
        return super.m_7417_(etat, cote, voisin, monde, pos, posVoisin);
    }

    /** La position de la moitié du bas, qui porte le bloc-entité. */
    protected static BlockPos bas(BlockState etat, BlockPos pos) {
        return etat.m_61143_(HAUT) ? pos.m_7495_() : pos;
    }
}
