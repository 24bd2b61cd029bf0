package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.moulin.MoulinAMainBlock;
import com.zallarex.cuisine.moulin.MoulinAMainBlockEntity;
import com.zallarex.repas.MoreFoodCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.model.data.ModelData;

import org.joml.Vector3f;

/**
 * Affichage du moulin à main : volant tournant avec la manivelle, grains dans la trémie,
 * filet le long de la goulotte puis du bec jusqu'au tas de poudre dans le bol, et un peu de
 * poussière pendant la mouture. Les couleurs viennent de l'icône des objets chargés.
 */
public class MoulinAMainRenderer implements BlockEntityRenderer<MoulinAMainBlockEntity> {

    /** Le volant, partie séparée du modèle. */
    public static final ResourceLocation VOLANT =
            MoreFoodCore.id("block/moulin_a_main_volant");

    private static final ResourceLocation GRAIN = MoreFoodCore.id("block/moulin_a_main_grain");
    private static final ResourceLocation POUDRE = MoreFoodCore.id("block/moulin_a_main_poudre");
    private static final ResourceLocation FILET = MoreFoodCore.id("block/moulin_a_main_filet");

    /** Axe de rotation du volant, en pixels. */
    private static final float AXE_Y = 9f;
    private static final float AXE_Z = 1.5f;

    /** Profil de la trémie, en pixels. */
    private static final float TREMIE_Z = 1.5f;
    private static final float TREMIE_Y0 = 12.4f;
    private static final float TREMIE_Y1 = 15.4f;
    private static final float TREMIE_R0 = 1.45f;
    private static final float TREMIE_R1 = 4.05f;

    /** La goulotte, de la sortie de la trémie vers le bec verseur. */
    private static final float GOULOTTE_Y0 = 7.75f;
    private static final float GOULOTTE_Z0 = -0.85f;
    private static final float GOULOTTE_Y1 = 5.7f;
    private static final float GOULOTTE_Z1 = -3.6f;

    /** Le bec verseur, d'où tombe le filet. */
    private static final float BEC_Y = 5.45f;
    private static final float BEC_Z = -3.95f;

    /** Centre du bol. */
    private static final float BOL_Z = -4.3f;
    /** Profil du bol : paires {rayon, hauteur}. */
    private static final float[][] BOL = {
            {1.80f, 2.00f}, {2.40f, 2.50f}, {2.65f, 3.50f}, {2.80f, 4.60f}
    };

    /** Quantité pour un bol plein. */
    private static final float BOL_PLEIN = 48f;

    /** Couleurs de repli (farine / grain). */
    private static final int FARINE = 0xFFF2ECDF;
    private static final int BLE = 0xFFD8B860;

    public MoulinAMainRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(MoulinAMainBlockEntity moulin, float partiel, PoseStack pose, MultiBufferSource tampons,
                        int lumiere, int recouvrement) {
        Level monde = moulin.m_58904_();
        if (monde == null) return;
        // One unit of angle is one full turn, since it is scaled by 2π into radians.
        float heure = monde.m_46467_() + partiel; // temps continu (sert au filet qui ondule)
        float angle = moulin.angle(heure);
        float vitesse = moulin.vitesse(heure);
        Direction face = moulin.m_58900_().m_61143_(MoulinAMainBlock.FACING);

        pose.m_85836_();
        pose.m_252880_(0.5f, 0f, 0.5f);
        // versLeMonde derives its angle from the same versLaFacade, so the dust follows any change
        // to this orientation.
        pose.m_252781_(Axis.f_252436_.m_252977_(versLaFacade(face)));

        // Le volant tourne avec la manivelle.
        pose.m_85836_();
        // The axis position is given in pixels, hence the /16. Rotation happens about this point
        // rather than about the block corner.
        pose.m_252880_(0f, AXE_Y / 16f, AXE_Z / 16f);
        // Scaling by 2π makes one unit of angle one full turn: 0.25 gives about 1.571 radians.
        pose.m_252781_(Axis.f_252529_.m_252961_(-angle * 6.2831855f));
        // This undoes both the axis offset and the earlier half-block centring. The net offset is
        // zero on every axis, so the model keeps its own 0..1 block coordinates.
        pose.m_252880_(-0.5f, -AXE_Y / 16f, -0.5f - AXE_Z / 16f);
        BakedModel volant = Minecraft.m_91087_().m_91304_().getModel(VOLANT);
        Minecraft.m_91087_().m_91289_().m_110937_().renderModel(pose.m_85850_(),
                tampons.m_6299_(RenderType.m_110463_()), moulin.m_58900_(), volant,
                1f, 1f, 1f, lumiere, recouvrement, ModelData.EMPTY, RenderType.m_110463_());
        pose.m_85849_();

        // All hand-built geometry (grains, powder, stream) goes into this one consumer, in the
        // block's oriented frame.
        VertexConsumer s = tampons.m_6299_(RenderType.m_110463_());
        PoseStack.Pose repere = pose.m_85850_();

        tremie(s, repere, lumiere, moulin, angle, vitesse);

        // Couleur de la poudre : celle mémorisée, sinon celle de l'icône du bol (ou de l'aperçu s'il est vide).
        int poudre = moulin.couleur() != 0 ? moulin.couleur()
                : CouleurDIcone.de(moulin.bol(0).m_41619_() ? moulin.apercu() : moulin.bol(0), FARINE);
        float sommet = bol(s, repere, lumiere, moulin, heure, vitesse, poudre);

        // This uses the same 0.02 idle threshold as bol(); keep the two equal so an idle mill
        // draws neither stream nor dust.
        if (vitesse > 0.02f) {
            filet(s, repere, lumiere, heure, vitesse, sommet, poudre);
            poussiere(monde, moulin, face, vitesse, sommet, poudre);
        }
        pose.m_85849_();
    }

