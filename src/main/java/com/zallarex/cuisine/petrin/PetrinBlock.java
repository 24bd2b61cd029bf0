package com.zallarex.cuisine.petrin;

import com.morecubic.port1201.ItemInteractionResult;
import com.morecubic.port1201.Utilisable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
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

import org.joml.Vector3f;

/** Le bloc du pétrin. Orienté selon le joueur qui le pose ; le contenu et le
 * travail sont gérés par {@link PetrinBlockEntity}. L'usage avec/sans objet passe
 * par {@link ItemInteractionResult} et les deux callbacks préfixés-port. */
public class PetrinBlock extends BaseEntityBlock implements Utilisable {

    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /** Propriété d'état indiquant si le pétrin est en marche. */
    public static final BooleanProperty EN_MARCHE = BooleanProperty.m_61465_("en_marche");

    /** Forme de collision/clic par orientation horizontale, indexée par
     * l'indice 2D de la direction. */
    private static final VoxelShape[] FORMES = new VoxelShape[4];
    static {
        for (Direction face : Direction.Plane.HORIZONTAL) {
            // The four boxes are joined once per horizontal facing at class load, so the shape
            // lookup never has to build a shape.
            FORMES[face.m_122416_()] = Shapes.m_83124_(
                    // socle
                    boite(face, 1.6, 0.0, 0.8, 14.4, 3.2, 15.6),
                    boite(face, 2.0, 3.2, 0.4, 14.0, 11.8, 12.4),
                    boite(face, 4.4, 3.2, 12.4, 11.6, 16.0, 15.6),
                    boite(face, 4.6, 14.5, 5.1, 11.4, 16.0, 12.4));
        }
    }

    /** Une boîte en coordonnées pixels (0..16) exprimées pour {@code Direction.NORTH},
     * tournée autour du centre du bloc selon l'orientation donnée. */
    private static VoxelShape boite(Direction face, double x0, double y0, double z0, double x1, double y1, double z1) {
        // Each case is a quarter-turn of the NORTH box about the block centre. For example, x
        // 1.6..14.4 and z 0.8..15.6 become x 0.4..15.2 and z 1.6..14.4 for EAST, and x 1.6..14.4
        // and z 0.4..15.2 for SOUTH.
        return switch (face) {
            case EAST -> Block.m_49796_(16 - z1, y0, x0, 16 - z0, y1, x1);
            case SOUTH -> Block.m_49796_(16 - x1, y0, 16 - z1, 16 - x0, y1, 16 - z0);
            case WEST -> Block.m_49796_(z0, y0, 16 - x1, z1, y1, 16 - x0);
            default -> Block.m_49796_(x0, y0, z0, x1, y1, z1);
        };
    }

    public PetrinBlock(BlockBehaviour.Properties proprietes) {
        super(proprietes);
        m_49959_(this.f_49792_.m_61090_()
                .m_61124_(FACING, Direction.NORTH)
                .m_61124_(EN_MARCHE, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> constructeur) {
        constructeur.m_61104_(FACING, EN_MARCHE);
    }

    public BlockState m_5573_(BlockPlaceContext contexte) {
        return m_49966_().m_61124_(FACING, contexte.m_8125_().m_122424_());
    }

    public BlockState m_6843_(BlockState etat, Rotation rotation) {
        return etat.m_61124_(FACING, rotation.m_55954_(etat.m_61143_(FACING)));
    }

    public BlockState m_6943_(BlockState etat, Mirror miroir) {
        return etat.m_60717_(miroir.m_54846_(etat.m_61143_(FACING)));
    }

    public VoxelShape m_5940_(BlockState etat, BlockGetter monde, BlockPos pos, CollisionContext contexte) {
        // This uses the same 2D index as the static block. FACING only takes horizontal values, so
        // the 4-slot array covers every state.
        return FORMES[etat.m_61143_(FACING).m_122416_()];
    }

    /** Le corps est rendu par le modèle du bloc. */
    public RenderShape m_7514_(BlockState etat) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState etat) {
        return new PetrinBlockEntity(pos, etat);
    }

    /** Côté client, joue l'ambiance du travail ({@link #ambiance}) ; côté serveur,
     * fait avancer le pétrin ({@link PetrinBlockEntity#tick}). */
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level monde, BlockState etat, BlockEntityType<T> type) {
        // Other block entity types get no ticker, so this block's ticker is never run on a foreign
        // entity.
        if (type != Petrin.PETRIN_BE.get()) {
            return null;
        }
        if (monde.m_5776_()) {
            // The cast holds because the type was checked just above.
            return (m, p, e, be) -> ambiance(m, p, e, (PetrinBlockEntity) be);
        }
        return (m, p, e, be) -> PetrinBlockEntity.tick(m, p, e, (PetrinBlockEntity) be);
    }

