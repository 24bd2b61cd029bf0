/*
 * Invisible filler block that fills the extra cells of a multi-cell appliance and hands its work
 * to the appliance's anchor block. Each filler stores its offset to the anchor in three
 * properties: vers() writes the offset when a cell is placed, and ancrage() reads it back. Every
 * shape, neighbour update, break, click and pick-block call starts from that recovered anchor
 * position. When the anchor is no longer an EquipementBlock, the filler falls back to a full cube,
 * becomes air on its next neighbour update and passes interactions on.
 */
package com.zallarex.cuisine.equipee;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Case technique invisible d'un appareil : elle pointe vers l'ancrage
 * grâce au décalage encodé dans ses propriétés (0..6, centré sur 3). Les formes sont
 * résolues vers la géométrie réelle de l'appareil ; la casse, le clic et l'outil-palette
 * sont délégués à la case d'ancrage.
 */
public class CaseEquipee extends Block implements Utilisable {

    /** Décalage case → ancrage, encodé +3 (0..6). */
    public static final IntegerProperty DX = IntegerProperty.m_61631_("dx", 0, 6);
    /**
     * Each axis holds an offset from -3 to +3, so an anchor more than three cells away on any axis
     * cannot be encoded, and setting a value outside 0..6 throws.
     */
    public static final IntegerProperty DY = IntegerProperty.m_61631_("dy", 0, 6);
    public static final IntegerProperty DZ = IntegerProperty.m_61631_("dz", 0, 6);

    public CaseEquipee(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // The default state 3,3,3 means an offset of zero, so an unlinked cell points at itself.
        m_49959_(f_49792_.m_61090_()
                .m_61124_(DX, 3).m_61124_(DY, 3).m_61124_(DZ, 3));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        // All three properties must be declared here, or the setValue calls in the constructor and
        // in vers() fail.
        batisseur.m_61104_(DX, DY, DZ);
    }

    /** État d'une case placée à « ou » pour un appareil dont l'ancrage est en « ancrage ». */
    public static BlockState vers(BlockPos ou, BlockPos ancrage) {
        // Requires CASE to be registered already. Example: a cell at (10,64,5) with its anchor at
        // (9,64,6) gets dx=9-10+3=2, dy=3 and dz=6-5+3=4.
        return Equipee.CASE.get().m_49966_()
                .m_61124_(DX, ancrage.m_123341_() - ou.m_123341_() + 3)
                .m_61124_(DY, ancrage.m_123342_() - ou.m_123342_() + 3)
                .m_61124_(DZ, ancrage.m_123343_() - ou.m_123343_() + 3);
    }

    /** Position de l'ancrage pour une case placée à « ou » ayant l'état fourni. */
    public static BlockPos ancrage(BlockPos ou, BlockState etat) {
        // This reverses vers(): dx=2, dy=3, dz=4 at (10,64,5) gives back (9,64,6).
        return ou.m_7918_(
                etat.m_61143_(DX) - 3, etat.m_61143_(DY) - 3, etat.m_61143_(DZ) - 3);
    }

    @Override
    public RenderShape m_7514_(BlockState etat) { return RenderShape.INVISIBLE; }

    /** Forme = forme de la case d'ancrage, recalée dans ce repère local. */
    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou,
            CollisionContext contexte) {
        BlockPos a = ancrage(ou, etat);
        BlockState la = monde.m_8055_(a);
        if (la.m_60734_() instanceof EquipementBlock piece) {
            // The cell is passed as its position minus the anchor, (1,0,-1) in the example above,
            // so the appliance can return the part of its geometry that falls in this cell.
            return piece.formeDeCase(la, ou.m_121996_(a));
        }
        // Without a valid anchor the cell keeps a full-cube outline.
        return Shapes.m_83144_();
    }

    @Override
    public VoxelShape m_5939_(BlockState etat, BlockGetter monde, BlockPos ou,
            CollisionContext contexte) {
        BlockState la = monde.m_8055_(ancrage(ou, etat));
        // Templates that are not solid have no collision here, which matches the noCollission that
        // Equipee.proprietes gives their anchor block; otherwise collision uses the same shape as
        // the outline.
        if (la.m_60734_() instanceof EquipementBlock piece && !piece.gabarit().solide()) {
            return Shapes.m_83040_();
        }
        return m_5940_(etat, monde, ou, contexte);
    }

    /** Si le bloc d'ancrage disparaît, la case disparaît avec lui. */
    @Override
    public BlockState m_7417_(BlockState etat, Direction direction, BlockState voisin,
            LevelAccessor monde, BlockPos ou, BlockPos voisinPos) {
        // Any neighbour change makes the cell check its anchor again, and once the anchor is gone
        // the cell turns into air.
        if (!(monde.m_8055_(ancrage(ou, etat)).m_60734_() instanceof EquipementBlock)) {
            return Blocks.f_50016_.m_49966_();
        }
        return etat;
    }

    /** Casser une case détruit l'appareil entier. */
    @Override
    public void m_5707_(Level monde, BlockPos ou, BlockState etat, Player joueur) {
        BlockPos a = ancrage(ou, etat);
        // Only the server side removes the anchor. Drops are skipped when the player is in
        // creative mode.
        if (!monde.m_5776_()
                && monde.m_8055_(a).m_60734_() instanceof EquipementBlock) {
            monde.m_46953_(a, !joueur.m_7500_(), joueur);
        }
        super.m_5707_(monde, ou, etat, joueur);
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou,
            Player joueur, BlockHitResult impact) {
        BlockPos a = ancrage(ou, etat);
        BlockState la = monde.m_8055_(a);
        if (la.m_60734_() instanceof EquipementBlock) {
            // The hit result is moved to the anchor position so the appliance handles the click as
            // if it were aimed at itself.
            return Utilisable.sansObjet(la, monde, joueur, impact.m_82430_(a));
        }
        return InteractionResult.PASS;
    }

    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde,
            BlockPos ou, Player joueur, InteractionHand main, BlockHitResult impact) {
        BlockPos a = ancrage(ou, etat);
        BlockState la = monde.m_8055_(a);
        if (la.m_60734_() instanceof EquipementBlock) {
            // This uses the same anchor redirection as the empty-hand path, passing along the held
            // stack and hand.
            return Utilisable.avecObjet(la, objet, monde, joueur, main, impact.m_82430_(a));
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** L'outil-palette sur la case copie l'appareil visé, pas la case. */
    @Override
    public ItemStack getCloneItemStack(BlockState etat, HitResult cible, BlockGetter monde,
            BlockPos ou, Player joueur) {
        BlockState la = monde.m_8055_(ancrage(ou, etat));
        // With no anchor, this returns an empty stack and pick-block gives nothing.
        return la.m_60734_() instanceof EquipementBlock
                ? new ItemStack(la.m_60734_()) : ItemStack.f_41583_;
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // The combined use callback is handed to ItemInteractionResult.utiliser together with both
        // handlers, and each handler resolves the anchor on its own.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, ou, joueur, main, vise);
    }

    @Override
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat,
            Level monde, BlockPos ou, Player joueur, InteractionHand main,
            BlockHitResult vise) {
        // The Utilisable entry points forward to the same handlers, so the anchor lookup lives in
        // one place.
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    @Override
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou,
            Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
