/*
 * A hand-mill block with three right-click actions: clicking with a grindable item pours it into
 * the hopper, an empty-handed click turns the crank, and a sneaking empty-handed click collects
 * the bowl's contents or else the hopper's. The block itself holds only its facing and collision
 * shape. All stock and grinding state lives in MoulinAMainBlockEntity and is queried through
 * seMoud, peutCharger, refus, tourner and related calls. Pouring and cranking go through geste,
 * which defers the effect to the end of an animation and then checks that the same block entity is
 * still in place and unchanged. m_6227_ and the two port$ hooks all lead to useItemOn and
 * useWithoutItem.
 */
package com.zallarex.cuisine.moulin;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Gestes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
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
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Moulin à main. Clic droit avec un grain qui se moud : on le verse dans la trémie ; mains vides :
 * on tourne la manivelle, la mouture s'accumule au bol. Shift clic droit mains vides :
 * <ul>
 *   <li>bol rempli → mouture donnée au joueur,</li>
 *   <li>sinon, trémie vidée directement dans l'inventaire.</li>
 * </ul>
 */
public class MoulinAMainBlock extends BaseEntityBlock implements Utilisable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Encombrement par orientation, index = {@code Direction#m_122416_()}. */
    private static final VoxelShape[] FORMES = new VoxelShape[4];

    static {
        // Shapes are built once at class load, one per horizontal direction, and stored by
        // m_122416_. The array has 4 slots, one for each of these directions.
        for (Direction face : Direction.Plane.HORIZONTAL) {
            // Five boxes are written in north-facing model units (0 to 16) and rotated by boite.
            // They are then merged into the single shape for that facing.
            FORMES[face.m_122416_()] = Shapes.m_83124_(
                    boite(face, 1.5, 0.0, 0.5, 14.5, 1.5, 14.5),
                    boite(face, 4.5, 1.5, 5.0, 12.0, 12.0, 13.0),
                    boite(face, 3.5, 12.0, 5.0, 12.5, 16.0, 14.0),
                    boite(face, 0.25, 4.7, 5.2, 3.7, 13.3, 13.8),
                    boite(face, 5.0, 1.5, 0.7, 11.0, 4.7, 6.8)
            );
        }
    }

    /** Boîte définie pour la face NORTH (orientation du modèle), tournée dans la bonne direction. */
    private static VoxelShape boite(Direction face, double x0, double y0, double z0, double x1, double y1, double z1) {
        // Heights never change; only x and z are rotated. SOUTH is a half turn: the base box x
        // 1.5–14.5, z 0.5–14.5 becomes x 1.5–14.5, z 1.5–15.5. EAST swaps the axes: the same box
        // becomes x 1.5–15.5, z 1.5–14.5. NORTH falls to the default branch.
        return switch (face) {
            default -> Block.m_49796_(x0, y0, z0, x1, y1, z1);
            case SOUTH -> Block.m_49796_(16 - x1, y0, 16 - z1, 16 - x0, y1, 16 - z0);
            case EAST -> Block.m_49796_(16 - z1, y0, x0, 16 - z0, y1, x1);
            case WEST -> Block.m_49796_(z0, y0, 16 - x1, z1, y1, 16 - x0);
        };
    }

    /** Geste de verser le grain dans la trémie. */
    private static final ResourceLocation VERSER = MoreFoodCore.id("gestes/moulin_verser");

    /**
     * Joue un geste du joueur vers le moulin. L'effet s'applique à la fin du geste, ou tout de
     * suite si le geste n'est pas joué ; rien ne se passe si les mains du joueur sont prises.
     * L'effet est abandonné si le moulin a changé entre-temps.
     */
    private static void geste(Level monde, BlockPos pos, MoulinAMainBlockEntity moulin,
                              ServerPlayer joueur, ResourceLocation geste, ItemStack tenu,
                              double hauteur, Runnable effet) {
        // When the player's hands are busy, the effect is dropped entirely and is not run as a
        // fallback.
        if (Gestes.mainsPrises(joueur)) return;
        // Snapshot of the block entity's change counter. The deferred effect runs only if the
        // counter is still equal and the very same entity instance (compared with ==) is still at
        // pos.
        long avant = moulin.changement();
        Runnable action = () -> {
            if (monde.m_7702_(pos) == moulin && moulin.changement() == avant) effet.run();
        };
        // Aim point at the horizontal centre of the block, at the height given by the caller.
        var cible = new Vec3(pos.m_123341_() + 0.5, pos.m_123342_() + hauteur, pos.m_123343_() + 0.5);
        // When jouer returns false, the action runs at once, still guarded by the same checks.
        if (!Gestes.jouer(joueur, geste, tenu, cible, action)) action.run();
    }

