package com.zallarex.cuisine.petrin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.petrin.PetrinBlock;
import com.zallarex.cuisine.petrin.PetrinBlockEntity;
import com.zallarex.repas.MoreFoodCore;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.model.data.ModelData;

/** Rendu du pétrin : la cuve et la spirale tournent chacune sur leur axe, et le contenu de la
 *  cuve est dessiné en couches animées par la phase du lot :
 *  <ol>
 *    <li>phase 0 → 0,28 : le tas de farine s’affaisse ;</li>
 *    <li>0,04 → 0,7 : les grumeaux apparaissent puis fondent ;</li>
 *    <li>0,3 → 0,72 : la pâte lisse monte vers sa teinte finale et remue tant que le pétrin tourne.</li>
 *  </ol>
 *  Le liquide est un disque translucide dont le niveau suit la quantité versée. */
public class PetrinRenderer implements BlockEntityRenderer<PetrinBlockEntity> {

    public static final ResourceLocation CUVE = modele("petrin_cuve");
    public static final ResourceLocation SPIRALE = modele("petrin_spirale");
    public static final ResourceLocation PATE = modele("petrin_pate");
    public static final ResourceLocation GRUMEAUX = modele("petrin_grumeaux");
    public static final ResourceLocation FARINE = modele("petrin_farine");
    /** Texture du disque liquide. */
    private static final ResourceLocation LIQUIDE = MoreFoodCore.id("block/petrin_liquide");

    /** Décalage en Z (px) de l’axe de rotation de la cuve. */
    private static final float CUVE_Z = -1.6f;
    /** Hauteur du fond de la cuve (px). */
    private static final float CUVE_FOND = 4.6f;
    private static final float CUVE_RI = 5.4f;      /* rayon intérieur utile (px) */
    /** Décalage en Z (px) de l’axe de rotation de la spirale. */
    private static final float SPIRALE_Z = 0.7f;
    /** Vitesse de rotation en degrés par tic ; la spirale tourne en sens inverse. */
    private static final float DEGRES_CUVE = 3f;
    private static final float DEGRES_SPIRALE = -18f;
    /** Montée du niveau liquide (px) quand la cuve est pleine. */
    private static final float LIQUIDE_PLEIN = 2.6f;

    /** Par bloc : angle de la cuve, angle de la spirale, heure de la dernière image
     *  (-1 = jamais vue). Faible : oublié avec le bloc. */
    private final Map<PetrinBlockEntity, double[]> angles = new WeakHashMap<>();

    public PetrinRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    private static ResourceLocation modele(String nom) {
        return MoreFoodCore.id("block/" + nom);
    }

