package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.repas.MoreFoodCore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;

/**
 * Le dessin des frites, tout en code : frites en vrac, frites dressées, barquette en carton et
 * cornet de papier.
 * <p>
 * Les frites et la barquette sont faites de boîtes texturées par le quart haut-gauche du sprite
 * ({@link #boite}) ; le cornet est un tronc de cône dont le sprite fait le tour.
 */
public final class RenduFrites {

    public static final ResourceLocation CRUE = MoreFoodCore.id("block/frite_crue");
    public static final ResourceLocation CUITE = MoreFoodCore.id("block/frite_cuite");
    public static final ResourceLocation PAPIER = MoreFoodCore.id("block/cornet_papier");
    public static final ResourceLocation CARTON = MoreFoodCore.id("block/barquette_carton");

    /** Les dimensions d'une frite, en pixels. */
    public static final float SECTION = 0.75F;
    public static final float LONGUEUR = 4.2F;

    /** Le nombre de frites dessinées par portion. */
    public static final int FRITES_PAR_PORTION = 3;

    private RenduFrites() {}

    /** Le sprite de ce nom, pris dans l'atlas des blocs. */
    public static TextureAtlasSprite sprite(ResourceLocation nom) {
        // The name must point to a sprite stitched into the block atlas.
        return Minecraft.m_91087_().m_91304_().m_119428_(TextureAtlas.f_118259_).m_118316_(nom);
    }

    /**
     * N frites éparpillées dans un rectangle, à 1,5 px de ses bords, empilées par couches de neuf
     * au-dessus de {@code y}. Le tirage a une graine fixe : les frites restent à la même place
     * d'une image à l'autre.
     */
    public static void enVrac(PoseStack pile, MultiBufferSource tampons, int lumiere,
                              int n, float x0, float z0, float x1, float z1, float y,
                              TextureAtlasSprite t, int couleur) {
        // The generator is reseeded on every call, so the same arguments give the same layout each
        // frame. Each fry uses exactly five draws. Adding or removing a draw moves every fry after
        // it.
        RandomSource g = RandomSource.m_216335_(1234L);
        VertexConsumer s = tampons.m_6299_(RenderType.m_110463_());
        for (int k = 0; k < n; k++) {
            // A 1.5 px margin on each side means the usable width is the width minus 3. If the
            // rectangle is narrower than 3 px, the spread turns negative and centres land outside
            // the margin.
            float cx = x0 + 1.5F + g.m_188501_() * (x1 - x0 - 3F);
            float cz = z0 + 1.5F + g.m_188501_() * (z1 - z0 - 3F);
            // Integer division gives layers of nine. Fries 0 to 8 sit on the first layer, and 9 to
            // 17 sit 0.75 * 0.8 = 0.6 px higher. Each fry also gets up to 0.3 px of random lift.
            float h = y + SECTION / 2 + (k / 9) * SECTION * 0.8F + g.m_188501_() * 0.3F;
            pile.m_85836_();
            // Positions are in pixels and are divided by 16 to get block units.
            pile.m_252880_(cx / 16F, h / 16F, cz / 16F);
            // Up to 180° of spin around the vertical, then a tilt of ±9°.
            pile.m_252781_(Axis.f_252436_.m_252977_(g.m_188501_() * 180F));
            pile.m_252781_(Axis.f_252403_.m_252977_((g.m_188501_() - 0.5F) * 18F));
            boite(s, pile.m_85850_(), LONGUEUR, SECTION, SECTION, t, couleur, lumiere);
            pile.m_85849_();
        }
    }

