package com.zallarex.cuisine.oeufs.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.oeufs.SeparateurBlock;
import com.zallarex.cuisine.oeufs.SeparateurBlockEntity;
import com.zallarex.repas.MoreFoodCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rendu animé du séparateur : le verre, les jaunes, les blancs et le filet de blanc sont des
 * modèles séparés, assemblés selon le temps écoulé depuis la dernière séparation.
 */
public class SeparateurRenderer implements BlockEntityRenderer<SeparateurBlockEntity> {

    /** Le verre, toujours dessiné. */
    public static final ResourceLocation VERRE = modele("separateur_verre");
    public static final ResourceLocation JAUNE = modele("separateur_jaune");
    public static final ResourceLocation FILET = modele("separateur_filet");
    /** Index = nombre de blancs accumulés (1–6). */
    public static final ResourceLocation[] BLANC = new ResourceLocation[7];
    static {
        for (int n = 1; n <= 6; n++) BLANC[n] = modele("separateur_blanc_" + n);
    }

    private static ResourceLocation modele(final String nom) {
        return MoreFoodCore.id("block/" + nom);
    }

    // Coordonnées modèle (pixels de 16 par bloc).
    private static final float BLANCS_X = 3.2F;
    private static final float JAUNES_X = -3.9F;
    /** Fond du vase des blancs. */
    private static final float FOND_B = 1.3F;
    /** Fond du bol des jaunes. */
    private static final float FOND_J = 1.21F;
    /** Hauteur d'où tombe le jaune et d'où part le filet. */
    private static final float HAUT = 7.0F;
    /**
     * Window of s, in ticks, during which the stream of white is drawn.
     */
    private static final float FILE_DE = 1.0F;
    private static final float FILE_A = 22.0F;
    /** Instant où le dernier blanc apparaît dans le vase. */
    private static final float MONTE = 14.0F;

    /** Décalages (x, y, z) de chaque jaune dans son bol, dans l'ordre où ils arrivent. */
    private static final float[][] PLACES = {
        {-0.62F, 0.00F, -0.36F}, {0.62F, 0.00F, -0.36F}, {0.00F, 0.00F, 0.72F},
        {0.00F, 0.62F, -0.50F},  {0.55F, 0.62F, 0.42F},  {-0.55F, 0.62F, 0.42F},
    };

