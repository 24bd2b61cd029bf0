package com.zallarex.cuisine.baratte.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.baratte.BaratteBlock;
import com.zallarex.cuisine.baratte.BaratteBlockEntity;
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
 * Rendu de la baratte : la manivelle et les palettes tournent avec la barattée, le liquide
 * change de teinte et de hauteur, puis la motte de beurre apparaît.
 */
public class BaratteRenderer implements BlockEntityRenderer<BaratteBlockEntity> {

    public static final ResourceLocation MANIVELLE = modele("baratte_manivelle");
    public static final ResourceLocation PALETTES = modele("baratte_palettes");
    public static final ResourceLocation VERRE = modele("baratte_verre");
    public static final ResourceLocation LIQUIDE = modele("baratte_liquide");
    public static final ResourceLocation MOTTE = modele("baratte_motte");

    /** Hauteur et profondeur de l'axe de la manivelle, en pixels du modèle. */
    private static final float AXE_Y = 14.2f;
    private static final float AXE_Z = 0f;

    /** Fond du bocal en pixels : le liquide y commence. */
    private static final float FOND = 1.6f;

    /** Durée d'un tour de manivelle en ticks. */
    private static final float DUREE_TOUR = 16f;

    private static final int LAIT = 0xFFF8F5EC;
    private static final int CREME = 0xFFF6EDCF;
    private static final int BABEURRE = 0xFFE6EAE2;
    private static final int BEURRE = 0xFFF3D266;
    /** Lait écrémé. */
    private static final int ECREME = 0xFFE4ECF0;
    /** Crème recueillie : plus jaune que le lait. */
    private static final int CREME_LIQUIDE = 0xFFF4E2AE;

    /** Part de crème du lait, vue par la hauteur du liquide qui se partage. */
    private static final float PART_CREME = 0.3f;

    public BaratteRenderer(BlockEntityRendererProvider.Context contexte) {}

    private static ResourceLocation modele(String nom) {
        return MoreFoodCore.id("block/" + nom);
    }

