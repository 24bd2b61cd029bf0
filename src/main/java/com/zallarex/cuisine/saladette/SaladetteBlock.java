/*
 * Defines a counter block with four bins, oriented by a horizontal facing. A click locates the bin
 * nearest the hit point and either stores the held item there or takes items out; the contents
 * live in SaladetteBlockEntity. The block's own use override and the two Utilisable methods all
 * lead to useItemOn and useWithoutItem. On the client these only compute the result; the server
 * changes the bins, plays sounds and sends messages. When the block is replaced by a different
 * block, every non-empty bin is dropped as an item.
 */
package com.zallarex.cuisine.saladette;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponents;
import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * La saladette. Quatre bacs à garnitures où le joueur se sert.
 */
public class SaladetteBlock extends Block implements EntityBlock, Utilisable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    public SaladetteBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // Gives the default state a facing, so it is never unset before placement.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        constructeur.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Uses the opposite of the placer's horizontal direction, so the front faces the player
        // who placed it.
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        // Rotates only the facing, which is the sole property this block adds.
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Turns the mirror into the rotation it implies for the current facing and applies that
        // rotation.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new SaladetteBlockEntity(pos, etat);
    }

    private static final TagKey<Item> DECOUPE = ItemTags.create(new ResourceLocation("morefood", "decoupe"));

    /**
     * Ce qui peut se ranger dans un bac : ce qui se coupe, ce qui se pose sur la table, ou ce
     * qui se mange.
     */
    public static boolean seRange(ItemStack pile) {
        // Storing by hand accepts three kinds of item, while the block entity's item handler
        // accepts only the cut tag, so hand storage is the wider path.
        return pile.m_204117_(DECOUPE)
                || pile.m_204117_(Cuisine.POSE_SUR_TABLE)
                || Composants.has(pile, DataComponents.FOOD);
    }

    /**
     * L'index du bac visé, du point du clic et de l'orientation du bloc.
     */
    private static int bac(BlockState etat, BlockPos pos, BlockHitResult vise) {
        // Subtracting the block origin gives the hit point inside the block; height is ignored.
        // Example: facing north, a hit at (0.30, 0.25) is closest to bin 0, whose centre is (9/32,
        // 8.5/32) = (0.281, 0.266).
        return SaladetteBlockEntity.bacVise(
                vise.m_82450_().f_82479_ - pos.m_123341_(),
                vise.m_82450_().f_82481_ - pos.m_123343_(),
                etat.m_61143_(FACING));
    }

    protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // Items that cannot be stored fall through to the default block interaction.
        if (!seRange(tenu)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!(monde.m_7702_(pos) instanceof SaladetteBlockEntity saladette)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        int n = bac(etat, pos, vise);
        ItemStack dedans = saladette.bac(n);
        // A bin holding a different item, or the same item with different tags, refuses the new
        // one.
        if (!dedans.m_41619_() && !ItemStack.m_150942_(dedans, tenu)) {
            // Un bac pris d'autre chose : on le signale.
            if (!monde.m_5776_()) {
                // Sent only on the server, and shown above the hotbar because of the true flag.
                joueur.m_5661_(Component.m_237110_("message.morefood_core.saladette.bac_pris",
                        dedans.m_41786_()), true);
            }
            return ItemInteractionResult.FAIL;
        }
        // A bin is full at CAPACITE, which is 64.
        if (dedans.m_41613_() >= SaladetteBlockEntity.CAPACITE) {
            if (!monde.m_5776_()) {
                joueur.m_5661_(Component.m_237115_("message.morefood_core.saladette.bac_plein"), true);
            }
            return ItemInteractionResult.FAIL;
        }
        if (!monde.m_5776_()) {
            // The player ability flag is passed as garder; when it is true, verser fills the bin
            // without shrinking the held stack.
            saladette.verser(n, tenu, joueur.m_150110_().f_35937_);
            monde.m_5594_(null, pos, SoundEvents.f_12392_, SoundSource.BLOCKS, 0.4f, 1.5f);
        }
        return ItemInteractionResult.sidedSuccess(monde.m_5776_());
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos, Player joueur,
            BlockHitResult vise) {
        // Taking requires an empty main hand, so the stack placed there later replaces nothing.
        if (!joueur.m_21205_().m_41619_()
                || !(monde.m_7702_(pos) instanceof SaladetteBlockEntity saladette)) {
            return InteractionResult.PASS;
        }
        int n = bac(etat, pos, vise);
        if (saladette.bac(n).m_41619_()) {
            return InteractionResult.PASS;
        }
        if (!monde.m_5776_()) {
            // Accroupi, on en prend huit ; sinon un seul.
            joueur.m_21008_(InteractionHand.MAIN_HAND,
                    saladette.prendre(n, joueur.m_36341_() ? 8 : 1));
            monde.m_5594_(null, pos, SoundEvents.f_12389_, SoundSource.BLOCKS, 0.4f, 1.6f);
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    /**
     * Quand le bloc disparaît, le contenu des bacs tombe au sol.
     */
    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouvel, boolean deplace) {
        // Skips the drop when the new state is the same block, such as a facing change, so the
        // contents stay put; drops happen only on the server.
        if (!etat.m_60713_(nouvel.m_60734_()) && !monde.m_5776_()
                && monde.m_7702_(pos) instanceof SaladetteBlockEntity saladette) {
            for (int n = 0; n < SaladetteBlockEntity.PLACES; n++) {
                if (!saladette.bac(n).m_41619_()) {
                    // Drops a copy of each bin's stack.
                    m_49840_(monde, pos, saladette.bac(n).m_41777_());
                }
            }
        }
        super.m_6810_(etat, monde, pos, nouvel, deplace);
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
            InteractionHand main, BlockHitResult vise) {
        // Routes the click to both handlers through ItemInteractionResult.utiliser.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, pos, joueur, main, vise);
    }

    // Utilisable
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde,
            BlockPos pos, Player joueur, InteractionHand main, BlockHitResult vise) {
        // Utilisable entry points call the same handlers, so every path behaves alike.
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos,
            Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }
}