    @Override
    public void m_6922_(PetrinBlockEntity petrin, float partiel, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        Level monde = petrin.m_58904_();
        // With no level nothing is drawn and no angle state is created.
        if (monde == null) {
            return;
        }

        /* Les angles avancent du temps écoulé depuis la dernière image, borné à 5 tics ; la
         * première image ne fait que retenir l’heure. */
        // In double: a float holds a game time of several million ticks only to a quarter tick.
        double heure = monde.m_46467_() + (double) partiel;
        // The array holds the cuve angle, the spirale angle and the last frame time. The value -1
        // marks a block never drawn, so its first frame only records the time and nothing jumps.
        double[] etat = angles.computeIfAbsent(petrin, bloc -> new double[]{0, 0, -1});
        if (etat[2] >= 0 && petrin.tourne()) {
            // Capping at 5 ticks limits the catch-up after a pause: at most 15° for the cuve and
            // 90° for the spirale. At 3° per tick the cuve turns once in 120 ticks, and the
            // spirale once in 20.
            double dt = Math.min(5, heure - etat[2]);
            etat[0] = (etat[0] + DEGRES_CUVE * dt) % 360f;
            // Java's % keeps the sign, so the spirale angle stays in (-360, 0] and never wraps to
            // positive values.
            etat[1] = (etat[1] + DEGRES_SPIRALE * dt) % 360f;
        }
        // The time is recorded even while idle, so restarting does not add the idle span to the
        // angles.
        etat[2] = heure;
        float angleCuve = (float) etat[0];
        float angleSpirale = (float) etat[1];

        /* Tout le montage est tourné vers la façade du bloc. */
        Direction face = petrin.m_58900_().m_61143_(PetrinBlock.FACING);

        pose.m_85836_();
        pose.m_252880_(0.5F, 0, 0.5F);
        pose.m_252781_(Axis.f_252436_.m_252977_(versLaFacade(face)));
        pose.m_252880_(-0.5F, 0, -0.5F);

        /* La spirale sur son axe, puis la cuve et son contenu sur le leur. */
        pose.m_85836_();
        autour(pose, SPIRALE_Z, angleSpirale);
        modele(petrin, SPIRALE, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();
        pose.m_85836_();
        autour(pose, CUVE_Z, angleCuve);
        modele(petrin, CUVE, pose, tampons, lumiere, recouvrement);

        // The contents are drawn inside the cuve's rotated pose, so they spin with it.
        contenu(petrin, heure, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();

        // This pop matches the facing push; each push in this method has exactly one pop.
        pose.m_85849_();
    }

    /** Tourne de {@code degres} autour de l’axe vertical passant par le centre du bloc,
     *  décalé de {@code z} pixels en Z. */
    private static void autour(PoseStack pose, float z, float degres) {
        // z is in pixels; the spirale's 0.7 px is 0.04375 block.
        pose.m_252880_(0.5F, 0, 0.5F + z / 16F);
        pose.m_252781_(Axis.f_252436_.m_252977_(degres));
        pose.m_252880_(-0.5F, 0, -0.5F - z / 16F);
    }

    /** Tout ce qui se trouve dans la cuve : tas d’ingrédients au repos ou au début du lot,
     *  grumeaux, pâte lisse et liquide, selon {@link PetrinBlockEntity#phase()}. Les échelles
     *  suivent la quantité du lot. */
    private static void contenu(PetrinBlockEntity petrin, double heure, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        float t = petrin.phase();
        int couleur = petrin.couleur();
        // Idle means there is no batch and no finished product.
        boolean auRepos = !petrin.aUnLot() && petrin.pret().m_41619_();

        /* ===== le tas de FARINE ===== */
        float tas;
        List<ItemStack> poses;
        if (auRepos) {
            /* Au repos, le tas grandit avec le nombre d’ingrédients déposés. */
            int compte = 0;
            for (ItemStack contenu : petrin.contenu()) {
                compte += contenu.m_41613_();
            }
            // No ingredients means no heap. One ingredient gives 0.42, seven give 0.85, and ten or
            // more reach the cap of 1.
            tas = compte == 0 ? 0f : Mth.m_14036_(0.35f + compte / 14f, 0f, 1f);
            poses = petrin.contenu();
        } else if (petrin.aUnLot()) {
            // The heap sinks over phase 0–0.28; at t = 0.14 it is half gone.
            tas = 1f - lisse(t, 0f, 0.28f);
            poses = t < 0.15f ? petrin.apercu() : List.of();      /* début du lot : les ingrédients restent visibles */
        } else {
            tas = 0f;
            poses = List.of();
        }
        if (tas > 0.01f) {
            pose.m_85836_();
            // -0.1 block equals CUVE_Z / 16 and puts every content model on the cuve's axis. The
            // liquid disc's centre, 0.4 = 0.5 - 0.1, follows the same rule, so both must change
            // with CUVE_Z.
            dansLaCuve(pose, 0.9f + 0.1f * tas, 0.25f + 0.75f * tas, 0f);
            teinte(FARINE, 0xFFFFFFFF, pose, tampons, lumiere, recouvrement);
            pose.m_85849_();
            objetsPoses(poses, 0.35f + 2.7f * tas, pose, tampons, lumiere, recouvrement);
        }

        // Dough is drawn only during a batch or while a finished product waits.
        if (petrin.aUnLot() || !petrin.pret().m_41619_()) {
        /* ===== la pâte — grumeaux, puis lisse ===== */
        float q = petrin.quantite();
        // From phase 0.4 the binder has its final colour.
        int liant = melange(0xFFF4F0E6, couleur, lisse(t, 0.05f, 0.4f));  /* l’eau gagne la farine */

        // Lumps rise over 0.04–0.22, stay full until 0.42 and are gone at 0.7; at t = 0.56 they
        // are at half.
        float grumeaux = petrin.aUnLot() ? lisse(t, 0.04f, 0.22f) * (1f - lisse(t, 0.42f, 0.7f)) : 0f;
        if (grumeaux > 0.01f) {
            pose.m_85836_();
            dansLaCuve(pose, 0.6f + 0.4f * grumeaux, (0.5f + 0.5f * grumeaux) * (0.7f + 0.3f * q), 0f);
            teinte(GRUMEAUX, liant, pose, tampons, lumiere, recouvrement);
            pose.m_85849_();
        }

        /* La pâte lisse monte avec la phase, prend sa teinte finale et frémit tant que le
         * pétrin tourne. Hors lot, elle est pleine. */
        float lisse = petrin.aUnLot() ? lisse(t, 0.3f, 0.72f) : 1f;
        if (lisse > 0.01f) {
            // The period is about 7 ticks (2π / 0.9). It swings the height by up to 6% and the
            // tilt by up to 0.18°.
            float frisson = petrin.tourne()
                    ? (float) Math.sin(heure * 0.9) * 0.06f * lisse
                    : 0f;
            // With q = 0.25 the height reaches 0.725 once lisse is 1.
            float hauteur = (0.45f + 0.55f * Mth.m_14116_(q)) * lisse;
            pose.m_85836_();
            // Full width is reached from q ≥ 2/3.
            dansLaCuve(pose, 0.82f + 0.18f * Math.min(1f, q * 1.5f),
                    hauteur * (1f + frisson),
                    frisson * 3f);
            // The colour is never less than 60% of the way to the final tint.
            teinte(PATE, melange(0xFFF4F0E6, couleur, Math.max(lisse, 0.6f)), pose, tampons, lumiere, recouvrement);
            pose.m_85849_();
        }
        }

        /* ===== le LIQUIDE — absorbé au début du lot ; le disque rétrécit en descendant ===== */
        float liquide = petrin.liquide();
        // The liquid is absorbed over phase 0–0.22, and none is left after that.
        if (petrin.aUnLot()) liquide *= 1f - lisse(t, 0f, 0.22f);
        if (liquide > 0.002f) {
            // 4.75 px is just above the cuve floor at 4.6 px. A full amount of 1 gives 7.35 px,
            // and 0.25 gives 6.05 px.
            float y = 4.75f + LIQUIDE_PLEIN * Mth.m_14116_(liquide);
            // Below y = 5.9 px the radius shrinks by 0.9 px for each px of drop. A liquid of 0.04
            // gives y = 5.27 and a radius of about 4.75 px. Shrinking starts below a liquid of
            // about 0.196.
            disque(y, 5.32f - (y < 5.9f ? (5.9f - y) * 0.9f : 0f), petrin.couleurLiquide(),
                    0.72f, pose, tampons, lumiere);
        }
    }

    /** Place un modèle de contenu sur le fond de la cuve : {@code radial} = échelle
     *  horizontale, {@code vertical} = échelle verticale, {@code bascule} = inclinaison
     *  autour de l’axe X, en degrés. */
    private static void dansLaCuve(PoseStack pose, float radial, float vertical, float bascule) {
        pose.m_252880_(0f, CUVE_FOND / 16f, -0.1f);
        pose.m_252880_(0.5F, 0, 0.5F);
        if (bascule != 0) pose.m_252781_(Axis.f_252529_.m_252977_(bascule));
        // vertical is floored at 0.01 so the model never collapses to zero height.
        pose.m_85841_(radial, Math.max(0.01f, vertical), radial);
        pose.m_252880_(-0.5F, 0, -0.5F);
    }

    /** Les ingrédients posés, rendus comme objets en rosette sur le tas. */
    private static void objetsPoses(List<ItemStack> piles, float y, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        if (piles.isEmpty()) {
            return;
        }
        ItemRenderer rendu = Minecraft.m_91087_().m_91291_();
        /* Trois par pile, neuf au plus. */
        int nombre = 0;
        for (ItemStack pile : piles) {
            nombre += Math.min(3, pile.m_41613_());
        }
        // Counted with the same 3-per-stack limit as the draw loop, so the loop stops at 9.
        nombre = Math.min(nombre, 9);
        int i = 0;
        for (ItemStack pile : piles) {
            // i runs across all stacks, so each item gets its own angle and radius.
            for (int k = 0; k < Math.min(3, pile.m_41613_()) && i < nombre; k++, i++) {
                // 2.399 rad is about 137.5°.
                double angle = i * 2.399;                   /* angle d’or : tas étalé */
                // The radius runs from 0.6 to 3.8 px, driven by the fractional part of i × 0.618:
                // i = 0 gives 0.6 px, and i = 1 about 2.58 px.
                double rayon = (0.6 + 3.2 * ((i * 0.618) % 1)) / 16.0;
                pose.m_85836_();
                // Outer items sit lower by half their radius, and heights step 0, 0.2 and 0.4 px
                // with i % 3.
                pose.m_85837_(0.5 + Math.cos(angle) * rayon,
                        (CUVE_FOND + y - rayon * 16.0 * 0.5 + (i % 3) * 0.2) / 16.0,
                        0.5 - 0.1f + Math.sin(angle) * rayon);
                pose.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(angle)));
                pose.m_252781_(Axis.f_252529_.m_252977_(80f));
                pose.m_85841_(0.24f, 0.24f, 0.24f);
                rendu.m_269128_(pile, ItemDisplayContext.FIXED, lumiere, recouvrement, pose, tampons, null, i);
                pose.m_85849_();
            }
        }
    }