    /**
     * Le grain de la trémie : un tas dont la hauteur suit la quantité, creusé au centre et
     * entraîné en tourbillon selon la vitesse, avec quelques grains qui glissent vers le centre.
     */
    private static void tremie(VertexConsumer s, PoseStack.Pose repere, int lumiere, MoulinAMainBlockEntity moulin,
                               float angle, float vitesse) {
        ItemStack grain = moulin.tremie();
        if (grain.m_41619_()) return;
        TextureAtlasSprite image = sprite(GRAIN);
        int couleur = CouleurDIcone.de(grain, BLE);
        // A count of 16 gives f = 1. The rim then reaches 12.4 + 0.2 + 2.5 = 15.1 px, just under
        // the hopper top at 15.4.
        float f = grain.m_41613_() / (float) MoulinAMainBlockEntity.TREMIE_MAX;
        // The 0.6 power makes small amounts rise quickly: 4 grains give f^0.6 ≈ 0.435, so the rim
        // sits at about 13.69 px.
        float bord = TREMIE_Y0 + 0.2f + 2.5f * (float) Math.pow(f, 0.6);
        // This stays 0.08 px inside the wall. A rim at 15.1 gives a radius of about 3.79, so r ≈
        // 3.71.
        float r = rayonTremie(bord) - 0.08f;
        // La rotation creuse le centre du tas
        float centre = Math.max(TREMIE_Y0 + 0.05f, bord + 0.3f - 1.2f * vitesse * Math.min(1f, r / 2.5f));
        // One crank turn twists the rim texture by 0.375 turn (≈ 2.36 rad); surface() twists the
        // centre more.
        float tourbillon = angle * 0.375f * 6.2831855f; // la manivelle entraîne la surface des grains

        surface(s, repere, lumiere, image, 0f, AXE_Z, centre, bord, r, tourbillon,
                ombre(couleur, 1.02f - 0.4f * vitesse), ombre(couleur, 0.9f));

        for (int k = 0; k < 7; k++) {
            // The three rates (0.55, 0.67, 0.79) and the k/7 phase keep the seven grains out of
            // step. t cycles in [0, 1).
            float t = frac(angle * (0.55f + 0.12f * (k % 3)) + k / 7f);
            // As t goes from 0 to 1, each grain slides from 0.9 r in to 0.1 r, then restarts at
            // the edge.
            float rr = r * (0.9f - 0.8f * t);
            float a = k * 2.39996f + t * 4.5f + tourbillon;
            // The grain sits 0.02 px above the heap surface at its radius, so its base is not
            // hidden in the mesh.
            float y = hauteur(centre, bord, r, rr) + 0.02f;
            float x = Mth.m_14089_(a) * rr;
            float z = AXE_Z + Mth.m_14031_(a) * rr;
            // The half-size alternates between 0.22 and 0.27 px; the z half-size is 80% of that.
            float c = 0.22f + 0.05f * (k % 2);
            boite(s, repere, lumiere, image, x - c, y, z - c * 0.8f, x + c, y + 0.26f, z + c * 0.8f,
                    ombre(couleur, 1.05f - 0.1f * (k % 3)));
        }
    }