    /**
     * La barquette en carton : un fond et quatre parois, chacun une boîte mince, centrée sur
     * l'origine ({@code lx} sur {@code lz}, haute de {@code h} pixels).
     */
    public static void barquette(PoseStack pile, MultiBufferSource tampons, int lumiere, float lx, float lz, float h) {
        TextureAtlasSprite t = sprite(CARTON);
        VertexConsumer s = tampons.m_6299_(RenderType.m_110463_());
        final float e = 0.3F;   // l'épaisseur du carton

        // Each row is the centre (x, y, z) followed by the size (x, y, z), in pixels. The walls
        // sit at ±(l/2 - e/2), so their outer faces are flush with the given size. Front and back
        // span the full lx and the sides the full lz, so the corners overlap.
        float[][] parois = {
                {0F, e / 2, 0F, lx, e, lz},                                  // le fond
                {0F, h / 2, -lz / 2 + e / 2, lx, h, e},                      // l'avant
                {0F, h / 2, lz / 2 - e / 2, lx, h, e},                       // l'arrière
                {-lx / 2 + e / 2, h / 2, 0F, e, h, lz},                      // le flanc
                {lx / 2 - e / 2, h / 2, 0F, e, h, lz},                       // le flanc
        };
        for (float[] p : parois) {
            pile.m_85836_();
            pile.m_252880_(p[0] / 16F, p[1] / 16F, p[2] / 16F);
            // 0xFFFFFF leaves the sprite untinted.
            boite(s, pile.m_85850_(), p[3], p[4], p[5], t, 0xFFFFFF, lumiere);
            pile.m_85849_();
        }
    }

    /**
     * N frites dressées, presque debout, réparties dans un disque de rayon {@code r} au-dessus de
     * {@code y}.
     */
    public static void dressees(PoseStack pile, MultiBufferSource tampons, int lumiere,
                                int n, float r, float y, TextureAtlasSprite t) {
        RandomSource g = RandomSource.m_216335_(77L);
        VertexConsumer s = tampons.m_6299_(RenderType.m_110463_());
        for (int k = 0; k < n; k++) {
            float a = g.m_188501_() * 6.283F;
            // The square root spreads the fries evenly over the disc's area rather than bunching
            // them at the centre. They stay within 0.75 of r.
            float d = (float) Math.sqrt(g.m_188501_()) * r * 0.75F;
            pile.m_85836_();
            // The centre height is y + 1.2, plus up to 1.6 px at random.
            pile.m_252880_((float) Math.cos(a) * d / 16F, (y + 1.2F + g.m_188501_() * 1.6F) / 16F,
                    (float) Math.sin(a) * d / 16F);
            pile.m_252781_(Axis.f_252436_.m_252977_(g.m_188501_() * 180F));
            // A tip of 90 ± 15° stands the fry's long side nearly upright. These boxes are 5.2 px
            // long, not LONGUEUR.
            pile.m_252781_(Axis.f_252403_.m_252977_(90F + (g.m_188501_() - 0.5F) * 30F));
            boite(s, pile.m_85850_(), 5.2F, SECTION, SECTION, t, 0xFFFFFF, lumiere);
            pile.m_85849_();
        }
    }

