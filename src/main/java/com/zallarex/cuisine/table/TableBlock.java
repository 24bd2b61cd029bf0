/*
 * Implements the main cell of a two-cell work table, whose TableBlockEntity holds two places:
 * index 0 over this block and index 1 over the neighbouring CelluleBlock. Placing it checks and
 * fills the second cell, and removing it clears that cell and drops what the places hold. A use
 * from either cell ends in travaillerSur, where the held item, the place's content and crouching
 * select one Action. A free place under flasks refuses any work, and side effects run only when
 * m_5776_ is false. Cutting may be deferred behind a gesture, so it checks the table and the place
 * again before acting.
 */
package com.zallarex.cuisine.table;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DataComponents;
import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.cuisine.Panure;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Gestes;
import com.zallarex.sauce.Sauces;
import com.zallarex.sauce.SupportDeFlacons;

import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ItemParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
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
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

/**
 * La table de travail. Elle occupe deux cases : la sienne et celle de sa
 * {@linkplain CelluleBlock seconde moitié}, posée du côté de {@linkplain #secondeCellule(BlockState)}.
 * Chaque case porte une {@linkplain TableBlockEntity#place(int) place} : 0 pour la table, 1 pour la cellule.
 */
public class TableBlock extends Block implements EntityBlock, SupportDeFlacons, Utilisable {

    /**
     * The very same property object as CelluleBlock.VERS_LA_TABLE.
     */
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;

    /** Nombre maximal d’objets empilés sur une place. */
    public static final int PILE_MAX = 8;

    /**
     * One shape per horizontal facing, stored at that direction's m_122416_ index and filled in
     * the static block below.
     */
    private static final VoxelShape[] FORMES = new VoxelShape[4];
    /** Hauteur du plan de travail. */
    public static final double PLATEAU = 13.0 / 16.0;