    /** Rayon de la trémie d'après la hauteur. */
    private static float rayonTremie(float y) {
        // The radius runs from 1.45 at TREMIE_Y0 to 4.05 at TREMIE_Y1. For example, 13.9 px
        // (halfway) gives 2.75.
        return Mth.m_14179_((y - TREMIE_Y0) / (TREMIE_Y1 - TREMIE_Y0), TREMIE_R0, TREMIE_R1);
    }

    /**
     * Le tas du bol : contenu du bol plus la part déjà moulue de l'aperçu.
     * Renvoie le sommet du tas (point d'arrivée du filet).
     */
    private static float bol(VertexConsumer s, PoseStack.Pose repere, int lumiere, MoulinAMainBlockEntity moulin,
                             float heure, float vitesse, int couleur) {
        // Adding the ground share of the preview makes the heap grow during grinding, before the
        // result reaches the bowl.
        float quantite = moulin.bol(0).m_41613_() + moulin.avance(heure) * moulin.apercu().m_41613_();
        // BOL[0][1] is the bowl floor, 2.00 px.
        if (quantite <= 0f && vitesse <= 0.02f) return BOL[0][1]; // bol vide, le filet part du fond
        // The floor of 0.03 keeps a trace visible; the cap of 1 stops overfill from rising
        // further. For example, 24 items give p = 0.5.
        float p = Mth.m_14036_(quantite / BOL_PLEIN, 0.03f, 1f);
        // p = 1 puts the rim at 4.35 px, below the bowl's top profile height of 4.6; p = 0.5 gives
        // 3.2.
        float bord = BOL[0][1] + 0.05f + 2.3f * p;
        float r = rayonBol(bord) - 0.05f;
        // The 5.2 cap stays under BEC_Y (5.45), so the falling stream always keeps some length. p
        // = 0.5 gives 4.0; p = 1 would give 5.6, which is capped.
        float sommet = Math.min(5.2f, bord + 0.35f + 0.9f * p);
        surface(s, repere, lumiere, sprite(POUDRE), 0f, BOL_Z, sommet, bord, r,
                0f, ombre(couleur, 1.04f), ombre(couleur, 0.88f));
        return sommet;
    }

    /** Rayon du bol d'après la hauteur (interpolation du profil). */
    private static float rayonBol(float y) {
        // The profile heights must ascend. Above the last height the top radius, 2.80, is
        // returned.
        for (int i = 0; i < BOL.length - 1; i++) {
            if (y <= BOL[i + 1][1]) {
                return Mth.m_14179_((y - BOL[i][1]) / (BOL[i + 1][1] - BOL[i][1]), BOL[i][0], BOL[i + 1][0]);
            }
        }
        return BOL[BOL.length - 1][0];
    }