    /**
     * Le cornet de papier : un tronc de cône ouvert à quatorze côtés, du rayon {@code r0} en bas au
     * rayon {@code r1} en haut, haut de {@code h} pixels. Les deux faces sont dessinées, et le
     * sprite fait une fois le tour.
     */
    public static void cornet(PoseStack pile, MultiBufferSource tampons, int lumiere,
                              float r0, float r1, float h) {
        TextureAtlasSprite t = sprite(PAPIER);
        VertexConsumer s = tampons.m_6299_(RenderType.m_110463_());
        PoseStack.Pose p = pile.m_85850_();
        final int cotes = 14;
        for (int i = 0; i < cotes; i++) {
            double a0 = 2 * Math.PI * i / cotes;
            double a1 = 2 * Math.PI * (i + 1) / cotes;
            // Each of the 14 sides takes a 1/14 slice of the sprite's width. Side i runs from i/14
            // to (i+1)/14, so the sprite wraps around exactly once.
            float u0 = t.m_118409_() + (t.m_118410_() - t.m_118409_()) * i / cotes;
            float u1 = t.m_118409_() + (t.m_118410_() - t.m_118409_()) * (i + 1) / cotes;
            float c0 = (float) Math.cos(a0), s0 = (float) Math.sin(a0);
            float c1 = (float) Math.cos(a1), s1 = (float) Math.sin(a1);
            float nx = (c0 + c1) / 2, nz = (s0 + s1) / 2;   // la normale, au milieu du côté
            for (int cote = 0; cote < 2; cote++) {          // deux faces, les deux sens
                // The bottom ring is at 0 and the top ring at h, both in pixels above the origin.
                float[][] q = {       // bas et haut en a0, puis haut et bas en a1
                        {r0 * c0, 0, r0 * s0}, {r1 * c0, h, r1 * s0},
                        {r1 * c1, h, r1 * s1}, {r0 * c1, 0, r0 * s1}};
                float[][] uv = {{u0, t.m_118412_()}, {u0, t.m_118411_()},
                        {u1, t.m_118411_()}, {u1, t.m_118412_()}};
                // The second pass reverses the vertex order, so the quad faces the other way and
                // the inside of the cone shows too. Its normal is negated to match.
                int[] ordre = cote == 0 ? new int[]{0, 1, 2, 3} : new int[]{3, 2, 1, 0};
                float sens = cote == 0 ? 1F : -1F;
                for (int k : ordre) {
                    sommet(s, p, q[k][0], q[k][1], q[k][2], uv[k][0], uv[k][1],
                            0xFFFFFF, lumiere, nx * sens, 0F, nz * sens);
                }
            }
        }
    }

    /** Une boîte pleine centrée sur l'origine — six faces, quatre sommets chacune. */
    public static void boite(VertexConsumer s, PoseStack.Pose p, float lx, float ly, float lz,
                             TextureAtlasSprite t, int couleur, int lumiere) {
        float x = lx / 2, y = ly / 2, z = lz / 2;
        // Every face uses the same UV patch, whatever its size, so long faces stretch the texture.
        float u0 = t.m_118409_(), u1 = t.m_118367_(8), v0 = t.m_118411_(), v1 = t.m_118393_(8);
        float[][][] faces = {
                {{-x, y, -z}, {-x, y, z}, {x, y, z}, {x, y, -z}, {0, 1, 0}},
                {{-x, -y, z}, {-x, -y, -z}, {x, -y, -z}, {x, -y, z}, {0, -1, 0}},
                {{-x, -y, -z}, {-x, y, -z}, {x, y, -z}, {x, -y, -z}, {0, 0, -1}},
                {{x, -y, z}, {x, y, z}, {-x, y, z}, {-x, -y, z}, {0, 0, 1}},
                {{-x, -y, z}, {-x, y, z}, {-x, y, -z}, {-x, -y, -z}, {-1, 0, 0}},
                {{x, -y, -z}, {x, y, -z}, {x, y, z}, {x, -y, z}, {1, 0, 0}},
        };
        float[][] uv = {{u0, v1}, {u0, v0}, {u1, v0}, {u1, v1}};
        for (float[][] f : faces) {
            for (int k = 0; k < 4; k++) {
                sommet(s, p, f[k][0], f[k][1], f[k][2], uv[k][0], uv[k][1],
                        couleur, lumiere, f[4][0], f[4][1], f[4][2]);
            }
        }
    }

    private static void sommet(VertexConsumer s, PoseStack.Pose p, float x, float y, float z,
                               float u, float v, int couleur, int lumiere, float nx, float ny, float nz) {
        // Callers work in pixels and each vertex is divided by 16 here. Alpha is always 255, and
        // only the low 24 bits of the colour are used.
        s.m_252986_(p.m_252922_(), x / 16F, y / 16F, z / 16F)
                .m_6122_((couleur >> 16) & 0xFF, (couleur >> 8) & 0xFF, couleur & 0xFF, 255)
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lumiere).m_252939_(p.m_252943_(), nx, ny, nz).m_5752_();
    }
}