    @Override
    public void m_6922_(BaratteBlockEntity baratte, float partiel, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Without a value from m_58904_() there is no clock, so nothing is drawn.
        if (baratte.m_58904_() == null) return;

        // Partial ticks give smooth motion between ticks.
        float heure = baratte.m_58904_().m_46467_() + partiel;
        // Progression du tour en cours depuis le dernier tour, lissée.
        float progres = Mth.m_14036_((heure - baratte.quand()) / DUREE_TOUR, 0f, 1f);
        // Eases the turn in and out, e.g. progres 0.25 gives 0.0625 × 2.5 = 0.156.
        progres = progres * progres * (3f - 2f * progres); // lissage smoothstep
        // The turn counted in tours() is still being animated, hence the minus one: tours() 4 and
        // progres 0.5 give 3.5. Zero turns stays at 0 so nothing goes negative.
        float tours = baratte.tours() == 0 ? 0f : baratte.tours() - 1 + progres;
        // Avancement de la barattée, complet à 10 tours.
        float avance = Math.min(1f, tours / BaratteBlockEntity.TOURS);

        pose.m_85836_();
        pose.m_252880_(0.5f, 0f, 0.5f);
        Direction face = baratte.m_58900_().m_61143_(BaratteBlock.FACING);
        // Rotates the whole block in 90-degree steps from the facing, about the block centre
        // (translate, rotate, translate back).
        pose.m_252781_(Axis.f_252436_.m_252977_(-((face.m_122416_() + 2) % 4) * 90f));
        pose.m_252880_(-0.5f, 0f, -0.5f);

        // Manivelle : un tour complet par tour de barattée, sur l'axe.
        pose.m_85836_();
        // The crank pivots on an axis AXE_Y/16 high and at mid-depth, so it turns in place instead
        // of around the block corner.
        pose.m_252880_(0f, AXE_Y / 16f, 0.5f);
        pose.m_252781_(Axis.f_252529_.m_252977_(-tours * 360f));
        pose.m_252880_(0f, -AXE_Y / 16f, -0.5f);
        dessiner(MANIVELLE, 0xFFFFFFFF, pose, tampons, lumiere, recouvrement, RenderType.m_110463_());
        pose.m_85849_();

        // Palettes : trois tours par tour de manivelle ; le contenu tourne avec elles.
        float angle = tours * 3f * 360f;
        pose.m_85836_();
        pose.m_252880_(0.5f, 0f, 0.5f);
        pose.m_252781_(Axis.f_252436_.m_252977_(angle));
        pose.m_252880_(-0.5f, 0f, -0.5f);
        dessiner(PALETTES, 0xFFFFFFFF, pose, tampons, lumiere, recouvrement, RenderType.m_110463_());
        // Drawn inside the paddle push, so the liquid and butter turn with the paddles.
        contenu(baratte, tours, avance, heure, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();

        // Verre : enveloppe translucide.
        dessiner(VERRE, 0xFFFFFFFF, pose, tampons, lumiere, recouvrement, RenderType.m_110466_());

        pose.m_85849_();
    }

    private static void contenu(BaratteBlockEntity baratte, float tours, float avance, float heure,
                                PoseStack pose, MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Also guarantees lait() is non-zero for the division in reste.
        if (baratte.lait() == 0) return;
        // lait() 1 gives half full and 2 gives full; hauteur is then 2.6 or 4.2 pixels.
        float plein = baratte.lait() / (float) BaratteBlockEntity.LAIT_MAX;

        float hauteur = 1f + 3.2f * plein;
        int teinte;
        // Lait jusqu'à 35 %, puis il monte en crème jusqu'à 75 %, puis retombe en babeurre.
        if (avance < 0.35f) {
            teinte = LAIT;
        } else if (avance < 0.75f) {
            float fraction = (avance - 0.35f) / 0.4f;
            // At avance 0.75 a full churn reaches 4.2 × 1.5 = 6.3 pixels.
            hauteur *= 1f + 0.5f * fraction;
            teinte = melange(LAIT, CREME, fraction);
        } else {
            float fraction = (avance - 0.75f) / 0.25f;
            // At avance 1 it falls to 0.65 of the base, e.g. 4.2 × 0.65 = 2.73 pixels.
            hauteur *= 1.5f - 0.85f * fraction;
            teinte = melange(CREME, BABEURRE, fraction);
        }

        // Autour du troisième tour, le liquide se sépare en deux nappes : lait écrémé dessous,
        // crème dessus. Elles restent séparées tant qu'on puise.
        float separe = tours <= 3 ? Mth.m_14036_(tours - 2, 0f, 1f) : Mth.m_14036_(1f - (tours - 3) * 2f, 0f, 1f);
        if (baratte.puise() > 0) separe = 1f;

        if (separe > 0f) {
            // Share of the cream still left in the churn, scaling the top layer's thickness.
            float reste = (float) baratte.cremeRestante() / (baratte.lait() * BaratteBlockEntity.CREME_PAR_SEAU);
            float creme = hauteur * PART_CREME * separe;
            float dessous = hauteur - creme;
            couche(FOND, dessous, melange(teinte, ECREME, separe), pose, tampons, lumiere, recouvrement);
            if (reste > 0f) {
                couche(FOND + dessous, creme * reste, melange(teinte, CREME_LIQUIDE, separe),
                        pose, tampons, lumiere, recouvrement);
            }
            // While the layers are split, neither the single layer nor the butter pat is drawn.
            return;
        }

        couche(FOND, hauteur, teinte, pose, tampons, lumiere, recouvrement);

        // La motte de beurre flotte en surface avec un léger balancement.
        if (avance > 0.7f) {
            // Never below 0.15 of full size, so the pat shows as soon as it appears. It is scaled
            // down for a half churn: 0.85 at lait() 1, 1.0 at lait() 2.
            float echelle = Mth.m_14036_((avance - 0.7f) / 0.3f, 0.15f, 1f)
                    * (0.7f + 0.3f * plein);
            pose.m_85836_();
            float monte = 0.2f * Mth.m_14031_(heure * 0.2f);
            // Sits on the liquid surface, sunk by 1.2 pixels per unit of scale and bobbing by up
            // to 0.2 pixel.
            pose.m_252880_(0.55625f, (FOND + hauteur - 1.2f * echelle + monte) / 16f, 0.5f);
            pose.m_85841_(echelle, echelle, echelle);
            pose.m_252880_(-0.5f, 0f, -0.5f);
            dessiner(MOTTE, BEURRE, pose, tampons, lumiere, recouvrement, RenderType.m_110463_());
            pose.m_85849_();
        }
    }

    /** Tranche horizontale de liquide, bas et épaisseur en pixels, d'une seule teinte. */
    private static void couche(float bas, float epaisseur, int teinte, PoseStack pose,
                               MultiBufferSource tampons, int lumiere, int recouvrement) {
        pose.m_85836_();
        // Raised to its base first, so the vertical scale that follows stretches only the
        // thickness and not the base.
        pose.m_252880_(0f, bas / 16f, 0f);
        pose.m_252880_(0.5f, 0f, 0.5f);
        pose.m_85841_(1f, epaisseur, 1f);
        pose.m_252880_(-0.5f, 0f, -0.5f);
        dessiner(LIQUIDE, teinte, pose, tampons, lumiere, recouvrement, RenderType.m_110463_());
        pose.m_85849_();
    }

    // Dessin des quads d'un modèle cuit, teintés, pour chaque face et les quads sans face.

    private static final RandomSource HASARD =
            RandomSource.m_216327_();
    private static final Direction[] DIRECTIONS = {
            null, Direction.UP, Direction.DOWN,
            Direction.NORTH, Direction.SOUTH,
            Direction.WEST, Direction.EAST };

    private static void dessiner(ResourceLocation nom, int couleur, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement, RenderType type) {
        BakedModel modele =
                Minecraft.m_91087_().m_91304_().getModel(nom);
        VertexConsumer tampon = tampons.m_6299_(type);
        float r = (couleur >> 16 & 0xFF) / 255f;
        float g = (couleur >> 8 & 0xFF) / 255f;
        float b = (couleur & 0xFF) / 255f;
        PoseStack.Pose repere = pose.m_85850_();
        for (Direction d : DIRECTIONS) {
            // Reseeded before each face, so the same quads come out every frame.
            HASARD.m_188584_(42);
            for (BakedQuad quad :
                    modele.getQuads(null, d, HASARD, ModelData.EMPTY, null)) {
                // Only red, green and blue come from couleur. Alpha is always 1.
                tampon.putBulkData(repere, quad, r, g, b, 1f, lumiere, recouvrement, false);
            }
        }
    }

    private static int melange(int depart, int arrivee, float fraction) {
        int r = (int) Mth.m_14179_(fraction, depart >> 16 & 0xFF, arrivee >> 16 & 0xFF);
        int g = (int) Mth.m_14179_(fraction, depart >> 8 & 0xFF, arrivee >> 8 & 0xFF);
        int bleu = (int) Mth.m_14179_(fraction, depart & 0xFF, arrivee & 0xFF);
        // The result is always fully opaque.
        return 0xFF000000 | r << 16 | g << 8 | bleu;
    }
}
