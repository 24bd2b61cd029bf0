/*
 * Implements the churn's clicks and shape, while every counter lives in BaratteBlockEntity.
 * m_6227_ and the two port$ methods route each click to useItemOn when an item is held, or to
 * useWithoutItem otherwise. With an item, a bottle draws cream through puiser and a milk bucket
 * pours milk. With an empty hand, sneaking empties the churn; otherwise a click collects ready
 * butter, shows a status message, or turns the crank. A crank turn is handed to the gesture system
 * as a callback, and that callback re-checks the block entity's change stamp before turning.
 */
package com.zallarex.cuisine.baratte;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Gestes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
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

/**
 * La baratte. On y verse du lait au seau et on la tourne à la manivelle. Après
 * les premiers tours, la crème se puise à la bouteille ; une fois battu, le lait
 * sort en mottes de beurre. Un clic accroupi à vide jette le lait en cours.
 */
public class BaratteBlock extends BaseEntityBlock implements Utilisable
{
    /**
     * The constructor, placement, rotation and mirror all set this property, so it has to stay
     * declared in m_7926_.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** un fût de 12 × 16 × 12 pixels, centré dans le bloc. */
    private static final VoxelShape FORME = Block.m_49796_(2, 0, 2, 14, 16, 14);

    /** les seaux de lait du tag commun c:buckets/milk. */
    public static final TagKey<Item> SEAUX_DE_LAIT = TagKey.m_203882_(Registries.f_256913_, new ResourceLocation("c", "buckets/milk"));

    /**
     * Gesture id passed to Gestes.jouer for each crank turn.
     */
    private static final ResourceLocation MANIVELLE = MoreFoodCore.id("gestes/baratte_manivelle");

    public BaratteBlock(BlockBehaviour.Properties proprietes)
    {
        super(proprietes);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur)
    {
        constructeur.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte)
    {
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation)
    {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir)
    {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte)
    {
        // The barrel is square and centred, so one shape fits every FACING value and needs no
        // rotation.
        return FORME;
    }

    @Override
    public RenderShape m_7514_(BlockState etat)
    {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat)
    {
        return new BaratteBlockEntity(pos, etat);
    }

    protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise)
    {
        // A missing or foreign block entity leaves the click to the default block behaviour.
        if (!(monde.m_7702_(pos) instanceof BaratteBlockEntity baratte))
        {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (tenu.m_150930_(Items.f_42590_))
        {
            if (!monde.m_5776_())
            {
                puiser(baratte, tenu, monde, pos, joueur);
            }
            // The click is reported as handled even when puiser only showed a message.
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }
        // Accepts any item in the milk-bucket tag or Items.f_42455_; every other item falls
        // through.
        if (!tenu.m_204117_(SEAUX_DE_LAIT) && !tenu.m_150930_(Items.f_42455_))
        {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!monde.m_5776_())
        {
            // verser refuses when the churn already holds LAIT_MAX (2) units or when cranking has
            // started (tours > 0).
            if (baratte.verser())
            {
                monde.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 0.8f, 1.1f);
                // Unless the f_35937_ ability flag is set, the whole held stack is swapped for one
                // Items.f_42446_.
                if (!joueur.m_150110_().f_35937_)
                {
                    joueur.m_21008_(main, new ItemStack(Items.f_42446_));
                }
            }
            else
            {
                joueur.m_5661_(Component.m_237115_("message.morefood_core.baratte.pleine"), true);
            }
        }
        return ItemInteractionResult.sidedSuccess(monde.m_5776_());
    }

    /**
     * Après les trois premiers tours, la crème se lève et se puise à la
     * bouteille ; sinon un message dit pourquoi rien ne vient.
     */
    private static void puiser(BaratteBlockEntity baratte, ItemStack flacon, Level monde, BlockPos pos, Player joueur)
    {
        if (!baratte.cremeSeparee())
        {
            // Picks the message key when no cream can be drawn. Example: lait 1, tours 2 gives
            // "pas_separee"; tours 5 gives "trop_battue", since cream is drawable only at exactly
            // SEPAREE (3) turns.
            String cle = baratte.lait() == 0 ? "vide"
                    : (baratte.tours() < BaratteBlockEntity.SEPAREE ? "pas_separee" : "trop_battue");
            joueur.m_5661_(
                    Component.m_237115_("message.morefood_core.baratte." + cle), true);
            return;
        }
        // Each draw counts one against lait × 3. With 2 units, the sixth bottle leaves nothing,
        // and the block entity resets lait, tours and puise.
        baratte.puiser();
        monde.m_5594_(null, pos, SoundEvents.f_11770_, SoundSource.BLOCKS, 0.8f, 0.9f);
        ItemStack creme = new ItemStack(Baratte.CREME_LIQUIDE.get());
        if (!joueur.m_150110_().f_35937_)
        {
            flacon.m_41774_(1);
        }
        // Cream that does not fit in the inventory is dropped by the player instead.
        if (!joueur.m_150109_().m_36054_(creme))
        {
            joueur.m_36176_(creme, false);
        }
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos,
            Player joueur, BlockHitResult vise)
    {
        // Only a ServerPlayer goes further, so other callers get the sided result from m_5776_ and
        // change nothing.
        if (!(joueur instanceof ServerPlayer sp) || !(monde.m_7702_(pos) instanceof BaratteBlockEntity baratte))
        {
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        // Sneaking is checked before butter is collected, so a sneak-click discards even ready
        // butter and returns nothing.
        if (joueur.m_6144_())
        {
            // jeter le lait en cours.
            baratte.vider();
            monde.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 0.6f, 0.8f);
            return InteractionResult.CONSUME;
        }
        if (baratte.beurrePret())
        {
            // le beurre sort à la main, en mottes.
            ItemStack beurre = new ItemStack(Baratte.BEURRE.get(), baratte.sortir());
            if (!sp.m_150109_().m_36054_(beurre))
            {
                sp.m_36176_(beurre, false);
            }
            monde.m_5594_(null, pos, SoundEvents.f_12389_, SoundSource.BLOCKS, 0.6f, 1.3f);
            return InteractionResult.CONSUME;
        }
        if (baratte.lait() == 0)
        {
            sp.m_5661_(Component.m_237115_("message.morefood_core.baratte.vide"), true);
            return InteractionResult.CONSUME;
        }
        // Once any cream is drawn, cranking is refused here, and tourner refuses it too.
        if (baratte.puise() > 0)
        {
            // après la crème, il ne reste que du lait écrémé : plus de tours.
            sp.m_5661_(
                    Component.m_237115_("message.morefood_core.baratte.ecremee"), true);
            return InteractionResult.CONSUME;
        }
        // un tour de manivelle : rien si les mains sont prises, sinon joué en geste,
        // ou tourné tout de suite si le geste ne part pas.
        Vec3 cible = Vec3.m_82539_(pos).m_82520_(0, 0.95, 0);
        // Snapshot of the change stamp. The deferred turn goes ahead only if the same block entity
        // is still here and nothing has modified it since.
        long avant = baratte.changement();
        Runnable tour = () -> {
            if (monde.m_7702_(pos) == baratte && baratte.changement() == avant && baratte.tourner())
            {
                // Pitch rises 0.06 per turn: 0.86 after turn 1, 1.4 at turn 10.
                monde.m_5594_(null, pos, SoundEvents.f_11917_, SoundSource.BLOCKS,
                        0.15f, 0.8f + 0.06f * baratte.tours());
                // Butter is ready at TOURS (10) turns; the cream message shows at exactly 3 turns
                // while cream remains.
                if (baratte.beurrePret())
                {
                    sp.m_5661_(
                            Component.m_237115_("message.morefood_core.baratte.beurre_pret"), true);
                }
                else if (baratte.cremeSeparee())
                {
                    sp.m_5661_(
                            Component.m_237115_("message.morefood_core.baratte.creme_montee"), true);
                }
            }
        };
        // Busy hands skip the turn entirely; otherwise the turn runs right away only when
        // Gestes.jouer returns false.
        if (!Gestes.mainsPrises(sp) && !Gestes.jouer(sp, MANIVELLE, ItemStack.f_41583_, cible, tour))
        {
            tour.run();
        }
        return InteractionResult.CONSUME;
    }

    /** aiguille le clic vers l'usage avec ou sans objet en main. */
    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
            InteractionHand main, BlockHitResult vise)
    {
        // ItemInteractionResult.utiliser is given both handlers and picks one from the held item.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur,
                main, vise);
    }

    /**
     * Public forwarder to useItemOn, used through Utilisable.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise)
    {
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    /**
     * Public forwarder to useWithoutItem, with the same behaviour.
     */
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur,
            BlockHitResult vise)
    {
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }
}