    /**
     * Shared and reseeded before every quad lookup, so each frame picks the same quads.
     */
    private static final RandomSource HASARD = RandomSource.m_216327_();
    /**
     * The null entry fetches the quads tied to no face; the six directions fetch the rest.
     */
    private static final Direction[] DIRECTIONS = {null, Direction.UP, Direction.DOWN,
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    public SeparateurRenderer(final BlockEntityRendererProvider.Context contexte) {}

    @Override
    public void m_6922_(final SeparateurBlockEntity bols, final float partiel, final PoseStack pose,
                        final MultiBufferSource tampons, final int lumiere, final int recouvrement) {
        // The animation clock is read from this value, so nothing is drawn while it is null.
        if (bols.m_58904_() == null) return;
        // s counts ticks since quand(), and partiel smooths between ticks; for example, quand 100,
        // clock 110 and partiel 0.5 give 10.5. A negative s, or an s of 37 or more, means no
        // animation runs.
        final float s = bols.m_58904_().m_46467_() + partiel - bols.quand();
        final boolean recent = s >= 0.0F && s < 37.0F;

        pose.m_85836_();
        // Tourne l'ensemble autour du centre du bloc selon FACING.
        pose.m_252880_(0.5F, 0.0F, 0.5F);
        final Direction face = bols.m_58900_().m_61143_(SeparateurBlock.FACING);
        // The % 4 keeps the turn to a whole number of quarter turns.
        pose.m_252781_(Axis.f_252436_.m_252977_(-((face.m_122416_() + 2) % 4) * 90.0F));
        pose.m_252880_(-0.5F, 0.0F, -0.5F);

        // Les jaunes posés ; le dernier, s'il vient d'être séparé, tombe depuis HAUT puis
        // s'écrase brièvement.
        final int jaunes = bols.jaunes();
        for (int k = 0; k < jaunes; k++) {
            // PLACES has six entries, so jaunes() must stay within 0 to 6.
            final float[] p = PLACES[k];
            float y = FOND_J + p[1];
            float ecrase = 1.0F;
            if (recent && k == jaunes - 1) {
                if (s < 21.0F) continue;                  // pas encore lâché
                // The yolk falls from tick 21 to 27. At s = 24, c is 0.5 and c*c is 0.25, so the
                // yolk is a quarter of the way down from HAUT.
                final float c = Mth.m_14036_((s - 21.0F) / 6.0F, 0.0F, 1.0F);
                y = Mth.m_14179_(c * c, HAUT, y);         // chute accélérée
                // Écrasement amorti après l'impact.
                final float apres = s - 21.0F - 6.0F;
                // The squash runs from tick 27 to 35. At apres = 4 it peaks at 1 - 0.22 * 1 * 0.5
                // = 0.89.
                if (apres > 0.0F && apres < 8.0F) ecrase = 1.0F - 0.22F * Mth.m_14031_(apres / 8.0F * 3.1415927F) * (1.0F - apres / 8.0F);
            }
            pose.m_85836_();
            pose.m_252880_((JAUNES_X + p[0]) / 16.0F + 0.5F, y / 16.0F, p[2] / 16.0F + 0.5F);
            // Widening x and z by 1/sqrt(ecrase) keeps the volume constant, since (1/sqrt e)^2 * e
            // = 1.
            pose.m_85841_(1.0F / Mth.m_14116_(ecrase), ecrase, 1.0F / Mth.m_14116_(ecrase));
            // Offsetting by half a block after scaling makes the squash happen about the yolk's
            // own centre.
            pose.m_252880_(-0.5F, 0.0F, -0.5F);
            dessiner(JAUNE, pose, tampons, lumiere, recouvrement, RenderType.m_110463_());
            pose.m_85849_();
        }

        // Le dernier blanc n'apparaît dans le vase qu'à partir de MONTE.
        final int blancs = bols.blancs();
        // With no white yet, recent gives -1 here; the check below skips it.
        final int montre = (recent && s < MONTE) ? blancs - 1 : blancs;
        if (montre >= 1) {
            // Counts above 6 reuse the fullest model.
            dessiner(BLANC[Math.min(montre, 6)], pose, tampons, lumiere, recouvrement, RenderType.m_110466_());
        }

        // Le filet de blanc qui coule depuis HAUT jusqu'au niveau du vase, puis se résorbe.
        if (recent && s > FILE_DE && s < FILE_A && blancs >= 1) {
            // For 3 whites, bas = 1.3 + 0.42 * 2 = 2.14, which is the level below the newest
            // white.
            final float bas = niveau(Math.max(0, blancs - 1));
            // Over the last 5 ticks of the window (17 to 22), fin goes from 0 to 1. It pulls the
            // top of the stream down to half a pixel above bas.
            final float fin = Mth.m_14036_((s - FILE_A + 5.0F) / 5.0F, 0.0F, 1.0F);
            final float haut = Mth.m_14179_(fin, HAUT, bas + 0.5F);
            // The stream wobbles by ±0.15 and thins to about 0.4 as fin reaches 1.
            final float epais = 1.0F - 0.60F * fin + 0.15F * Mth.m_14031_(s * 1.3F);
            pose.m_85836_();
            pose.m_252880_(0.675F, bas / 16.0F, 0.5F);
            pose.m_85841_(epais, haut - bas, epais);
            pose.m_252880_(-0.5F, 0.0F, -0.5F);
            dessiner(FILET, pose, tampons, lumiere, recouvrement, RenderType.m_110466_());
            pose.m_85849_();
        }

        dessiner(VERRE, pose, tampons, lumiere, recouvrement, RenderType.m_110466_());
        pose.m_85849_();
    }

    /** Niveau du blanc dans le vase pour n blancs. */
    private static float niveau(final int n) {
        return FOND_B + 0.42F * n;
    }

    private static void dessiner(final ResourceLocation nom, final PoseStack pose,
                                 final MultiBufferSource tampons, final int lumiere,
                                 final int recouvrement, final RenderType type) {
        // This only finds models registered in OeufsClient.modeles.
        final BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(nom);
        final VertexConsumer tampon = tampons.m_6299_(type);
        final PoseStack.Pose repere = pose.m_85850_();
        for (final Direction d : DIRECTIONS) {
            HASARD.m_188584_(42L);
            for (final BakedQuad quad : modele.getQuads(null, d, HASARD, ModelData.EMPTY, null)) {
                tampon.putBulkData(repere, quad, 1.0F, 1.0F, 1.0F, 1.0F, lumiere, recouvrement, false);
            }
        }
    }
}