    private static void modele(PetrinBlockEntity petrin, ResourceLocation nom, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(nom);
        Minecraft.m_91087_().m_91289_().m_110937_().renderModel(
                pose.m_85850_(), tampons.m_6299_(RenderType.m_110463_()),
                petrin.m_58900_(), modele, 1f, 1f, 1f, lumiere, recouvrement,
                ModelData.EMPTY, RenderType.m_110463_());
    }

    /** Source aléatoire partagée, réinitialisée avant chaque lecture de quads. */
    private static final RandomSource HASARD = RandomSource.m_216327_();

    /** Dessine les quads d’un modèle, tous teintés de {@code couleur} (RGB ;
     *  {@code 0xFFFFFFFF} = sans teinte). */
    private static void teinte(ResourceLocation nom, int couleur, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(nom);
        VertexConsumer tampon = tampons.m_6299_(RenderType.m_110463_());
        // Only RGB is read, so the alpha of couleur has no effect.
        float rouge = ((couleur >> 16) & 0xFF) / 255f;
        float vert = ((couleur >> 8) & 0xFF) / 255f;
        float bleu = (couleur & 0xFF) / 255f;
        PoseStack.Pose repere = pose.m_85850_();
        for (Direction d : DIRECTIONS) {
            // Reseeded for each direction, so the same quads come back every frame.
            HASARD.m_188584_(42L);                  /* quads déterministes */
            for (BakedQuad quad : modele.getQuads(null, d, HASARD, ModelData.EMPTY, null)) {
                tampon.putBulkData(repere, quad, rouge, vert, bleu, 1f, lumiere, recouvrement, false);
            }
        }
    }