    /** Le filet, nappe qui descend la goulotte puis tombe du bec verseur dans le bol. */
    private static void filet(VertexConsumer s, PoseStack.Pose repere, int lumiere, float heure, float vitesse,
                              float sommet, int couleur) {
        TextureAtlasSprite image = sprite(FILET);
        // Nappe 1 : le long de la goulotte, légèrement décalée au-dessus de sa surface.
        float dy = GOULOTTE_Y1 - GOULOTTE_Y0;
        float dz = GOULOTTE_Z1 - GOULOTTE_Z0;
        float l = Mth.m_14116_(dy * dy + dz * dz);
        // (ny, nz) is the unit normal of the chute scaled to 0.07 px. With l ≈ 3.43, this is about
        // (0.056, −0.042).
        float ny = -dz / l * 0.07f;
        float nz = dy / l * 0.07f;
        // The half-width goes from 0.30 px when idle to 0.80 px at speed 1.
        float w = 0.30f + 0.50f * vitesse; // plus la manivelle va vite, plus la nappe s'élargit
        float[][] nappe = {
                {-w, GOULOTTE_Y0 + ny, GOULOTTE_Z0 + nz}, {w, GOULOTTE_Y0 + ny, GOULOTTE_Z0 + nz},
                {w, BEC_Y + ny, BEC_Z + nz}, {-w, BEC_Y + ny, BEC_Z + nz}
        };
        // A length of 3.43 gives v ≈ 0.86, so the texture is not stretched along the chute.
        float v = Math.min(1f, l / 4f); // étendue de texture selon la longueur
        float[][] uv = {{0.20f, 0f}, {0.80f, 0f}, {0.80f, v}, {0.20f, v}};
        recto(s, repere, image, nappe, uv, 0f, -dz / l, dy / l, lumiere, couleur);

        // Nappe 2 : tombée du bec vers la poudre, qui oscille un peu. En croix (deux plans)
        // pour se voir sous tous les angles.
        float h = Math.max(0.2f, BEC_Y - sommet);
        float vh = Math.min(1f, h / 4f);
        // The sway is ±0.05 px, with a period of about 20 ticks (2π / 0.31).
        float x = Mth.m_14031_(heure * 0.31f) * 0.05f;
        float z = -4.05f;
        float m = 0.30f + 0.45f * vitesse;
        float[][] uvf = {{0.14f, 0f}, {0.86f, 0f}, {0.86f, vh}, {0.14f, vh}};
        float[][] a = {{x - m, BEC_Y, z}, {x + m, BEC_Y, z}, {x + m, sommet, z}, {x - m, sommet, z}};
        float[][] b = {{x, BEC_Y, z + m}, {x, BEC_Y, z - m}, {x, sommet, z - m}, {x, sommet, z + m}};
        recto(s, repere, image, a, uvf, 0f, 0f, -1f, lumiere, couleur);
        // Each plane is drawn a second time with its corners reversed, so it shows from behind as
        // well.
        recto(s, repere, image, inverse(a), inverse(uvf), 0f, 0f, 1f, lumiere, couleur);
        recto(s, repere, image, b, uvf, -1f, 0f, 0f, lumiere, ombre(couleur, 0.92f));
        recto(s, repere, image, inverse(b), inverse(uvf), 1f, 0f, 0f, lumiere, ombre(couleur, 0.92f));
    }

    /** Quelques brins de poussière qui s'élèvent du bol pendant la mouture. */
    private static void poussiere(Level monde, MoulinAMainBlockEntity moulin, Direction face, float vitesse,
                                  float sommet, int couleur) {
        long tick = monde.m_46467_();
        // Rendering runs every frame, often several times per tick. The mark kept on the block
        // entity limits each mill to one attempt per tick.
        if (moulin.derniereParticule == tick) return; // une seule tentative par tick
        moulin.derniereParticule = tick;
        // The spawn chance is vitesse × 0.8: 80% at speed 1, and certain from speed 1.25 upward.
        if (monde.f_46441_.m_188501_() > vitesse * 0.8f) return;
        // The RGB channels are scaled to 0..1; alpha is not used.
        Vector3f teinte = new Vector3f(((couleur >> 16) & 255) / 255f, ((couleur >> 8) & 255) / 255f,
                (couleur & 255) / 255f);
        float x = (monde.f_46441_.m_188501_() - 0.5f) * 1.6f;
        float z = -4.15f + (monde.f_46441_.m_188501_() - 0.5f) * 1.6f;
        // The spawn point is within ±0.8 px of the bowl centre, 0.4 px above the heap.
        double[] p = versLeMonde(moulin.m_58899_(), face, x, sommet + 0.4f, z);
        monde.m_7106_(new DustParticleOptions(teinte, 0.45f + 0.25f * monde.f_46441_.m_188501_()),
                p[0], p[1], p[2], 0, 0.01, 0);
    }

