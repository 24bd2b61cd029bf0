package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.Morceau;
import com.zallarex.cuisine.MorceauItem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.block.model.BakedQuad;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.model.data.ModelData;

/**
 * Le dessin des morceaux d'aliment ({@link Morceau}) : un seul ({@link #morceau}), en vrac dans
 * un rectangle ({@link #enVrac}) ou rangés en rangs ({@link #enRangs}), toujours à la teinte voulue.
 */
public final class RenduMorceaux {

    /**
     * This generator is shared and reseeded before each lookup in model(), so the quads returned
     * are the same every frame.
     */
    private static final RandomSource HASARD = RandomSource.m_216327_();
    /**
     * null comes first, for the quads that belong to no face. The six faces follow, and all of
     * them are drawn regardless of neighbouring blocks.
     */
    private static final Direction[] COTES = {null, Direction.UP, Direction.DOWN, Direction.NORTH,
            Direction.SOUTH, Direction.WEST, Direction.EAST};

    private RenduMorceaux() {}

    /** Toutes les faces d'un modèle cuit, teintées de la couleur {@code rgb}. */
    public static void modele(PoseStack pose, MultiBufferSource tampons, int lumiere,
                              ResourceLocation id, int rgb) {
        BakedModel modele = Minecraft.m_91087_().m_91304_().getModel(id);
        VertexConsumer s = tampons.m_6299_(RenderType.m_110463_());
        // Each channel becomes a 0 to 1 multiplier. Bits above the lowest 24 are ignored.
        float r = ((rgb >> 16) & 0xFF) / 255F;
        float g = ((rgb >> 8) & 0xFF) / 255F;
        float b = (rgb & 0xFF) / 255F;
        for (Direction cote : COTES) {
            HASARD.m_188584_(42L);
            for (BakedQuad q : modele.getQuads(null, cote, HASARD, ModelData.EMPTY, RenderType.m_110463_())) {
                s.putBulkData(pose.m_85850_(), q, r, g, b, 1F, lumiere, OverlayTexture.f_118083_, false);
            }
        }
    }

    /** Le morceau que porte la pile, à sa teinte ; rien si la pile n'est pas un morceau. */
    public static void morceau(PoseStack pose, MultiBufferSource tampons, int lumiere, ItemStack pile) {
        if (pile.m_41720_() instanceof MorceauItem m) {
            // Every stage other than CRU uses the pane variant of the model.
            morceau(pose, tampons, lumiere, m.morceau(), m.etape() != MorceauItem.Etape.CRU, m.teinte(pile));
        }
    }

    /** Un morceau, son modèle recentré sur l'origine, à la teinte voulue. */
    public static void morceau(PoseStack pose, MultiBufferSource tampons, int lumiere,
                               Morceau m, boolean pane, int rgb) {
        pose.m_85836_();
        // A model built in a 0 to 1 block is shifted so it is centred on the origin in x and z.
        // Its height is left alone.
        pose.m_85837_(-0.5D, 0D, -0.5D);
        modele(pose, tampons, lumiere, m.modele(pane), rgb);
        pose.m_85849_();
    }

    /**
     * N morceaux éparpillés dans un rectangle, loin des bords d'une demi-taille de morceau, empilés
     * par couches au-dessus de {@code y}. Le tirage a une graine fixe : les morceaux restent à la
     * même place d'une image à l'autre.
     */
    public static void enVrac(PoseStack pose, MultiBufferSource tampons, int lumiere, Morceau m,
                              boolean pane, int teinte, int n,
                              float x0, float z0, float x1, float z1, float y) {
        RandomSource g = RandomSource.m_216335_(4321L);
        // The margin is half the smaller side plus 0.3 px. If the rectangle is narrower than twice
        // that, the spread turns negative.
        float marge = Math.min(m.longueur(), m.largeur()) / 2F + 0.3F;
        // Morsels per layer are the area divided by 1.6 footprints, with at least 1. For example,
        // an 8 by 8 rectangle with 2 by 2 morsels gives 64 / 6.4 = 10.
        int parCouche = Math.max(1, (int) (((x1 - x0) * (z1 - z0)) / (m.largeur() * m.longueur() * 1.6F)));
        for (int k = 0; k < n; k++) {
            float cx = x0 + marge + g.m_188501_() * (x1 - x0 - 2F * marge);
            float cz = z0 + marge + g.m_188501_() * (z1 - z0 - 2F * marge);
            // Each layer rises by three quarters of a morsel's height.
            float h = y + (k / parCouche) * m.hauteur() * 0.75F + g.m_188501_() * 0.2F;
            pose.m_85836_();
            pose.m_252880_(cx / 16F, h / 16F, cz / 16F);
            pose.m_252781_(Axis.f_252436_.m_252977_(g.m_188501_() * 360F));
            pose.m_252781_(Axis.f_252403_.m_252977_((g.m_188501_() - 0.5F) * 20F));
            morceau(pose, tampons, lumiere, m, pane, teinte);
            pose.m_85849_();
        }
    }

    /**
     * N morceaux de la pile rangés en rangs centrés sur l'origine, d'au plus {@code largeurMax}
     * pixels de large, avec 0,4 px d'écart, chacun un peu tourné.
     */
    public static void enRangs(PoseStack pose, MultiBufferSource tampons, int lumiere,
                               ItemStack pile, int n, float largeurMax) {
        // A stack that is not a morsel draws nothing.
        if (!(pile.m_41720_() instanceof MorceauItem item)) return;
        Morceau m = item.morceau();
        boolean pane = item.etape() != MorceauItem.Etape.CRU;
        int teinte = item.teinte(pile);
        float pasX = m.largeur() + 0.4F;
        float pasZ = m.longueur() + 0.4F;
        // At least one per row, so one wide morsel can overflow largeurMax. For example, width 2
        // gives a step of 2.4. With largeurMax 10 that makes 4 per row, and n = 10 gives 3 rows,
        // the last holding 2.
        int parRang = Math.max(1, (int) (largeurMax / pasX));
        int rangs = (n + parRang - 1) / parRang;
        for (int i = 0; i < n; i++) {
            int rang = i / parRang;
            int col = i % parRang;
            // The last, shorter row is centred on its own count, not on parRang.
            int dansCeRang = Math.min(parRang, n - rang * parRang);
            float x = (col - (dansCeRang - 1) / 2F) * pasX;
            float z = (rang - (rangs - 1) / 2F) * pasZ;
            pose.m_85836_();
            pose.m_252880_(x / 16F, 0F, z / 16F);
            // The tilt comes from the index, not from chance, and stays between -10 and +10°. For
            // example, i = 1 gives 37 % 21 - 10 = 6°.
            pose.m_252781_(Axis.f_252436_.m_252977_((i * 37) % 21 - 10));
            morceau(pose, tampons, lumiere, m, pane, teinte);
            pose.m_85849_();
        }
    }
}