    static {
        // Un plan plein, avec un rebord d’un pixel à l’arrière.
        VoxelShape plateau = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 13.0, 16.0);
        // Each facing adds a strip one pixel high (13 to 14) along one edge: NORTH at z 15–16,
        // SOUTH at z 0–1, EAST at x 0–1, WEST at x 15–16.
        FORMES[Direction.NORTH.m_122416_()] = Shapes.m_83110_(plateau, Block.m_49796_(0.0, 13.0, 15.0, 16.0, 14.0, 16.0));
        FORMES[Direction.SOUTH.m_122416_()] = Shapes.m_83110_(plateau, Block.m_49796_(0.0, 13.0, 0.0, 16.0, 14.0, 1.0));
        FORMES[Direction.EAST.m_122416_()]  = Shapes.m_83110_(plateau, Block.m_49796_(0.0, 13.0, 0.0, 1.0, 14.0, 16.0));
        FORMES[Direction.WEST.m_122416_()]  = Shapes.m_83110_(plateau, Block.m_49796_(15.0, 13.0, 0.0, 16.0, 14.0, 16.0));
    }

    /**
     * Only the four horizontal directions have a stored shape.
     */
    public static VoxelShape forme(Direction face) {
        return FORMES[face.m_122416_()];
    }

    /**
     * Resolved only in m_6402_, when a table is placed.
     */
    private final Supplier<CelluleBlock> cellule;

    public TableBlock(BlockBehaviour.Properties proprietes, Supplier<CelluleBlock> cellule) {
        super(proprietes);
        this.cellule = cellule;
        // NORTH by default; m_5573_ sets the facing when the block is placed.
        m_49959_(f_49792_.m_61090_().m_61124_(FACING, Direction.NORTH));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        constructeur.m_61104_(FACING);
    }

    /** La direction de la seconde case, obtenue en tournant depuis la face du bloc. */
    public static Direction secondeCellule(BlockState etat) {
        // A state without FACING counts as NORTH, so this can be called on any state.
        Direction face = etat.m_61138_(FACING) ? etat.m_61143_(FACING) : Direction.NORTH;
        return face.m_122428_();
    }

    /** Le point du plan au-dessus de la place d’index {@code place} (0 ou 1). */
    public static Vec3 sur(BlockPos table, BlockState etat, int place) {
        Direction vers = secondeCellule(etat);
        // The point sits at the block corner plus (0.5 + dx·place, PLATEAU, 0.5 + dz·place), where
        // dx and dz are the direction's steps; with dx = 1, dz = 0 and table (10, 64, 20), place 0
        // gives (10.5, 64.8125, 20.5) and place 1 gives (11.5, 64.8125, 20.5).
        return Vec3.m_82528_(table).m_82520_(0.5 + vers.m_122429_() * place, PLATEAU, 0.5 + vers.m_122431_() * place);
    }

    /** La place correspondante, celle de la table elle-même ou celle qu’elle prête à son autre moitié. */
    private static TableBlockEntity.Place placeDe(BlockGetter monde, BlockPos cellule) {
        // A table position yields place 0 of its own entity; a cell position follows VERS_LA_TABLE
        // and yields place 1 of the entity found there; anything else yields null.
        BlockState etat = monde.m_8055_(cellule);
        if (etat.m_60734_() instanceof TableBlock && monde.m_7702_(cellule) instanceof TableBlockEntity plan)
            return plan.place(0);
        if (etat.m_60734_() instanceof CelluleBlock && monde.m_7702_(cellule.m_121945_(etat.m_61143_(CelluleBlock.VERS_LA_TABLE))) instanceof TableBlockEntity plan)
            return plan.place(1);
        return null;
    }

    @Override
    public boolean flaconsPermis(BlockGetter monde, BlockPos dessus) {
        TableBlockEntity.Place place = placeDe(monde, dessus.m_7495_());
        // The lookup is made one block below dessus; with no place found, flasks are allowed,
        // otherwise only while the place is free.
        return place == null || place.libre();
    }

    @Override
    public BlockState m_5573_(BlockPlaceContext contexte) {
        // The state is built first so that secondeCellule checks the neighbour with the final
        // FACING, which is the opposite of the context's m_8125_.
        BlockState pose = m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
        // La seconde case doit pouvoir être remplacée.
        if (!contexte.m_43725_().m_8055_(contexte.m_8083_().m_121945_(secondeCellule(pose))).m_247087_())
            return null;
        return pose;
    }

    @Override
    public void m_6402_(Level monde, BlockPos pos, BlockState etat, LivingEntity poseur, ItemStack pile) {
        super.m_6402_(monde, pos, etat, poseur, pile);
        // The cell is written only when m_5776_ is false, storing the opposite of versLAutre; a
        // cell placed one block along versLAutre therefore points straight back here.
        if (!monde.m_5776_()) {
            Direction versLAutre = secondeCellule(etat);
            monde.m_7731_(pos.m_121945_(versLAutre), cellule.get().m_49966_()
                    .m_61124_(CelluleBlock.VERS_LA_TABLE, versLAutre.m_122424_()), 3);
        }
    }

    @Override
    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
        // The table itself uses the shape of its facing.
        return forme(etat.m_61143_(FACING));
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
        // Each table block gets one entity that carries both places.
        return new TableBlockEntity(pos, etat);
    }

    @Override
    public boolean m_7278_(BlockState etat) {
        return true;
    }

    @Override
    public int m_6782_(BlockState etat, Level monde, BlockPos pos) {
        // Each place with portions counts its full capacite, capped at 15; two coated places of
        // capacite 8 give 16, so the result is 15, and a place without portions adds 0.
        if (monde.m_7702_(pos) instanceof TableBlockEntity plan) {
            int n = 0;
            for (int i = 0; i < TableBlockEntity.PLACES; i++) n += plan.place(i).portions() > 0 ? plan.place(i).capacite() : 0;
            return Math.min(15, n);
        }
        return 0;
    }

    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
        // An empty-hand use on the table itself works place 0.
        return travailler(monde, pos, joueur, 0);
    }

    /**
     * RIEN means no effect and maps to PASS; every other value leads to CONSUME.
     */
    private enum Action {
        RIEN, POSER, EMPILER, REPRENDRE, DECOUPER, PANURE, RELEVER, PANER, REPRENDRE_PANURE
    }

    /**
     * Food items, items in the POSE_SUR_TABLE tag and any MorceauItem may be laid on a free place.
     */
    private static boolean posable(ItemStack pile) {
        return Composants.has(pile, DataComponents.FOOD)
                || pile.m_204117_(Cuisine.POSE_SUR_TABLE)
                || pile.m_41720_() instanceof MorceauItem;
    }

    /** La panure relevée que donne l’épice tenue, sinon {@code null}. */
    private static Panure releve(ItemStack pile) {
        // PIME is tested before PAPRIKA, so an item in both tags gives SPICY.
        if (pile.m_204117_(Cuisine.PIMENT)) return Panure.SPICY;
        return pile.m_204117_(Cuisine.PAPRIKA) ? Panure.CHILI : null;
    }

    /** Un morceau cru. */
    private static boolean cru(ItemStack pile) {
        return pile.m_41720_() instanceof MorceauItem m && m.etape() == MorceauItem.Etape.CRU;
    }

    /** L’action que produit l’objet tenu sur la place, selon ce qu’elle porte. */
    private static Action action(TableBlockEntity.Place place, ItemStack tenu, boolean accroupi) {
        // The tests run in a fixed order: a place with portions first, then a place holding an
        // object, then an empty place.
        boolean mainVide = tenu.m_41619_();
        Panure panure = Cuisine.panureDe(tenu);
        // With portions, crouching with an empty hand takes the coating back; a coating item or a
        // spice works only if the place accepts it; any raw piece is breaded.
        if (place.portions() > 0)
            return (mainVide && accroupi) ? Action.REPRENDRE_PANURE
               : panure != null    ? (place.peutAjouterPanure(panure) ? Action.PANURE : Action.RIEN)
               : releve(tenu) != null ? (place.peutRelever() ? Action.RELEVER : Action.RIEN)
               : cru(tenu)            ? Action.PANER
               : Action.RIEN;
        // With an object, crouching with an empty hand takes it back if allowed; a knife cuts when
        // peutDecouper holds.
        if (!place.objet().m_41619_()) {
            if (mainVide && accroupi)
                return place.reprenable() ? Action.REPRENDRE : Action.RIEN;
            if (tenu.m_204117_(Cuisine.COUTEAU) && place.peutDecouper())
                return Action.DECOUPER;
            // Stacking needs a matching item under m_150942_ and fewer than PILE_MAX; with 7
            // already stacked, one more makes 8, and the next attempt gives RIEN.
            if (place.reprenable() && place.objet().m_41613_() < PILE_MAX && ItemStack.m_150942_(place.objet(), tenu))
                return Action.EMPILER;
            return Action.RIEN;
        }
        // On an empty place, a coating item always starts a layer without checking
        // peutAjouterPanure, while crouching or an empty hand never places anything.
        if (panure != null) return Action.PANURE;
        if (mainVide || accroupi || !posable(tenu)) return Action.RIEN;
        return Action.POSER;
    }

    /** Travaille la place {@code n} de la table pour le joueur. */
    public InteractionResult travailler(Level monde, BlockPos table, Player joueur, int n) {
        // encoreLa compares the current entity to this one by identity, so a table replaced at the
        // same spot stops a deferred cut.
        if (monde.m_7702_(table) instanceof TableBlockEntity plan)
            return travaillerSur(monde, table, joueur, plan, n, sur(table, monde.m_8055_(table), n),
                    () -> monde.m_7702_(table) == plan);
        return InteractionResult.PASS;
    }

    /**
     * Le travail sur une place précise d’un plan précis.
     *
     * @param encoreLa vrai tant que le plan est toujours en place
     */
    public static InteractionResult travaillerSur(Level monde, BlockPos table, Player joueur,
                                                  TableBlockEntity plan, int n, Vec3 ou,
                                                  BooleanSupplier encoreLa) {
        TableBlockEntity.Place place = plan.place(n);
        // The action is computed on both sides, so the client also gets CONSUME whenever the
        // server would act.
        ItemStack tenu = joueur.m_21205_();
        Action action = action(place, tenu, joueur.m_6144_());
        // Des flacons posés au-dessus d’une place libre empêchent d’y travailler.
        if (place.libre() && action != Action.RIEN && monde.m_8055_(BlockPos.m_274446_(ou).m_7494_()).m_60713_(Sauces.FLACONS.get())) {
            if (!monde.m_5776_()) joueur.m_5661_(
                    Component.m_237115_("message.morefood_core.table.flacons_dessus"), true);
            return InteractionResult.PASS;
        }
        if (action == Action.RIEN) return InteractionResult.PASS;
        // Effects need a ServerPlayer while m_5776_ is false; in every other case the method still
        // returns CONSUME below without acting.
        if (!monde.m_5776_() && joueur instanceof ServerPlayer cuisinier) {
            // creatif skips every consommer call and the shrink in PANER.
            boolean creatif = cuisinier.m_150110_().f_35937_;
            // Items given back go into the player's inventory through m_150079_.
            Consumer<ItemStack> rendre = pile -> cuisinier.m_150109_().m_150079_(pile);
            switch (action) {
                case POSER -> {
                    place.poser(tenu);
                    consommer(tenu, creatif);
                    son(monde, ou, SoundEvents.f_12642_, 1.2F);
                }
                case EMPILER -> {
                    place.empiler();
                    consommer(tenu, creatif);
                    son(monde, ou, SoundEvents.f_12642_, 1.3F);
                }
                case REPRENDRE -> {
                    rendre.accept(place.reprendre());
                    son(monde, ou, SoundEvents.f_12019_, 1.0F);
                }
                case DECOUPER -> decouper(monde, encoreLa, place, cuisinier, tenu, ou, rendre);
                case PANURE -> {
                    // miette is taken before consommer shrinks the held stack, so the particles
                    // still get the item when the last one is used.
                    ItemStack miette = tenu.m_255036_(1);
                    place.ajouterPanure(Cuisine.panureDe(tenu));
                    consommer(tenu, creatif);
                    son(monde, ou, SoundEvents.f_12334_, 1.3F);
                    miettes(monde, ou, miette);
                }
                case RELEVER -> {
                    Panure sorte = releve(tenu);
                    place.relever(sorte);
                    consommer(tenu, creatif);
                    son(monde, ou, SoundEvents.f_12333_, 0.9F);
                    // The coating's tas value is used as the 0xRRGGBB colour of the dust.
                    poudre(monde, ou, sorte.tas());
                }
                case PANER -> {
                    Panure sorte = place.tas();
                    // At most 4 pieces per use, and no more than the place's capacite; holding 10
                    // raw pieces on a place of capacite 3 breads 3.
                    int combien = Math.min(Math.min(tenu.m_41613_(), 4), place.capacite());
                    MorceauItem m = (MorceauItem) tenu.m_41720_();
                    rendre.accept(Cuisine.morceau(m.morceau(), MorceauItem.Etape.PANE, sorte, combien));
                    if (!creatif) tenu.m_41774_(combien);
                    place.paner(combien);
                    son(monde, ou, SoundEvents.f_12333_, 1.2F);
                    poudre(monde, ou, sorte.tas());
                }
                // The leftover coating is handed to the player through rendre.
                case REPRENDRE_PANURE -> place.reprendreLaPanure(rendre);
                default -> { }
            }
        }
        // Returned for every chosen action, on either side.
        return InteractionResult.CONSUME;
    }

    /** Joue le geste de découpe, puis découpe si rien n’a changé entre-temps. */
    private static void decouper(Level monde, BooleanSupplier encoreLa,
                                 TableBlockEntity.Place place, ServerPlayer cuisinier,
                                 ItemStack tenu, Vec3 ou, Consumer<ItemStack> rendre) {
        // While the player's hands are busy with a gesture nothing is cut, though the caller still
        // returns CONSUME.
        if (Gestes.mainsPrises(cuisinier)) return;
        // The change counter and a sample of the object are recorded now, because effet may run
        // later and has to detect any change in between.
        long avant = place.changement();
        ItemStack chair = place.objet().m_255036_(1);
        Runnable effet = () -> {
            // Le plan, la place et le couteau en main doivent être restés les mêmes.
            if (encoreLa.getAsBoolean() && place.changement() == avant && place.peutDecouper()
                    && cuisinier.m_21205_().m_204117_(Cuisine.COUTEAU)) {
                place.decouper(rendre);
                son(monde, ou, SoundEvents.f_12344_, 1.0F);
                son(monde, ou, SoundEvents.f_12470_, 1.4F);
                miettes(monde, ou, chair);
                return;
            }
        };
        // When jouer returns true, the effect is left to the gesture; otherwise the cut happens at
        // once.
        if (Gestes.jouer(cuisinier, TRANCHER, tenu.m_255036_(1), ou, effet))
            return;
        effet.run();
    }

    private static void consommer(ItemStack tenu, boolean creatif) {
        // Removes one item from the held stack, unless in creative.
        if (!creatif) tenu.m_41774_(1);
    }

    private static void son(Level monde, Vec3 ou, SoundEvent son, float hauteur) {
        // Played at the work point with volume 0.6; hauteur is the pitch.
        monde.m_6263_(null, ou.f_82479_, ou.f_82480_, ou.f_82481_, son, SoundSource.BLOCKS, 0.6F, hauteur);
    }

    private static void miettes(Level monde, Vec3 ou, ItemStack quoi) {
        ((ServerLevel) monde).m_8767_(new ItemParticleOption(ParticleTypes.f_123752_, quoi.m_255036_(1)),
                ou.f_82479_, ou.f_82480_ + 0.12, ou.f_82481_, 6, 0.10, 0.03, 0.10, 0.02);
    }

    /** Une pincée de poudre de la couleur donnée (0xRRGGBB). */
    private static void poudre(Level monde, Vec3 ou, int couleur) {
        ((ServerLevel) monde).m_8767_(new DustParticleOptions(new Vector3f(
                        ((couleur >> 16) & 0xFF) / 255.0F, ((couleur >> 8) & 0xFF) / 255.0F, (couleur & 0xFF) / 255.0F), 0.8F),
                ou.f_82479_, ou.f_82480_ + 0.10, ou.f_82481_, 12, 0.12, 0.03, 0.12, 0.0);
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos, BlockState nouvel, boolean deplace) {
        // Only when the block is replaced by a different one, and only when m_5776_ is false; a
        // property change alone keeps the cell and the contents.
        if (!etat.m_60713_(nouvel.m_60734_()) && !monde.m_5776_()) {
            BlockPos autre = pos.m_121945_(secondeCellule(etat));
            if (monde.m_8055_(autre).m_60734_() instanceof CelluleBlock)
                monde.m_7731_(autre, Blocks.f_50016_.m_49966_(), 35);
            if (monde.m_7702_(pos) instanceof TableBlockEntity plan)
                plan.viderDans(pile -> m_49840_(monde, pos, pile));
        }
        // The base removal runs in every case, after the cell and the contents have been handled.
        super.m_6810_(etat, monde, pos, nouvel, deplace);
    }

    @Override
    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        // Same dispatch as in CelluleBlock; the empty-hand path ends in travailler on place 0.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem, etat, monde, pos, joueur, main, vise);
    }

    /** L’objet tenu n’a pas d’effet propre : on passe à l’interaction sans objet. */
    protected ItemInteractionResult useItemOn(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    public ItemInteractionResult port$avecObjet(ItemStack objet, BlockState etat, Level monde, BlockPos pos,
            Player joueur, InteractionHand main, BlockHitResult vise) {
        return useItemOn(objet, etat, monde, pos, joueur, main, vise);
    }

    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos, Player joueur, BlockHitResult vise) {
        return useWithoutItem(etat, monde, pos, joueur, vise);
    }

    /** Le geste de découpe. */
    private static final ResourceLocation TRANCHER = MoreFoodCore.id("gestes/trancher");
}