    /**
     * null comes first to collect the quads that are not tied to a face.
     */
    private static final Direction[] DIRECTIONS = {null, Direction.UP, Direction.DOWN,
            Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    /** Facettes du disque du liquide. */
    private static final int SEGMENTS = 28;

    /** Disque translucide du liquide, un quad dégénéré (triangle depuis le centre) par
     *  segment. */
    private static void disque(float y, float rayon, int couleur, float opacite,
            PoseStack pose, MultiBufferSource tampons, int lumiere) {
        TextureAtlasSprite image = Minecraft.m_91087_()
                .m_91258_(InventoryMenu.f_39692_).apply(LIQUIDE);
        VertexConsumer tampon = tampons.m_6299_(RenderType.m_110466_());
        PoseStack.Pose p = pose.m_85850_();
        // An opacity of 0.72 gives alpha 183; only the low 24 bits of couleur are kept.
        int couleurArgb = (((int) (opacite * 255)) << 24) | (couleur & 0xFFFFFF);
        float r = rayon / 16f, yy = y / 16f, cz = 0.4f;       /* centre du disque en Z */
        for (int i = 0; i < SEGMENTS; i++) {
            double a0 = 2 * Math.PI * i / SEGMENTS, a1 = 2 * Math.PI * (i + 1) / SEGMENTS;
            float x0 = 0.5f + r * (float) Math.cos(a0), z0 = cz + r * (float) Math.sin(a0);
            float x1 = 0.5f + r * (float) Math.cos(a1), z1 = cz + r * (float) Math.sin(a1);
            // UVs map the unit circle onto the sprite with its centre at 0.5, 0.5, whatever the
            // radius.
            float u0 = 0.5f + 0.5f * (float) Math.cos(a0), v0 = 0.5f + 0.5f * (float) Math.sin(a0);
            float u1 = 0.5f + 0.5f * (float) Math.cos(a1), v1 = 0.5f + 0.5f * (float) Math.sin(a1);
            // The centre is sent twice, so each four-vertex quad draws one triangle. The order
            // centre, next point, previous point sets the winding.
            sommet(tampon, p, 0.5f, yy, cz, image, 0.5f, 0.5f, couleurArgb, lumiere);
            sommet(tampon, p, x1, yy, z1, image, u1, v1, couleurArgb, lumiere);
            sommet(tampon, p, x0, yy, z0, image, u0, v0, couleurArgb, lumiere);
            sommet(tampon, p, 0.5f, yy, cz, image, 0.5f, 0.5f, couleurArgb, lumiere);
        }
    }

    /** Un sommet du disque liquide, normale vers le haut. */
    private static void sommet(VertexConsumer tampon, PoseStack.Pose p, float x, float y, float z,
            TextureAtlasSprite image, float u, float v, int couleur, int lumiere) {
        tampon.m_252986_(p.m_252922_(), x, y, z)
                .m_193479_(couleur)
                .m_7421_(image.m_118367_(u * 16f), image.m_118393_(v * 16f))
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lumiere)
                .m_252939_(p.m_252943_(), 0f, 1f, 0f)
                .m_5752_();
    }

