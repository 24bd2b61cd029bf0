/*
 * Block side of a powered deep fryer: it turns player clicks into calls on the block entity and
 * passes the server tick to it. A held fluid container fills the oil tank first. On the server
 * only, raw fried food loads the basket and a suitable container takes a served dish. An empty
 * hand lowers the basket, lifts it back up, or takes back the cooked batch, in that order of
 * priority. FACING follows placement, rotation and mirroring, and CUIT is a state flag that the
 * block entity keeps in step with its own cooked state. Comparators read the oil level.
 */
package com.zallarex.cuisine.friteuse;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.cuisine.Cuisine;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Mirror;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.Rotation;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.minecraftforge.fluids.FluidUtil;

/**
 * La friteuse.
 *
 * Remplissage d'huile au seau (façon cuve). Chargement du panier tant qu'il
 * n'est pas descendu. Descente avec clic droit main vide : la résistance
 * chauffe tant qu'il y a du courant. Cuisson 10 s (200 t). Une fois cuit,
 * la main vide reprend le panier, un contenant adapté reçoit un plat.
 */
public class FriteuseBlock extends BaseEntityBlock implements Utilisable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    public static final BooleanProperty CUIT = BooleanProperty.m_61465_("cuit");

    /** Le bassin et la partie haute au-dessus. */
    private static final VoxelShape FORME = Shapes.m_83110_(
            m_49796_(0.5, 0.0, 1.0, 15.5, 13.0, 15.0),
            m_49796_(0.5, 13.0, 1.0, 15.5, 19.0, 15.0));

    public FriteuseBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH).m_61124_(CUIT, false));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        constructeur.m_61104_(FACING, CUIT);
    }

    @Override
    public boolean m_7278_(BlockState etat) {
        return true;
    }

    /** Comparateur : la jauge d'huile. */
    @Override
    public int m_6782_(BlockState etat, Level monde, BlockPos pos) {
        if (monde.m_7702_(pos) instanceof FriteuseBlockEntity friteuse) {
            int huile = friteuse.huile().getAmount();
            // The level is scaled to 0–15 but kept at 1 or more while any oil remains. For
            // example, 1000 mB gives 15000 / 4000 = 3, and 100 mB gives 1500 / 4000 = 0, which is
            // raised to 1. A full 4000 mB gives 15.
            return huile <= 0 ? 0 : Math.max(1, huile * 15 / FriteuseBlockEntity.CAPACITE_HUILE);
        }
        return 0;
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The front is set to the opposite of the horizontal direction taken from the placement
        // context.
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
        return FORME;
    }

    @Override
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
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
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new FriteuseBlockEntity(pos, etat);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        // Cooking only runs on the server, so the client gets no ticker. The client learns the
        // state from the block entity sync instead.
        if (monde.m_5776_()) {
            return null;
        }
        return m_152132_(type, Cuisine.FRITEUSE_BE.get(),
                (niveau, position, etatDonne, entite) -> FriteuseBlockEntity.tick(niveau, position, etatDonne, entite));
    }

    private static Component message(String cle, Object... arguments) {
        return Component.m_237110_("message.morefood_core.friteuse." + cle, arguments);
    }

    /**
     * The checks run in a fixed order: fluid container, then raw food, then serving. Only the
     * fluid check runs before the client-side early return, because FluidUtil handles both sides
     * itself.
     */
    protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde,
                                               BlockPos pos, Player joueur, InteractionHand main,
                                               BlockHitResult vise) {
        if (!(monde.m_7702_(pos) instanceof FriteuseBlockEntity friteuse)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // L'huile au seau, comme la cuve.
        if (FluidUtil.getFluidHandler(tenu).isPresent()) {
            if (FluidUtil.interactWithFluidHandler(joueur, main, monde, pos, vise.m_82434_())) {
                return ItemInteractionResult.sidedSuccess(monde.m_5776_());
            }
            // A container that moves no fluid still consumes the click, so it never falls through
            // to loading or serving.
            return ItemInteractionResult.CONSUME;
        }
        if (monde.m_5776_()) {
            return ItemInteractionResult.CONSUME;
        }
        // Chargement du panier avec la friture crue tenue en main.
        if (Fritures.deCru(tenu) != null) {
            // The basket is handed a copy, so the held stack is only changed below, once the
            // amount taken is known.
            ItemStack reste = friteuse.charger(tenu.m_41777_());
            // If nothing was taken, the message explains why. The basket may be lowered, already
            // cooked, or otherwise full. The last case also covers a basket that holds a different
            // item.
            if (reste.m_41613_() == tenu.m_41613_()) {
                joueur.m_5661_(message(friteuse.descendu() ? "panier_dans_l_huile"
                        : friteuse.cuit() ? "deja_cuit" : "panier_plein"), true);
                return ItemInteractionResult.CONSUME;
            }
            if (!joueur.m_150110_().f_35937_) {
                // The held stack shrinks to the remainder. For example, with 8 in the basket and
                // 10 held, 4 are taken and the hand keeps 6. This is skipped when the player's
                // abilities flag f_35937_ is set.
                tenu.m_41764_(reste.m_41613_());
            }
            monde.m_5594_(null, pos, SoundEvents.f_12635_, SoundSource.BLOCKS, 0.4f, 1.6f);
            return ItemInteractionResult.SUCCESS;
        }
        // Service : la friture cuite dans le contenant tenu.
        if (friteuse.cuit() && !friteuse.descendu()) {
            ItemStack plat = friteuse.servir(tenu);
            if (plat.m_41619_()) {
                return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
            }
            if (!joueur.m_150110_().f_35937_) {
                // One container is used per dish. The dish goes into the player's inventory.
                tenu.m_41774_(1);
            }
            joueur.m_150109_().m_150079_(plat);
            monde.m_5594_(null, pos, SoundEvents.f_184215_, SoundSource.BLOCKS, 0.7f, 1.0f);
            return ItemInteractionResult.SUCCESS;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Only the first matching case runs on each click. A lowered basket is raised even if it is
     * not yet cooked, which stops cooking midway. A cooked basket is taken back whole.
     */
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos,
                                                Player joueur, BlockHitResult vise) {
        if (!(monde.m_7702_(pos) instanceof FriteuseBlockEntity friteuse)) {
            return InteractionResult.PASS;
        }
        if (!monde.m_5776_()) {
            if (friteuse.descendu()) {
                friteuse.remonter(monde);
            } else if (friteuse.cuit()) {
                ItemStack frit = friteuse.reprendre();
                if (!frit.m_41619_()) {
                    joueur.m_150109_().m_150079_(frit);
                    monde.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.6f, 1.0f);
                }
            } else if (friteuse.peutDescendre()) {
                friteuse.descendre(monde);
                // The basket is lowered even without enough power. The tick will not heat it until
                // the stored energy reaches FE_PAR_TICK, so the player is warned.
                if (!friteuse.courant().suffit(FriteuseBlockEntity.FE_PAR_TICK)) {
                    joueur.m_5661_(message("sans_courant"), true);
                }
            } else {
                // This branch runs when the basket cannot be lowered. An empty basket gets one
                // message, and otherwise the oil is below HUILE_MINIMUM, which is passed as the
                // message argument.
                joueur.m_5661_(friteuse.panier().m_41619_() ? message("panier_vide")
                        : message("pas_assez_d_huile", FriteuseBlockEntity.HUILE_MINIMUM), true);
            }
        }
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouvel, boolean deplace) {
        // The basket is dropped only when the block becomes a different block. The block entity
        // switches CUIT with a block-state change at the same position, and that change must not
        // spill the basket.
        if (!etat.m_60713_(nouvel.m_60734_()) && monde.m_7702_(pos) instanceof FriteuseBlockEntity friteuse) {
            friteuse.viderDans(pile -> m_49840_(monde, pos, pile));
        }
        super.m_6810_(etat, monde, pos, nouvel, deplace);
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
                                      InteractionHand main, BlockHitResult vise) {
        // Ordinary use is routed through the shared helper to useItemOn or useWithoutItem.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, pos, joueur, main, vise);
    }

    /**
     * The same handlers are exposed through the Utilisable entry points, so both paths behave
     * alike.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde,
                                                 BlockPos pos, Player joueur, InteractionHand main,
                                                 BlockHitResult vise) {
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos,
                                             Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }
}