    private static final ResourceLocation MANIVELLE = MoreFoodCore.id("gestes/moulin_manivelle");

    /** Hauteur visée par le geste de manivelle. */
    private static final double CIBLE_MANIVELLE = 0.7125;
    /** Hauteur visée par le geste de verser, au niveau de la trémie. */
    private static final double CIBLE_TREMIE = 0.875;

    public MoulinAMainBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        // New mills default to facing north until placement sets the facing.
        m_49959_(this.f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        constructeur.m_61104_(FACING);
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // Le moulin fait face au joueur qui le pose.
        return this.m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    @Override
    @SuppressWarnings("deprecation")
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    @Override
    @SuppressWarnings("deprecation")
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
        // FORMES is filled only for horizontal directions, so FACING must only ever hold a
        // horizontal value for this lookup to succeed.
        return FORMES[etat.m_61143_(FACING).m_122416_()];
    }

    @Override
    @SuppressWarnings("deprecation")
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new MoulinAMainBlockEntity(pos, etat);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouvel, boolean deplace) {
        // Stock is spilled only when the replacement state is not this same block. A change of
        // facing alone keeps the contents.
        if (!etat.m_60713_(nouvel.m_60734_()) && monde.m_7702_(pos) instanceof MoulinAMainBlockEntity moulin) {
            for (ItemStack reste : moulin.contenu()) {
                if (!reste.m_41619_()) {
                    Containers.m_18992_(monde, pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5, reste);
                }
            }
        }
        // The parent call still runs after the spill so that the base class completes the removal.
        super.m_6810_(etat, monde, pos, nouvel, deplace);
    }

    /** Clic droit avec un objet tenu : verse ce qui se moud, refuse le reste. */
    @SuppressWarnings("deprecation")
    protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult visee) {
        // Off-hand clicks, stacks for which m_41619_ is true, and a missing block entity are
        // handed on to the default interaction.
        if (main != InteractionHand.MAIN_HAND || tenu.m_41619_()
                || !(monde.m_7702_(pos) instanceof MoulinAMainBlockEntity moulin)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // On the client, success is reported without touching any state. The server alone changes
        // the mill.
        if (monde.m_5776_()) return ItemInteractionResult.SUCCESS;

        // Each refusal consumes the click after sending its message, so nothing else reacts to it.
        if (!moulin.seMoud(tenu)) {
            joueur.m_5661_(Component.m_237110_("message.morefood_core.moulin_a_main.ne_se_moud_pas", tenu.m_41786_()), true);
            return ItemInteractionResult.CONSUME;
        }
        if (!moulin.peutCharger(tenu)) {
            // The message tells a full hopper apart from a hopper already holding a different
            // grain, and names the item currently in the hopper.
            joueur.m_5661_(Component.m_237110_(moulin.tremiePleine()
                    ? "message.morefood_core.moulin_a_main.tremie_pleine"
                    : "message.morefood_core.moulin_a_main.autre_grain", moulin.tremie().m_41786_()), true);
            return ItemInteractionResult.CONSUME;
        }
        // Creative mode is read before the gesture so that the deferred effect can skip item
        // consumption.
        boolean creatif = joueur.m_150110_().f_35937_;
        // The gesture is shown with tenu.m_255036_(1), not the whole held stack.
        geste(monde, pos, moulin, (ServerPlayer) joueur, VERSER, tenu.m_255036_(1), CIBLE_TREMIE, () -> {
            // The main-hand item is read again at the end of the gesture, because the player may
            // have switched items. It must still match tenu by m_150942_ and pass peutCharger.
            // charger returns how many items went in, and outside creative that many are removed
            // from the stack.
            ItemStack encore = joueur.m_21205_();
            if (ItemStack.m_150942_(encore, tenu) && moulin.peutCharger(encore)) {
                int verse = moulin.charger(encore);
                if (!creatif) encore.m_41774_(verse);
                monde.m_5594_(null, pos, SoundEvents.f_12334_, SoundSource.BLOCKS, 0.7F, 1.5F);
                monde.m_5594_(null, pos, SoundEvents.f_11764_, SoundSource.BLOCKS, 0.5F, 1.2F);
            }
        });
        return ItemInteractionResult.CONSUME;
    }

    /** Clic droit mains vides : tourner / prendre le bol / prendre la trémie. */
    @SuppressWarnings("deprecation")
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult visee) {
        if (!(monde.m_7702_(pos) instanceof MoulinAMainBlockEntity moulin)) return InteractionResult.PASS;
        if (monde.m_5776_()) return InteractionResult.SUCCESS;

        // When sneaking, the bowl is emptied first. The hopper is emptied only if the bowl is
        // already empty, and PASS is returned when both are empty.
        if (joueur.m_6144_()) {
            if (!moulin.bolVide()) {
                // Each stack returned by prendreBol is passed separately to the player's inventory
                // through m_150079_.
                moulin.prendreBol().forEach(pile -> joueur.m_150109_().m_150079_(pile));
                monde.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.8F, 1.0F);
                return InteractionResult.CONSUME;
            }
            if (!moulin.tremie().m_41619_()) {
                joueur.m_150109_().m_150079_(moulin.reprendreTremie());
                monde.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.8F, 0.8F);
                return InteractionResult.CONSUME;
            }
            return InteractionResult.PASS;
        }

        // Tour de manivelle : joué seulement s'il tournera — sinon le message, pas un geste creux.
        var refus = moulin.refus();
        // TOURNE swallows the click with neither a message nor a gesture.
        if (refus == MoulinAMainBlockEntity.Refus.TOURNE) return InteractionResult.CONSUME;
        // With nothing left to grind, a non-empty bowl is collected instead of showing the empty
        // message.
        if (refus == MoulinAMainBlockEntity.Refus.VIDE && !moulin.bolVide()) {
            // Plus rien à moudre : le clic ramasse la mouture du bol.
            moulin.prendreBol().forEach(pile -> joueur.m_150109_().m_150079_(pile));
            monde.m_5594_(null, pos, SoundEvents.f_12019_, SoundSource.BLOCKS, 0.8F, 1.0F);
            return InteractionResult.CONSUME;
        }
        // PAS_ASSEZ names the amount needed per turn (parTournee) and the item in the hopper. The
        // default branch covers VIDE with an empty bowl and any other refusal value.
        if (refus != null) {
            MutableComponent message = switch (refus) {
                case PAS_ASSEZ -> Component.m_237110_("message.morefood_core.moulin_a_main.pas_assez",
                        moulin.parTournee(), moulin.tremie().m_41786_());
                case BOL_PLEIN -> Component.m_237115_("message.morefood_core.moulin_a_main.bol_plein");
                default -> Component.m_237115_("message.morefood_core.moulin_a_main.vide");
            };
            joueur.m_5661_(message, true);
            return InteractionResult.CONSUME;
        }

        // The crank gesture uses the empty stack f_41583_ as its held item.
        geste(monde, pos, moulin, (ServerPlayer) joueur, MANIVELLE, ItemStack.f_41583_, CIBLE_MANIVELLE, () -> {
            if (moulin.refus() != null) return; // le moulin a pu changer d'état pendant le geste
            // The crank sound always plays. The second sound plays only when tourner reports that
            // something was ground.
            boolean moulu = moulin.tourner();
            // The pitch is random between 0.75 and 0.90 (0.75 + [0,1) × 0.15), so repeated turns
            // do not sound identical.
            float hauteur = 0.75F + monde.f_46441_.m_188501_() * 0.15F;
            monde.m_5594_(null, pos, SoundEvents.f_11998_, SoundSource.BLOCKS, 0.45F, hauteur);
            if (moulu) monde.m_5594_(null, pos, SoundEvents.f_12331_, SoundSource.BLOCKS, 0.6F, 1.3F);
        });
        return InteractionResult.CONSUME;
    }

    @Override @SuppressWarnings("deprecation")
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult visee) {
        // ItemInteractionResult.utiliser chooses between the item path and the empty-hand path for
        // this click.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur, main, visee);
    }

    /**
     * The Utilisable hooks call the same two methods, so both entry points behave the same.
     */
    @Override public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos, Player joueur, InteractionHand main, BlockHitResult visee) {
        return useItemOn(objet, etat, monde, pos, joueur, main, visee);
    }

    @Override public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult visee) {
        return useWithoutItem(etat, monde, pos, joueur, visee);
    }
}
