/*
 * Implements the separator block: it keeps a horizontal FACING, picks its outline from that axis,
 * and stores two counts in a SeparateurBlockEntity. With an egg in hand, the server either turns a
 * full separator away with a message or builds a casser action. After rechecking the block and the
 * held egg, casser adds one white and one yolk, takes the egg, and plays sound and particles; it
 * runs either through a gesture or at once. With an empty hand the hit point picks the white or
 * yolk bowl and hands its count to the player; sneaking empties both. Removing the block drops
 * whatever the bowls hold.
 */
package com.zallarex.cuisine.oeufs;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Gestes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.common.Tags;

/**
 * Le séparateur d'œufs : un œuf utilisé sur le bloc est cassé et donne
 * un blanc et un jaune, rangés chacun dans son bol. Un clic à main vide
 * reprend le contenu du bol visé ; accroupi, les deux bols sont vidés.
 */
public class SeparateurBlock extends BaseEntityBlock implements Utilisable {
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /**
     * The two boxes are one footprint turned a quarter turn: 14.4 by 8.4 pixels and 4.6 high, long
     * along x in the first and along z in the second.
     */
    private static final VoxelShape LE_LONG_DE_X = Block.m_49796_(0.8, 0.0, 3.8, 15.2, 4.6, 12.2);
    private static final VoxelShape LE_LONG_DE_Z = Block.m_49796_(3.8, 0.0, 0.8, 12.2, 4.6, 15.2);

    /** Le geste joué pendant la séparation. */
    private static final ResourceLocation SEPARER = MoreFoodCore.id("gestes/separer");

