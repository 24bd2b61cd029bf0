package com.zallarex.cuisine.batteur.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.batteur.BatteurBlockEntity;
import com.zallarex.cuisine.petrin.PetrinBlock;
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
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Rendu du batteur : le fouet tourne en orbite dans la cuve, et le contenu monte et prend la
 * couleur du plat au fil de la phase, avec un volume qui suit la quantité.
 */
public class BatteurRenderer implements BlockEntityRenderer<BatteurBlockEntity> {
    public static final ResourceLocation FOUET = modele("batteur_fouet");
    /** 8 niveaux du contenu ; l'indice 0 reste vide. */
    public static final ResourceLocation[] CONTENU = new ResourceLocation[9];

    /** Décalage en Z du centre de la cuve, en pixels. */
    private static final float CUVE_Z = -1f;
    /** Altitude du fond de la cuve, en pixels. */
    private static final float FOND = CUVE_Z + 3.6f;
    /** Rayon de l'orbite du fouet, dans la cuve. */
    private static final float ORBITE = 0.9f;
    /** Vitesse du fouet, ° par tick. */
    private static final float DEGRES_FOUET = 38f;
    /** Vitesse de l'orbite du fouet, ° par tick. */
    private static final float DEGRES_ORBITE = -9f;
    /** Teinte de la pâte crue, avant que la couleur du plat ne la gagne. */
    private static final int CRU = 0xFFF0C24C;

    /**
     * Per mixer: whisk spin, orbit angle, and the time of the last draw, where -1 means never
     * drawn. Weak keys let entries go once the block entity is no longer referenced.
     */
    private final Map<BatteurBlockEntity, float[]> angles = new WeakHashMap<>();

    static {
        for (int k = 1; k <= 8; k++) CONTENU[k] = modele("batteur_contenu_" + k);
    }

    public BatteurRenderer(BlockEntityRendererProvider.Context contexte) {}

    private static ResourceLocation modele(String nom) {
        return MoreFoodCore.id("block/" + nom);
    }

    @Override
    public void m_6922_(BatteurBlockEntity batteur, float partiel, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        Level monde = batteur.m_58904_();
        if (monde == null) return;

        // Les angles n'avancent que pendant que le batteur tourne ; l'écart est plafonné à 5 ticks.
        float maintenant = monde.m_46467_() + partiel;
        float[] angle = angles.computeIfAbsent(batteur, k -> new float[]{0f, 0f, -1f});
        // On the first draw only the time is recorded, so the whisk does not jump by the whole
        // world age.
        if (angle[2] >= 0f && batteur.tourne()) {
            // Capping the gap keeps the whisk from leaping after a long pause. For example, 5
            // ticks at 38° per tick gives at most 190°.
            float ecoule = Math.min(5f, maintenant - angle[2]);
            angle[0] = (angle[0] + ecoule * DEGRES_FOUET) % 360f;
            angle[1] = (angle[1] + ecoule * DEGRES_ORBITE) % 360f;
        }
        // The time is updated even while stopped, so a restart does not count the idle interval.
        angle[2] = maintenant;

        Direction face = batteur.m_58900_().m_61143_(PetrinBlock.FACING);
        // This push is matched by the pop after the contents are drawn, so the contents share the
        // facing rotation.
        pose.m_85836_();
        pose.m_252880_(0.5f, 0f, 0.5f);
        // Turns the model a quarter turn per step of the facing index, offset by two, about the
        // block centre.
        pose.m_252781_(Axis.f_252436_.m_252977_(-((face.m_122416_() + 2) % 4) * 90f));
        pose.m_252880_(-0.5f, 0f, -0.5f);

        // L'axe du fouet décrit une orbite autour du centre de la cuve.
        float orbite = (float) Math.toRadians(angle[1]);
        pose.m_85836_();
        // The orbit is in pixels and is divided by 16 into block units, centred on the bowl
        // shifted by CUVE_Z. The radius of 0.9 px keeps the whisk inside the bowl.
        pose.m_252880_(0.5f + ORBITE * Mth.m_14089_(orbite) / 16f, 0f,
                0.5f + (CUVE_Z + ORBITE * Mth.m_14031_(orbite)) / 16f);
        pose.m_252781_(Axis.f_252436_.m_252977_(angle[0]));
        pose.m_252880_(-0.5f, 0f, -0.5f);
        dessiner(FOUET, -1, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();

        contenu(batteur, maintenant, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();
    }

    private static void contenu(BatteurBlockEntity batteur, float maintenant, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        boolean enCours = batteur.aUnLot();
        boolean pain = !batteur.pret().m_41619_();
        // With no batch and no result, nothing but the loose ingredients is drawn, and only if at
        // least one item is present.
        if (!enCours && !pain) {
            // Sans lot ni résultat, les ingrédients posés se voient tels quels.
            int n = 0;
            for (ItemStack pile : batteur.contenu()) n += pile.m_41613_();
            if (n > 0) {
                objetsPoses(batteur.contenu(), pose, tampons, lumiere, recouvrement);
            }
            return;
        }

        // Le niveau monte en douceur au fil de la phase.
        float t = enCours ? batteur.phase() : 1f;
        float monte = lisse(t, 0.05f, 0.85f);
        float quantite = batteur.quantite();
        // For example, quantite 0 and monte 0 give 0.22 × 8 = 1.76, which is level 2. Quantite 1
        // and monte 1 give 0.42 × 2.5 = 1.05, which rounds from 8.4 to level 8.
        float volume = (0.22f + 0.20f * quantite) * (1f + 1.5f * monte);
        // The clamp keeps the index between 1 and 8, never the null slot 0.
        int variante = Mth.m_14045_(Math.round(volume * 8f), 1, 8);
        // Alpha is forced opaque on the dish colour before blending.
        int couleur = melange(CRU, 0xFF000000 | batteur.couleur(), monte);

        pose.m_85836_();
        if (batteur.tourne()) {
            // La pâte ondule légèrement pendant que le fouet tourne.
            float souffle = 1f + 0.015f * Mth.m_14031_(maintenant * 2.3f);
            // Scales about the bowl centre: 0.4375 is 0.5 + CUVE_Z/16. The ripple stays within
            // ±1.5 %.
            pose.m_252880_(0.5f, 0.1625f, 0.4375f);
            pose.m_85841_(1f, souffle, 1f);
            pose.m_252880_(-0.5f, -0.1625f, -0.4375f);
        }
        dessiner(CONTENU[variante], couleur, pose, tampons, lumiere, recouvrement);
        pose.m_85849_();
        // The items stay visible only during the first 15 % of the phase.
        if (enCours && t < 0.15f) {
            // Au début du lot, les ingrédients restent visibles.
            objetsPoses(batteur.apercu(), pose, tampons, lumiere, recouvrement);
        }
    }

    /** Les ingrédients, semés en spirale dans la cuve. */
    private static void objetsPoses(List<ItemStack> piles, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        ItemRenderer rendu = Minecraft.m_91087_().m_91291_();
        int i = 0;
        for (ItemStack pile : piles) {
            for (int k = 0; k < Math.min(3, pile.m_41613_()) && i < 9; k++, i++) {
                // An angle step of 2.399 rad and fractional steps of 0.618 spread the items
                // without overlap. The radius runs from 0.4 to 2.8 px. At most 3 items per stack
                // and 9 in all are drawn.
                double angle = i * 2.399, rayon = (0.4 + 2.4 * ((i * 0.618) % 1.0)) / 16.0;
                pose.m_85836_();
                // Heights are staggered by a quarter pixel over three rows so neighbouring items
                // do not sit at the same level.
                pose.m_85837_(0.5 + Math.cos(angle) * rayon, (FOND + 0.5
                        + (i % 3) * 0.25) / 16.0, 0.4375 + Math.sin(angle) * rayon);
                // Chaque objet, tourné selon sa place, se couche presque à plat.
                pose.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(angle)));
                pose.m_252781_(Axis.f_252529_.m_252977_(80f));
                pose.m_85841_(0.22f, 0.22f, 0.22f);
                rendu.m_269128_(pile, ItemDisplayContext.FIXED, lumiere, recouvrement,
                        pose, tampons, null, i);
                pose.m_85849_();
            }
        }
    }

