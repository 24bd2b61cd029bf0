/*
 * A kitchen appliance block that spans several cells laid out by its template and faces the player
 * who places it. Placement checks every other cell can be replaced, then the server fills them
 * with CaseEquipee blocks that point back to this anchor. The constructor precomputes collision
 * shapes for each horizontal facing and each relative cell, and formeDeCase reads them. Removal
 * drops the block entity's contents and clears only the cells this anchor owns. Clicks branch on
 * the template's usage string: filling water, trashing, placing food to cook, worktop actions,
 * taking cooked food, opening storage or toggling ALLUME.
 */
package com.zallarex.cuisine.equipee;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.cuisine.table.TableBlock;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.Mirror;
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
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Appareil de cuisine occupant plusieurs cases selon son gabarit, tourné vers
 * le joueur qui le pose. Le bloc d'ancrage porte l'entité ; les autres cases
 * sont des {@link CaseEquipee} qui renvoient vers lui.
 */
public class EquipementBlock extends Block implements EntityBlock, Utilisable {
    public static final DirectionProperty FACE = BlockStateProperties.f_61374_;
    public static final BooleanProperty ALLUME = BlockStateProperties.f_61443_;

    /**
     * Row 0 of cases() is the anchor, since autresCases skips it. Each boites() row holds a cell
     * index at element 0, then six box bounds in anchor-relative model pixels.
     */
    private final Gabarits.Gabarit gabarit;
    /** Forme des sections collisionnables, par case (coords relatives), par orientation. */
    private final Map<Direction, Map<BlockPos, VoxelShape>> formes = new EnumMap<>(Direction.class);