    public SeparateurBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Every new separator starts facing NORTH until placement or rotation sets another value.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        constructeur.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
        // The long side runs across the facing axis: facing NORTH or SOUTH (axis Z) gives the box
        // that is long along x.
        return etat.m_61143_(FACING).m_122434_() == Direction.Axis.Z ? LE_LONG_DE_X : LE_LONG_DE_Z;
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new SeparateurBlockEntity(pos, etat);
    }

    /** Le côté du bol des blancs, perpendiculaire à l'orientation du bloc. */
    private static Direction cote(BlockState etat) {
        // bord and useWithoutItem both use this side, so the particle point and the hit test agree
        // on where the whites bowl is.
        return etat.m_61143_(FACING).m_122427_();
    }

    /** Le point au-dessus du bol des blancs, où se jouent le geste et les particules. */
    private static Vec3 bord(BlockState etat, BlockPos pos) {
        Direction c = cote(etat);
        // 3.2/16 puts the point 0.2 block from pos toward the whites side, 0.2875 up. With a side
        // step of (1, 0) the x offset is +0.2 and z is unchanged.
        return Vec3.m_82539_(pos).m_82520_(c.m_122429_() * 3.2 / 16.0, 0.2875, c.m_122431_() * 3.2 / 16.0);
    }

    protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde, BlockPos pos,
                                              Player joueur, InteractionHand main, BlockHitResult vise) {
        // The held stack must be in the egg tag or be that one item, and the block entity at pos
        // must be a separator; otherwise the default interaction runs.
        if ((tenu.m_204117_(Tags.Items.EGGS) || tenu.m_150930_(Items.f_42521_))
                && monde.m_7702_(pos) instanceof SeparateurBlockEntity bols) {
            // Tout se passe au serveur.
            if (joueur instanceof ServerPlayer sp) {
                // Full means either bowl has reached MAX (6), so casser would refuse anyway; the
                // message is shown before any gesture starts.
                if (bols.plein()) {
                    sp.m_5661_(Component.m_237115_("message.morefood_core.separateur.plein"), true);
                    return ItemInteractionResult.CONSUME;
                }
                // The egg item and the point are captured now, because casser may run later and
                // compares the player's held stack against this item.
                Item oeuf = tenu.m_41720_();
                Vec3 bord = bord(etat, pos);
                // Le séparage se fait à la fin du geste — si le bloc et l'œuf sont encore là.
                Runnable casser = () -> {
                    // Each condition is checked again when casser runs: the block entity must be
                    // the same instance, the held stack must still be the same item, and casser()
                    // must succeed. It returns false if a bowl filled up in the meantime, and then
                    // nothing else happens.
                    if (monde.m_7702_(pos) == bols && sp.m_21205_().m_150930_(oeuf) && bols.casser()) {
                        // The stack shrinks by one only when the player's abilities flag is unset.
                        if (!sp.m_150110_().f_35937_) sp.m_21205_().m_41774_(1);
                        monde.m_5594_(null, pos, SoundEvents.f_12534_, SoundSource.BLOCKS, 0.5F, 1.6F);
                        if (monde instanceof ServerLevel serveur) {
                            serveur.m_8767_(
                                    new ItemParticleOption(ParticleTypes.f_123752_, new ItemStack(oeuf)),
                                    bord.f_82479_, bord.f_82480_ + 0.15, bord.f_82481_, 6, 0.05, 0.02, 0.05, 0.04);
                        }
                    }
                };
                // Mains prises : rien. Sinon, sans geste joué, l'œuf est cassé tout de suite.
                if (!Gestes.mainsPrises(sp) && !Gestes.jouer(sp, SEPARER, tenu.m_255036_(1), bord, casser)) {
                    casser.run();
                }
                // CONSUME is returned whether or not an egg was actually cracked.
                return ItemInteractionResult.CONSUME;
            }
            // The client side reports SUCCESS and leaves all changes to the server.
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
        if (!(joueur instanceof ServerPlayer sp) || !(monde.m_7702_(pos) instanceof SeparateurBlockEntity bols)) {
            // The result here depends on monde.m_5776_(), so the client and the server answer
            // differently.
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        // Accroupi, on vide les deux bols sans rien récupérer.
        if (joueur.m_6144_()) {
            // Both counts are thrown away, and the sound plays even when both bowls were already
            // empty.
            bols.prendreBlancs();
            bols.prendreJaunes();
            monde.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 0.4F, 1.4F);
            return InteractionResult.CONSUME;
        }
        // Le bol visé : celui des blancs si le point touché est de leur côté.
        Direction c = cote(etat);
        Vec3 d = vise.m_82450_().m_82546_(Vec3.m_82512_(pos));
        // This is the sign of the dot product between the hit offset from the block centre and the
        // side step. With a side step of (1, 0), a hit 0.3 east of centre gives 0.3 > 0, so
        // whites; a hit exactly on the centre line gives 0, so yolks.
        boolean blancs = d.f_82479_ * c.m_122429_() + d.f_82481_ * c.m_122431_() > 0.0;
        int n = blancs ? bols.prendreBlancs() : bols.prendreJaunes();
        if (n == 0) {
            // Both bowls empty gives the vide message. Only the aimed bowl empty, with the other
            // holding something, gives the rien message.
            sp.m_5661_(Component.m_237115_(bols.blancs() + bols.jaunes() == 0
                    ? "message.morefood_core.separateur.vide" : "message.morefood_core.separateur.rien"), true);
            return InteractionResult.CONSUME;
        }
        // n is at most MAX (6), below the stack size of 16 set for both items, so one stack holds
        // it all.
        ItemStack pris = new ItemStack(blancs ? Oeufs.BLANC.get() : Oeufs.JAUNE.get(), n);
        // If m_36054_ cannot place the stack, it is passed to m_36176_ instead, so the counts
        // already taken out are not lost.
        if (!sp.m_150109_().m_36054_(pris)) sp.m_36176_(pris, false);
        monde.m_5594_(null, pos, SoundEvents.f_11968_, SoundSource.BLOCKS, 0.5F, 1.5F);
        return InteractionResult.CONSUME;
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouvel, boolean deplace) {
        // Contents spill only when the block itself changes, not on a mere state change such as
        // FACING. The counts are read before super runs.
        if (!etat.m_60713_(nouvel.m_60734_()) && monde.m_7702_(pos) instanceof SeparateurBlockEntity bols) {
            int b = bols.blancs();
            int j = bols.jaunes();
            if (b > 0) m_49840_(monde, pos, new ItemStack(Oeufs.BLANC.get(), b));
            if (j > 0) m_49840_(monde, pos, new ItemStack(Oeufs.JAUNE.get(), j));
        }
        super.m_6810_(etat, monde, pos, nouvel, deplace);
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise) {
        // The vanilla use call is routed through utiliser to either useItemOn or useWithoutItem.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur, main, vise);
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise) {
        // The Utilisable entry point delegates unchanged to useItemOn.
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
        // The Utilisable entry point delegates unchanged to useWithoutItem.
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }

}