    private static void dessiner(ResourceLocation nom, int couleur, PoseStack pose,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(nom);
        VertexConsumer tampon = tampons.m_6299_(RenderType.m_110463_());
        // The alpha of couleur is ignored. Passing -1 gives 1, 1, 1, which means no tint.
        float r = ((couleur >> 16) & 0xFF) / 255f;
        float v = ((couleur >> 8) & 0xFF) / 255f;
        float b = (couleur & 0xFF) / 255f;
        PoseStack.Pose repere = pose.m_85850_();
        for (Direction d : DIRECTIONS) {
            // Reseeding before each face makes randomised quads pick the same variant every frame.
            HASARD.m_188584_(42L);
            for (BakedQuad quad : modele.getQuads(null, d, HASARD, ModelData.EMPTY, null)) {
                tampon.putBulkData(repere, quad, r, v, b, 1f, lumiere, recouvrement, false);
            }
        }
    }

    private static final RandomSource HASARD = RandomSource.m_216327_();
    /**
     * The null entry comes first, for quads that no face culls.
     */
    private static final Direction[] DIRECTIONS = new Direction[]{null, Direction.UP,
            Direction.DOWN, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST};

    /**
     * Smoothstep: 0 up to debut, 1 from fin, and an S-curve between them.
     */
    private static float lisse(float t, float debut, float fin) {
        float x = Mth.m_14036_((t - debut) / (fin - debut), 0f, 1f);
        return x * x * (3f - 2f * x);
    }

    /**
     * Per-channel linear blend: fraction 0 gives base, 1 gives teinte, and the result is always
     * opaque.
     */
    private static int melange(int base, int teinte, float fraction) {
        int r = (int) Mth.m_14179_(fraction, (base >> 16) & 0xFF, (teinte >> 16) & 0xFF);
        int v = (int) Mth.m_14179_(fraction, (base >> 8) & 0xFF, (teinte >> 8) & 0xFF);
        int b = (int) Mth.m_14179_(fraction, base & 0xFF, teinte & 0xFF);
        return 0xFF000000 | (r << 16) | (v << 8) | b;
    }

    @Override
    public boolean m_5932_(BatteurBlockEntity batteur) {
        return true;
    }
}