    /**
     * For each horizontal facing, each box is rotated and shifted into the local space of its own
     * cell, then clipped to that cell. Boxes that land on the same cell are merged. Example: a box
     * spanning x 10..24 px assigned to cell (1,0,0), facing NORTH, shifts by 16 to -6..8 and is
     * clamped to 0..8.
     */
    public EquipementBlock(BlockBehaviour.Properties proprietes, Gabarits.Gabarit gabarit) {
        super(proprietes);
        this.gabarit = gabarit;
        for (Direction face : Direction.Plane.HORIZONTAL) {
            Map<BlockPos, VoxelShape> parCase = new HashMap<>();
            for (float[] b : gabarit.boites()) {
                int[] c = gabarit.cases()[(int) b[0]];
                BlockPos decalage = tourner(c[0], c[1], c[2], face);
                VoxelShape s = forme(Arrays.copyOfRange(b, 1, 7), face, decalage);
                parCase.merge(decalage, s, Shapes::m_83110_);
            }
            parCase.replaceAll((c, s) -> s.m_83296_()); // simplifie les formes fusionnées de chaque case
            formes.put(face, parCase);
        }
        // The default state faces NORTH with ALLUME off, so the block must declare both
        // properties, which m_7926_ does.
        this.m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACE, Direction.NORTH)
                .m_61124_(ALLUME, false));
    }

    public Gabarits.Gabarit gabarit() {
        return gabarit;
    }

    public String usage() {
        return gabarit.usage();
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> batisseur) {
        batisseur.m_61104_(FACE, ALLUME);
    }

    /** Position d'une case du gabarit pour un facing donné. */
    public static BlockPos tourner(int dx, int dy, int dz, Direction face) {
        // Rotates a cell offset about the vertical axis; NORTH, and any non-horizontal value,
        // leaves it unchanged. Example: offset (1,0,2) becomes (-2,0,1) facing EAST and (-1,0,-2)
        // facing SOUTH.
        return switch (face) {
            case EAST -> new BlockPos(-dz, dy, dx);
            case SOUTH -> new BlockPos(-dx, dy, -dz);
            case WEST -> new BlockPos(dz, dy, -dx);
            default -> new BlockPos(dx, dy, dz);
        };
    }

    /** Point (coords modèle, 0-1 par bloc) du point canonique ({@code x},{@code y},{@code z} en pixels 0-16), tourné selon le facing. */
    public static Vec3 point(double x, double y, double z, Direction face) {
        // Uses the same mapping as tourner, but inside one block, so mirrored axes become 16 minus
        // the coordinate. Example: (4,8,2) facing EAST gives (0.875, 0.5, 0.25).
        return switch (face) {
            case EAST -> new Vec3((16 - z) / 16.0, y / 16.0, x / 16.0);
            case SOUTH -> new Vec3((16 - x) / 16.0, y / 16.0, (16 - z) / 16.0);
            case WEST -> new Vec3(z / 16.0, y / 16.0, (16 - x) / 16.0);
            default -> new Vec3(x / 16.0, y / 16.0, z / 16.0);
        };
    }

    /** Boîte canonique par case (mêmes unités que le modèle) → forme du bloc pour un facing donné. */
    private static VoxelShape forme(float[] b, Direction face, BlockPos decalage) {
        double x0 = b[0], y0 = b[1], z0 = b[2], x1 = b[3], y1 = b[4], z1 = b[5];
        double ax, bx, az, bz;
        // Mirrored axes swap the minimum and maximum, which keeps each lower bound at or below its
        // upper bound. Example: facing EAST, z0=2 and z1=5 become ax=11 and bx=14.
        switch (face) {
            case EAST -> { ax = 16 - z1; bx = 16 - z0; az = x0; bz = x1; }
            case SOUTH -> { ax = 16 - x1; bx = 16 - x0; az = 16 - z1; bz = 16 - z0; }
            case WEST -> { ax = z0; bx = z1; az = 16 - x1; bz = 16 - x0; }
            default -> { ax = x0; bx = x1; az = z0; bz = z1; }
        }
        // Converts the cell offset from blocks to pixels, so the box is expressed relative to that
        // cell's own corner.
        double ox = decalage.m_123341_() * 16, oy = decalage.m_123342_() * 16, oz = decalage.m_123343_() * 16;
        return Block.m_49796_(clamp(ax - ox), clamp(y0 - oy), clamp(az - oz), clamp(bx - ox), clamp(y1 - oy), clamp(bz - oz));
    }

    /**
     * Clips a coordinate to one block (0..16 px), so any part of a box that reaches past its cell
     * is cut off.
     */
    private static double clamp(double v) {
        return Math.max(0, Math.min(16, v));
    }

    /** Forme collisionnable d'une seule case (coords relatives à l'ancrage). */
    public VoxelShape formeDeCase(BlockState ancrage, BlockPos decalage) {
        // An offset with no box yields the fallback shape from Shapes rather than null.
        VoxelShape s = formes.get(ancrage.m_61143_(FACE)).get(decalage);
        return s != null ? s : Shapes.m_83144_();
    }

    /** Positions des cases autres que l'ancrage (coordonnées monde). */
    public BlockPos[] autresCases(BlockPos ancrage, BlockState etat) {
        Direction face = etat.m_61143_(FACE);
        int[][] cases = gabarit.cases();
        // The result is one entry shorter than cases(), because index 0 is the anchor itself.
        BlockPos[] resultat = new BlockPos[cases.length - 1];
        for (int i = 1; i < cases.length; i++) {
            resultat[i - 1] = ancrage.m_121955_(tourner(cases[i][0], cases[i][1], cases[i][2], face));
        }
        return resultat;
    }

    /** Forme de la case d'ancrage. */
    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos ou, CollisionContext contexte) {
        // The anchor's own collision comes from the same per-cell table, looked up at the zero
        // offset.
        return formeDeCase(etat, BlockPos.f_121853_);
    }

    @Override
    @Nullable
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The facing is the opposite of the placer's horizontal direction. Placement is cancelled
        // (null) if any other cell fails the level check or holds a block that cannot be replaced.
        BlockState pose = this.m_49966_().m_61124_(FACE, contexte.m_8125_().m_122424_());
        Level monde = contexte.m_43725_();
        for (BlockPos autre : autresCases(contexte.m_8083_(), pose)) {
            if (!monde.m_46739_(autre) || !monde.m_8055_(autre).m_60629_(contexte)) {
                return null;
            }
        }
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos ou, BlockState etat, @Nullable LivingEntity poseur, ItemStack objet) {
        super.m_6402_(monde, ou, etat, poseur, objet);
        // Cells are set only on the server; clients receive them as ordinary block updates.
        if (!monde.m_5776_()) {
            poserLesCases(monde, ou, etat);
        }
    }

    /** (Re)pose les cases autour de l'ancrage. */
    public void poserLesCases(Level monde, BlockPos ou, BlockState etat) {
        // Overwrites each target cell with a CaseEquipee aimed at ou, without checking what was
        // there, so calling it again rebuilds missing cells.
        for (BlockPos autre : autresCases(ou, etat)) {
            monde.m_7731_(autre, CaseEquipee.vers(autre, ou), 3);
        }
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos ou, BlockState nouvel, boolean deplace) {
        // Runs only when the block at ou changes to a different block. A state change such as
        // toggling ALLUME keeps the same block, so it neither drops contents nor clears cells.
        if (!etat.m_60713_(nouvel.m_60734_())) {
            if (monde.m_7702_(ou) instanceof EquipementBlockEntity appareil) {
                // Drops the entity's own slots, then contenu(). The plan's stacks are spawned as
                // items, on the server only.
                Containers.m_19002_(monde, ou, appareil);
                Containers.m_19002_(monde, ou, appareil.contenu());
                if (appareil.plan() != null && !monde.m_5776_()) {
                    appareil.plan().viderDans(pile -> Block.m_49840_(monde, ou, pile));
                }
            }
            for (BlockPos autre : autresCases(ou, etat)) {
                BlockState la = monde.m_8055_(autre);
                // A cell is cleared only if it is still a CaseEquipee whose anchor is this
                // position, so cells now owned by another appliance survive.
                if (la.m_60734_() instanceof CaseEquipee && ou.equals(CaseEquipee.ancrage(autre, la))) {
                    monde.m_7731_(autre, Blocks.f_50016_.m_49966_(), 35);
                }
            }
        }
        super.m_6810_(etat, monde, ou, nouvel, deplace);
    }

    @Override
    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACE, rotation.m_55954_(etat.m_61143_(FACE)));
    }

    @Override
    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        // Mirroring is applied as the rotation that the Mirror gives for the current facing.
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACE)));
    }

    /**
     * Any usage not listed, or an item a branch does not accept, falls through to
     * PASS_TO_DEFAULT_BLOCK_INTERACTION.
     */
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos ou, Player joueur, InteractionHand main, BlockHitResult impact) {
        switch (usage()) {
            case "evier": case "bouilloire": { // remplit seau (évier seulement) ou fiole d'eau
                // One item type is accepted only at the sink, the other at both usages. Anything
                // else yields the empty stack and breaks out.
                ItemStack plein = objet.m_150930_(Items.f_42446_) && usage().equals("evier") ? new ItemStack(Items.f_42447_)
                        : objet.m_150930_(Items.f_42590_) ? PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_) : ItemStack.f_41583_;
                if (plein.m_41619_()) {
                    break;
                }
                if (!monde.m_5776_()) {
                    monde.m_5594_(null, ou, objet.m_150930_(Items.f_42446_) ? SoundEvents.f_11781_ : SoundEvents.f_11770_, SoundSource.BLOCKS, 1f, 1f);
                    // The held item is exchanged through ItemUtils for the filled one, and the
                    // resulting stack is put back into the hand used.
                    joueur.m_21008_(main, ItemUtils.m_41813_(objet, joueur, plein));
                }
                // Both sides report success; the sound and the item change happen on the server
                // only.
                return ItemInteractionResult.sidedSuccess(monde.m_5776_());
            }
            case "poubelle": // détruit l'objet en main
                if (!monde.m_5776_()) {
                    // Setting the count to zero empties the held stack in place.
                    objet.m_41764_(0);
                    monde.m_5594_(null, ou, SoundEvents.f_11764_, SoundSource.BLOCKS, 1f, 0.8f);
                }
                return ItemInteractionResult.sidedSuccess(monde.m_5776_());
            case "plaque": case "four": case "micro_ondes": case "grille_pain": // pose l'objet à cuire, sauf sur le dessus d'un plan de travail
                // The item is placed only if the block entity can cook it. On a worktop, clicks in
                // the top pixel of the upper face are left to the worktop handling in
                // useWithoutItem.
                if (monde.m_7702_(ou) instanceof EquipementBlockEntity appareil && appareil.saitCuire(objet)
                        && (!appareil.planDeTravail() || !surLeDessus(impact, ou))) {
                    if (!monde.m_5776_()) {
                        // The exact hit point is passed along so the item can be placed where the
                        // player clicked.
                        appareil.poser(objet, joueur, impact.m_82450_());
                    }
                    return ItemInteractionResult.sidedSuccess(monde.m_5776_());
                }
                break;
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    /** Le point visé est sur la face du dessus, dans le dernier pixel du bloc. */
    private static boolean surLeDessus(BlockHitResult impact, BlockPos ou) {
        // 0.9375 is 15/16, the last pixel of the block. Example: a hit on the UP face at 0.95
        // above the block's base counts; the same height on a side face does not.
        return impact.m_82434_() == Direction.UP && impact.m_82450_().f_82480_ - ou.m_123342_() > 0.9375;
    }

    /**
     * The order matters: worktop actions first, then taking cooked food, then storage, then the
     * on/off toggle.
     */
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos ou, Player joueur, BlockHitResult impact) {
        if (surLeDessus(impact, ou) && monde.m_7702_(ou) instanceof EquipementBlockEntity meuble && meuble.plan() != null) {
            // The supplier re-checks that this same entity still sits at ou and passes m_58901_,
            // so work stops once the appliance is replaced.
            InteractionResult r = TableBlock.travaillerSur(monde, ou, joueur, meuble.plan(), 0, meuble.dessus(),
                    () -> monde.m_7702_(ou) == meuble && !meuble.m_58901_());
            if (r != InteractionResult.PASS) {
                return r;
            }
            // If the worktop passed and the player holds something, the later actions are skipped.
            if (!joueur.m_21205_().m_41619_()) {
                return InteractionResult.PASS;
            }
        }
        // Reprendre les aliments cuits
        if (monde.m_7702_(ou) instanceof EquipementBlockEntity appareil && appareil.cuit()
                && appareil.reprendre(joueur, impact.m_82450_())) {
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        // Compares the hit height with the template's seat height in pixels. Example: an assise of
        // 10 makes anything above 0.625 of the block count as the top.
        boolean dessus = impact.m_82450_().f_82480_ - ou.m_123342_() > gabarit.assise() / 16.0;
        // Storage that also switches on opens only on clicks below the assise; clicks above reach
        // the toggle. Storage that cannot switch on opens anywhere.
        if (gabarit.genre("coffre") && (!gabarit.allumable() || !dessus)) {
            if (!monde.m_5776_() && monde.m_7702_(ou) instanceof EquipementBlockEntity placard) {
                joueur.m_5893_(placard);
                // Templates with an empty usage and a name starting with frigo use one sound;
                // every other storage uses the other.
                monde.m_5594_(null, ou, usage().isEmpty() && gabarit.nom().startsWith("frigo") ? SoundEvents.f_12056_ : SoundEvents.f_11725_, SoundSource.BLOCKS, 0.5f, 1.3f);
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        if (gabarit.allumable() && !usage().equals("micro_ondes") && !usage().equals("grille_pain")) { // micro-ondes et grille-pain ne s'allument pas à la main
            if (!monde.m_5776_()) {
                boolean allume = !etat.m_61143_(ALLUME);
                // Only ALLUME flips, so the block stays the same and onRemove keeps the contents.
                monde.m_7731_(ou, etat.m_61124_(ALLUME, allume), 3);
                monde.m_5594_(null, ou, allume ? SoundEvents.f_12444_ : SoundEvents.f_12443_, SoundSource.BLOCKS, 0.4f, allume ? 1.3f : 1.0f);
            }
            return InteractionResult.m_19078_(monde.m_5776_());
        }
        return InteractionResult.PASS;
    }

    @Override
    @Nullable
    public BlockEntity m_142194_(BlockPos ou, BlockState etat) {
        // Only the anchor carries a block entity; the CaseEquipee cells refer back to it.
        return new EquipementBlockEntity(ou, etat);
    }

    @Override
    @Nullable
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        // A ticker is returned only for APPAREIL_BE. The server ticks tickServeur and the client
        // ticks tickClient.
        if (type != Equipee.APPAREIL_BE.get()) {
            return null;
        }
        if (!monde.m_5776_()) {
            return (m, p, e, be) -> ((EquipementBlockEntity) be).tickServeur();
        }
        return (m, p, e, be) -> ((EquipementBlockEntity) be).tickClient();
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                     InteractionHand main, BlockHitResult vise) {
        // Routes the use call through ItemInteractionResult.utiliser, which receives both
        // handlers.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, ou, joueur,
                main, vise);
    }

    /**
     * Public entry point that exposes the protected useItemOn unchanged.
     */
    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos ou,
                                                Player joueur, InteractionHand main, BlockHitResult vise) {
        return useItemOn(objet, etat, monde, ou, joueur, main, vise);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos ou, Player joueur,
                                            BlockHitResult vise) {
        // Public entry point that exposes the protected useWithoutItem unchanged.
        return useWithoutItem(etat, monde, ou, joueur, vise);
    }
}
