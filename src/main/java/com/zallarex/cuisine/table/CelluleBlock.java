/*
 * Forms the invisible second cell of a two-cell work table. It stores only the direction back to
 * its TableBlock and passes everything else on to that table. Its shape comes from TableBlock's
 * shapes, and whether flasks may sit on top is decided by the table's place 1. A use becomes
 * travailler on place 1 of the neighbour, and removing this block also breaks that neighbour.
 * Every lookup steps once along the stored direction, so it must stay consistent with the value
 * the table writes when it places this block.
 */
package com.zallarex.cuisine.table;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.sauce.SupportDeFlacons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * L’autre moitié de la {@linkplain TableBlock table}. Elle est invisible ; la pose des flacons et
 * l’interaction sont renvoyées à la table voisine.
 */
public class CelluleBlock extends Block implements SupportDeFlacons, Utilisable {

    /**
     * Set by TableBlock, on placement, to the opposite of the direction it used to reach this
     * cell, so one step along it lands back on the table.
     */
    public static final DirectionProperty VERS_LA_TABLE = BlockStateProperties.f_61374_;

    public CelluleBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // EAST is only a default; TableBlock overwrites this property when it places the cell.
        m_49959_(f_49792_.m_61090_().m_61124_(VERS_LA_TABLE, Direction.EAST));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        constructeur.m_61104_(VERS_LA_TABLE);
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
        // The shape is picked from TableBlock.forme, keyed on the stored direction after
        // m_122428_, so the cell shares the plate-and-rim shapes of the table.
        return TableBlock.forme(etat.m_61143_(VERS_LA_TABLE).m_122428_());
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        // Nothing of this block is drawn, but the shape above still gives a solid surface.
        return RenderShape.INVISIBLE;
    }

    @Override
    public boolean flaconsPermis(BlockGetter monde, BlockPos dessus) {
        // dessus is the block above the cell, so the direction is read from the state one block
        // below it, which is this cell.
        BlockPos table = table(monde.m_8055_(dessus.m_7495_()), dessus.m_7495_());
        // Without a table next door, flasks are allowed; otherwise the table decides with the same
        // dessus, through the place it lends to this cell.
        return !(monde.m_8055_(table).m_60734_() instanceof TableBlock bloc) || bloc.flaconsPermis(monde, dessus);
    }

    private static BlockPos table(BlockState etat, BlockPos pos) {
        // Exactly one block along the stored direction.
        return pos.m_121945_(etat.m_61143_(VERS_LA_TABLE));
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
        BlockPos table = table(etat, pos);
        // Index 1 is the place lent to this cell; if the neighbour is no longer a table, the use
        // passes.
        if (monde.m_8055_(table).m_60734_() instanceof TableBlock bloc)
            return bloc.travailler(monde, table, joueur, 1);
        return InteractionResult.PASS;
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // The direction turns with the block, matching how TableBlock turns its own FACING, so the
        // pair stays linked after a rotation.
        return etat.m_61124_(VERS_LA_TABLE, rotation.m_55954_(etat.m_61143_(VERS_LA_TABLE)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirrored through the same direction property, for the same reason as the rotation above.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(VERS_LA_TABLE)));
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouvel, boolean deplace) {
        // Casser la cellule casse aussi la table voisine, qui lâche son contenu.
        if (!etat.m_60713_(nouvel.m_60734_()) && !monde.m_5776_()) {
            // Only a TableBlock at the stored position is broken, so an unrelated block standing
            // there is left alone.
            BlockPos table = table(etat, pos);
            if (monde.m_8055_(table).m_60734_() instanceof TableBlock)
                monde.m_46961_(table, true);
        }
        // The base removal runs in every case, after the neighbour has been handled.
        super.m_6810_(etat, monde, pos, nouvel, deplace);
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // Both the with-item and empty-hand paths are routed through utiliser; with the item path
        // always passing, the result comes from useWithoutItem.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur, main, vise);
    }

    /** L’objet tenu n’a pas d’effet propre : on passe à l’interaction sans objet. */
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Entry point for Utilisable, forwarding to the protected handler.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    /**
     * Entry point for Utilisable; it ends in the table's place 1.
     */
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }
}