    /** Angle en degrés qui tourne le modèle vers la façade du bloc. */
    private static float versLaFacade(Direction face) {
        // A value of 0 gives -180°, 1 gives -270°, and 2 gives 0°.
        return -((face.m_122416_() + 2) % 4) * 90f;
    }

    /** Lissage de Hermite sur la fenêtre de la phase. */
    private static float lisse(float t, float de, float a) {
        float x = Mth.m_14036_((t - de) / (a - de), 0f, 1f);
        // 3x² - 2x³: x = 0.25 gives 0.156, and x = 0.5 gives 0.5.
        return x * x * (3 - 2 * x);
    }

    /** Mélange canal par canal, résultat opaque. */
    private static int melange(int debut, int fin, float f) {
        int r = (int) Mth.m_14179_(f, (debut >> 16) & 0xFF, (fin >> 16) & 0xFF);
        int v = (int) Mth.m_14179_(f, (debut >> 8) & 0xFF, (fin >> 8) & 0xFF);
        int b = (int) Mth.m_14179_(f, debut & 0xFF, fin & 0xFF);
        // The alpha of both inputs is ignored and the result is opaque. Halfway between 0xF4 and
        // 0x00 gives 0x7A.
        return 0xFF000000 | (r << 16) | (v << 8) | b;
    }

    @Override
    public boolean m_5932_(PetrinBlockEntity petrin) {
        return true;
    }
}