    /**
     * Un tas en disque centré en ({@code cx}, {@code cz}) : sommet {@code yc} au centre, bord
     * {@code bord} au rayon {@code r}. La texture tourne de {@code tourne} radians, davantage au centre.
     */
    private static void surface(VertexConsumer s, PoseStack.Pose repere, int lumiere, TextureAtlasSprite image,
                                float cx, float cz, float yc, float bord, float r, float tourne,
                                int couleurCentre, int couleurBord) {
        int n = 16;
        // At half radius the surface sits 62% of the way from the rim up to the summit. hauteur()
        // must use the same ratio.
        float ym = bord + (yc - bord) * 0.62f; // pente : la surface redescend vers le bord
        float[] rayons = {0f, r * 0.5f, r};
        float[] ys = {yc, ym, bord};
        // The texture twists 2.2× at the centre and 1.5× at mid-radius, relative to the rim.
        float[] tours = {tourne * 2.2f, tourne * 1.5f, tourne};
        int[] couleurs = {couleurCentre, melange(couleurCentre, couleurBord), couleurBord};
        // The UV is 0.5 ± r/9, so r must stay under 4.5 px. A hopper radius of 3.71 gives 0.088 to
        // 0.912.
        float echelle = 1f / 9f;
        // There are two rings: centre to mid-radius, and mid-radius to rim. Ring 0 has radius 0
        // inside, so two of its corners coincide.
        for (int anneau = 0; anneau < 2; anneau++) {
            for (int i = 0; i < n; i++) {
                float a0 = 6.2831855f * i / n;
                float a1 = 6.2831855f * (i + 1) / n;
                float[][] p = new float[4][];
                float[][] uv = new float[4][];
                int[] c = new int[4];
                int k = 0;
                for (int[] coin : new int[][]{{anneau, 0}, {anneau + 1, 0}, {anneau + 1, 1}, {anneau, 1}}) {
                    int ri = coin[0];
                    float a = coin[1] == 0 ? a0 : a1;
                    p[k] = new float[]{cx + Mth.m_14089_(a) * rayons[ri], ys[ri], cz + Mth.m_14031_(a) * rayons[ri]};
                    float au = a + tours[ri]; // la texture vrille avec le tourbillon
                    uv[k] = new float[]{0.5f + Mth.m_14089_(au) * rayons[ri] * echelle,
                            0.5f + Mth.m_14031_(au) * rayons[ri] * echelle};
                    c[k] = couleurs[ri];
                    k++;
                }
                // This corner order makes the computed normal point upward.
                quadCouleurs(s, repere, image, new float[][]{p[0], p[3], p[2], p[1]},
                        new float[][]{uv[0], uv[3], uv[2], uv[1]}, new int[]{c[0], c[3], c[2], c[1]}, lumiere);
            }
        }
    }

    /** Hauteur de surface du tas à un rayon donné (même pente que le maillage). */
    private static float hauteur(float yc, float bord, float r, float rr) {
        float ym = bord + (yc - bord) * 0.62f;
        if (rr < r * 0.5f) return Mth.m_14179_(rr / (r * 0.5f), yc, ym);
        return Mth.m_14179_((rr - r * 0.5f) / (r * 0.5f), ym, bord);
    }

    /** Un quad à couleurs par sommet, normale calculée d'après ses coins. */
    private static void quadCouleurs(VertexConsumer s, PoseStack.Pose repere, TextureAtlasSprite image,
                                     float[][] p, float[][] uv, int[] c, int lumiere) {
        float ux = p[1][0] - p[0][0], uy = p[1][1] - p[0][1], uz = p[1][2] - p[0][2];
        float vx = p[2][0] - p[0][0], vy = p[2][1] - p[0][1], vz = p[2][2] - p[0][2];
        float nx = uy * vz - uz * vy, ny = uz * vx - ux * vz, nz = ux * vy - uy * vx;
        float l = Mth.m_14116_(nx * nx + ny * ny + nz * nz);
        if (l < 1E-6f) { // triangle dégénéré : repli sur l'autre triangle (évite une normale NaN)
            ux = p[2][0] - p[1][0]; uy = p[2][1] - p[1][1]; uz = p[2][2] - p[1][2];
            vx = p[3][0] - p[1][0]; vy = p[3][1] - p[1][1]; vz = p[3][2] - p[1][2];
            nx = uy * vz - uz * vy; ny = uz * vx - ux * vz; nz = ux * vy - uy * vx;
            // The 1E-6 floor avoids division by zero if the second triangle is degenerate too.
            l = Math.max(1E-6f, Mth.m_14116_(nx * nx + ny * ny + nz * nz));
        }
        for (int k = 0; k < 4; k++) {
            sommet(s, repere, image, p[k], uv[k], c[k], lumiere, nx / l, ny / l, nz / l);
        }
    }

    /** Une face à quatre coins, d'une seule couleur et d'une normale donnée. */
    private static void recto(VertexConsumer s, PoseStack.Pose repere, TextureAtlasSprite image,
                              float[][] p, float[][] uv, float nx, float ny, float nz, int lumiere, int couleur) {
        for (int k = 0; k < 4; k++) {
            sommet(s, repere, image, p[k], uv[k], couleur, lumiere, nx, ny, nz);
        }
    }