    // --- Comparateur ---
    public boolean m_7278_(BlockState etat) { return true; }
    public int m_6782_(BlockState etat, Level monde, BlockPos pos) {
        // The comparator signal is the ready stack's count, capped at the maximum of 15: 20 items
        // give 15, and a missing block entity gives 0.
        return monde.m_7702_(pos) instanceof PetrinBlockEntity p
                ? Math.min(15, p.pret().m_41613_()) : 0;
    }

    // --- Usage avec/sans objet (Utilisable) ---

    /** Usage avec objet : un liquide est versé dans la cuve (le récipient vidé est
     * rendu au joueur hors créatif) ; un ingrédient accepté y est ajouté. */
    protected ItemInteractionResult useItemOn(ItemStack tenu, BlockState etat, Level monde,
                                              BlockPos pos, Player joueur, InteractionHand main,
                                              BlockHitResult vise) {
        if (!(monde.m_7702_(pos) instanceof PetrinBlockEntity p)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        // Liquids are checked before accepte, so a liquid container is always handled by
        // verserLeSeau and never added as an ingredient.
        if (p.estUnLiquide(tenu)) {
            if (!monde.m_5776_()) {
                ItemStack vide = p.verserLeSeau(tenu, joueur);
                if (!vide.m_41619_()) {
                    monde.m_5594_(null, pos, SoundEvents.f_11778_, SoundSource.BLOCKS, 0.8f, 1.0f);
                    // Creative players keep their held item instead of getting the emptied
                    // container back.
                    if (!joueur.m_150110_().f_35937_) {
                        joueur.m_21008_(main, ItemUtils.m_41813_(tenu, joueur, vide));
                    }
                }
            }
            return ItemInteractionResult.sidedSuccess(monde.m_5776_());
        }
        if (monde.m_5776_()) {
            // The client only predicts the result from accepte and changes nothing. The server
            // does the actual adding.
            return p.accepte(tenu) ? ItemInteractionResult.SUCCESS
                    : ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (!p.accepte(tenu)) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        ItemStack reste = p.verser(tenu, joueur);
        // An unchanged count means nothing was taken, so no sound or flour cloud is produced. The
        // result is still CONSUME.
        if (reste.m_41613_() != tenu.m_41613_()) {
            // In creative mode the held stack is left untouched.
            if (!joueur.m_150110_().f_35937_) {
                tenu.m_41764_(reste.m_41613_());
            }
            monde.m_5594_(null, pos, SoundEvents.f_12334_, SoundSource.BLOCKS, 0.7f, 1.2f);
            // Petit nuage de farine à l'ajout.
            if (monde instanceof ServerLevel serveur) {
                nuage(serveur, pos, etat, 10);
            }
        }
        return ItemInteractionResult.CONSUME;
    }

    /** Usage sans objet, traité côté serveur uniquement. */
    protected InteractionResult useWithoutItem(BlockState etat, Level monde, BlockPos pos,
                                               Player joueur, BlockHitResult vise) {
        // Accroupi : reprendre le contenu ; sinon sortir le paton prêt,
        // ou à défaut basculer la marche.
        if (monde instanceof ServerLevel serveur
                && monde.m_7702_(pos) instanceof PetrinBlockEntity p) {
            // Sneaking takes priority over taking out ready dough. The machine is toggled only
            // when nothing is ready.
            if (joueur.m_6144_()) {
                p.reprendre(joueur);
            } else if (!p.pret().m_41619_()) {
                ItemStack paton = p.sortir();
                if (!joueur.m_150109_().m_36054_(paton)) {
                    joueur.m_36176_(paton, false);
                }
            } else {
                p.interrupteur(serveur, joueur);
            }
        }
        // Every branch above runs only on a server level. The client takes no action here.
        return InteractionResult.m_19078_(monde.m_5776_());
    }

    // --- Ambiance pendant que le pétrin tourne (côté client) ---

    /** Particules de farine dans la cuve au début du travail, bruit de fond
     * régulier, puis battements sourds passé le premier tiers. */
    private static void ambiance(Level monde, BlockPos pos, BlockState etat, PetrinBlockEntity p) {
        if (!p.tourne()) {
            return;
        }
        long t = monde.m_46467_();
        float phase = p.phase();
        double[] c = centreCuve(pos, etat);
        RandomSource hasard = monde.m_213780_();

        // Farine qui monte autour du centre de la cuve, toutes les 3 ticks.
        if (phase < 0.32f && t % 3L == 0L) {
            double a = hasard.m_188500_() * Math.PI * 2;
            double r = 0.15 + hasard.m_188500_() * 0.18;
            monde.m_7106_(new DustParticleOptions(new Vector3f(0.97f, 0.95f, 0.9f), 0.35f + 0.3f * hasard.m_188501_()),
                    c[0] + Math.cos(a) * r, pos.m_123342_() + 0.68 + hasard.m_188500_() * 0.12,
                    c[1] + Math.sin(a) * r, 0, 0.02, 0);
        }
        // Bruit de fond discret toutes les 40 ticks.
        if (t % 40L == 0L) {
            monde.m_7785_(pos.m_123341_() + 0.5, pos.m_123342_() + 0.5, pos.m_123343_() + 0.5,
                    SoundEvents.f_12069_, SoundSource.BLOCKS,
                    0.05f, 0.55f, false);
        }
        // Battement sourd régulier toutes les 20 ticks.
        if (phase > 0.30f && t % 20L == 3L) {
            monde.m_7785_(c[0], pos.m_123342_() + 0.5, c[1],
                    SoundEvents.f_12470_, SoundSource.BLOCKS,
                    0.35f, 0.6f + hasard.m_188501_() * 0.2f, false);
        }
    }

    /** Petit nuage de farine au-dessus de la cuve. */
    private static void nuage(ServerLevel monde, BlockPos pos, BlockState etat, int nombre) {
        double[] c = centreCuve(pos, etat);
        monde.m_8767_(new DustParticleOptions(new Vector3f(0.97f, 0.95f, 0.9f), 0.5f),
                c[0], pos.m_123342_() + 0.75, c[1], nombre, 0.18, 0.08, 0.18, 0.01);
    }

    /** Centre horizontal {@code {x,z}} de la cuve, compte tenu de l'orientation. */
    public static double[] centreCuve(BlockPos pos, BlockState etat) {
        Direction face = etat.m_61143_(FACING);
        // The tub centre is shifted 0.1 block along the facing's x/z components. For example,
        // facing +x at x=10, z=10 gives {10.6, 10.5}.
        double avance = 0.1;
        return new double[]{pos.m_123341_() + 0.5 + face.m_122429_() * avance,
                pos.m_123343_() + 0.5 + face.m_122431_() * avance};
    }

    @Override
    public void m_6810_(BlockState etat, Level monde, BlockPos pos,
                                  BlockState nouvel, boolean deplace) {
        // Contents are dropped only when the block itself is replaced, not on a state-only change
        // such as toggling EN_MARCHE. This must run before super, while the block entity is still
        // reachable.
        if (!etat.m_60713_(nouvel.m_60734_())
                && monde.m_7702_(pos) instanceof PetrinBlockEntity p) {
            p.viderDans(pile -> m_49840_(monde, pos, pile));
        }
        super.m_6810_(etat, monde, pos, nouvel, deplace);
    }

    public InteractionResult m_6227_(BlockState etat, Level monde, BlockPos pos, Player joueur,
                                               InteractionHand main, BlockHitResult vise) {
        // Both paths go through the two methods below, so useItemOn decides first and falls back
        // to useWithoutItem.
        return ItemInteractionResult.utiliser(this::useItemOn, this::useWithoutItem,
                etat, monde, pos, joueur, main, vise);
    }

    /** Callback préfixé-port de l'usage avec objet. */
    public ItemInteractionResult port$avecObjet(ItemStack tenu, BlockState etat, Level monde,
                                                BlockPos pos, Player joueur, InteractionHand main,
                                                BlockHitResult vise) {
        return this.useItemOn(tenu, etat, monde, pos, joueur, main, vise);
    }

    /** Callback préfixé-port de l'usage sans objet. */
    public InteractionResult port$sansObjet(BlockState etat, Level monde, BlockPos pos,
                                            Player joueur, BlockHitResult vise) {
        return this.useWithoutItem(etat, monde, pos, joueur, vise);
    }
}