    /** Un sommet, position en pixels du bloc. */
    private static void sommet(VertexConsumer s, PoseStack.Pose repere, TextureAtlasSprite image, float[] p,
                               float[] uv, int couleur, int lumiere, float nx, float ny, float nz) {
        // Positions are in pixels; dividing by 16 gives block units. The UVs are fractions of the
        // sprite, which the sprite reads in pixels (0..16).
        s.m_252986_(repere.m_252922_(), p[0] / 16f, p[1] / 16f, p[2] / 16f)
                .m_193479_(couleur)
                .m_7421_(image.m_118367_(uv[0] * 16f), image.m_118393_(uv[1] * 16f))
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lumiere)
                .m_252939_(repere.m_252943_(), nx, ny, nz)
                .m_5752_();
    }

    /** Un parallélépipède colorisé (sans le dessous). */
    private static void boite(VertexConsumer s, PoseStack.Pose repere, int lumiere, TextureAtlasSprite image,
                              float x0, float y0, float z0, float x1, float y1, float z1, int couleur) {
        // All faces sample the same small area of the sprite.
        float[][] uv = {{0.20f, 0.20f}, {0.45f, 0.20f}, {0.45f, 0.40f}, {0.20f, 0.40f}};
        recto(s, repere, image, new float[][]{{x0, y1, z0}, {x0, y1, z1}, {x1, y1, z1}, {x1, y1, z0}},
                uv, 0f, 1f, 0f, lumiere, couleur); // dessus
        // The side faces are darkened: the z faces to 80%, the x faces to 70%.
        recto(s, repere, image, new float[][]{{x0, y1, z0}, {x1, y1, z0}, {x1, y0, z0}, {x0, y0, z0}},
                uv, 0f, 0f, -1f, lumiere, ombre(couleur, 0.8f));
        recto(s, repere, image, new float[][]{{x1, y1, z1}, {x0, y1, z1}, {x0, y0, z1}, {x1, y0, z1}},
                uv, 0f, 0f, 1f, lumiere, ombre(couleur, 0.8f));
        recto(s, repere, image, new float[][]{{x0, y1, z1}, {x0, y1, z0}, {x0, y0, z0}, {x0, y0, z1}},
                uv, -1f, 0f, 0f, lumiere, ombre(couleur, 0.7f));
        recto(s, repere, image, new float[][]{{x1, y1, z0}, {x1, y1, z1}, {x1, y0, z1}, {x1, y0, z0}},
                uv, 1f, 0f, 0f, lumiere, ombre(couleur, 0.7f));
    }

    private static float[][] inverse(float[][] q) {
        // Reversing the corner order flips the face; the UVs must be reversed the same way.
        return new float[][]{q[3], q[2], q[1], q[0]};
    }

    private static TextureAtlasSprite sprite(ResourceLocation id) {
        return Minecraft.m_91087_().m_91258_(InventoryMenu.f_39692_).apply(id);
    }

    /** Angle autour de Y, en degrés, qui oriente le modèle selon la face du bloc. */
    private static float versLaFacade(Direction face) {
        return -((face.m_122416_() + 2) % 4) * 90f;
    }

    /** Coordonnées du monde d'un point en pixels du bloc, après rotation horizontale du modèle. */
    private static double[] versLeMonde(BlockPos pos, Direction face, float x, float y, float z) {
        float a = versLaFacade(face) * 0.017453292f;
        // For example, an angle of −90° maps a pixel offset (x, z) to (−z, x) around the block
        // centre.
        float c = Mth.m_14089_(a), s = Mth.m_14031_(a);
        return new double[]{pos.m_123341_() + 0.5 + (x * c + z * s) / 16.0,
                pos.m_123342_() + y / 16.0, pos.m_123343_() + 0.5 + (-x * s + z * c) / 16.0};
    }

    private static float frac(float x) {
        // The result is always in [0, 1), including for negative x.
        return x - Mth.m_14143_(x);
    }

    /** Couleur plus ou moins sombre. */
    private static int ombre(int argb, float facteur) {
        // Factors above 1 brighten, capped at 255 per channel; for example, 216 × 1.05 → 226.
        // Alpha always becomes opaque.
        int r = Math.min(255, (int) (((argb >> 16) & 255) * facteur));
        int g = Math.min(255, (int) (((argb >> 8) & 255) * facteur));
        int b = Math.min(255, (int) ((argb & 255) * facteur));
        return (0xFF << 24) | (r << 16) | (g << 8) | b;
    }

    /** Moyenne des deux couleurs. */
    private static int melange(int a, int b) {
        // Each channel is the truncated average; alpha is forced opaque.
        return (0xFF << 24)
                | ((((a >> 16) & 255) + ((b >> 16) & 255)) / 2) << 16
                | ((((a >> 8) & 255) + ((b >> 8) & 255)) / 2) << 8
                | (((a & 255) + (b & 255)) / 2);
    }
}
