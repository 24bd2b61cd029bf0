package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.zallarex.cuisine.saladette.SaladetteBlock;
import com.zallarex.cuisine.saladette.SaladetteBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemStack;

/**
 * Rendu de la saladette : les bacs pleins et la vitre.
 *
 * Le contenu d'un bac se rend directement en tranches (voir {@code tranche}),
 * avec la texture tirée de l'item que contient le bac.
 */
public class SaladetteRenderer implements BlockEntityRenderer<SaladetteBlockEntity> {

    /** En pixels de modèle : on rentre légèrement les piles par rapport au bac. */
    private static final float RETRAIT = 0.3F;

    /** Hauteur, en pixels de modèle, qu'ajoute un stack complet de 64. */
    private static final float HAUTEUR_PLEIN = 3.4F;

    /** Boîtes de la vitre, en pixels de modèle : x0, y0, z0, x1, y1, z1. */
    private static final float[][] VITRE = {
            // panneau vertical, puis plafond
            {0, 17.5F, 14.9F, 16, 27, 15.3F},
            {0, 27, 9, 16, 27.4F, 15.3F},
    };

    private static final net.minecraft.resources.ResourceLocation VERRE =
            new net.minecraft.resources.ResourceLocation("morefood_core", "block/saladette_verre");

    public SaladetteRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(SaladetteBlockEntity saladette, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        Direction face = saladette.m_58900_().m_61143_(SaladetteBlock.FACING);
        // The light sampled at this computed position is used for both the stacks and the glass,
        // rather than the light argument.
        int clair = LevelRenderer.m_109541_(saladette.m_58904_(), saladette.m_58899_().m_7494_());
        VertexConsumer sortie = tampons.m_6299_(RenderType.m_110463_());

        // Both bac(n) and BACS must cover indices 0 to 3. Empty bins draw nothing.
        for (int n = 0; n < SaladetteBlockEntity.PLACES; n++) {
            ItemStack contenu = saladette.bac(n);
            if (contenu.m_41619_()) continue;

            // BACS[n] holds two corners in façade pixels: (bac[0], bac[1]) and (bac[2], bac[3]).
            // The inset adds RETRAIT to the first and subtracts it from the second, so it shrinks
            // the pile only when the first corner is the smaller one.
            float[] bac = SaladetteBlockEntity.BACS[n];
            // On tourne les coins du bac (vus depuis la façade) en coordonnées de
            // monde : la pile doit suivre l'orientation du bloc.
            double[] coin1 = SaladetteBlockEntity.versLeMonde(
                    (bac[0] + RETRAIT) / 16.0, (bac[1] + RETRAIT) / 16.0, face);
            double[] coin2 = SaladetteBlockEntity.versLeMonde(
                    (bac[2] - RETRAIT) / 16.0, (bac[3] - RETRAIT) / 16.0, face);
            // Turning can swap the corners, so min and max restore x0 ≤ x1 and z0 ≤ z1. The top
            // and side calls below depend on that order for their faces to point the way their
            // normals say.
            float x0 = (float) Math.min(coin1[0], coin2[0]);
            float x1 = (float) Math.max(coin1[0], coin2[0]);
            float z0 = (float) Math.min(coin1[1], coin2[1]);
            float z1 = (float) Math.max(coin1[1], coin2[1]);

            float bas = 0.75F;
            // The top is 12.3 px plus up to 3.4 px depending on the count. 64 items give 15.7/16 ≈
            // 0.981, 32 items give 14/16 = 0.875, and one item gives about 0.772, so the top
            // always sits above bas (0.75).
            float haut = (12.3F + HAUTEUR_PLEIN * contenu.m_41613_() / SaladetteBlockEntity.CAPACITE) / 16.0F;
            TextureAtlasSprite sprite = tranche(contenu);

            PoseStack.Pose matrice = pose.m_85850_();
            float mx = (x0 + x1) / 2, mz = (z0 + z1) / 2;
            // Le dessus en quatre carrés, chacun avec la texture entière.
            float[][] carreaux = {{x0, z0, mx, mz}, {mx, z0, x1, mz}, {x0, mz, mx, z1}, {mx, mz, x1, z1}};
            // Because each square carries the full sprite, the texture shows at half scale in a
            // 2×2 tiling rather than stretched across the bin. The order (x0,z0), (x0,z1),
            // (x1,z1), (x1,z0) winds the face upward.
            for (float[] carreau : carreaux) {
                sommet(sortie, matrice, carreau[0], haut, carreau[1], sprite.m_118409_(), sprite.m_118411_(), clair, recouvrement, 0, 1, 0);
                sommet(sortie, matrice, carreau[0], haut, carreau[3], sprite.m_118409_(), sprite.m_118412_(), clair, recouvrement, 0, 1, 0);
                sommet(sortie, matrice, carreau[2], haut, carreau[3], sprite.m_118410_(), sprite.m_118412_(), clair, recouvrement, 0, 1, 0);
                sommet(sortie, matrice, carreau[2], haut, carreau[1], sprite.m_118410_(), sprite.m_118411_(), clair, recouvrement, 0, 1, 0);
            }

            // Les quatre flancs de la pile. La texture y est coupée selon la
            // hauteur plutôt qu'étirée.
            float v1 = sprite.m_118411_()
                    + (sprite.m_118412_() - sprite.m_118411_()) * Math.min(1.0F, (haut - bas) * 4.0F);
            // v1 above shows only the top (haut − bas) × 4 of the sprite, so one full sprite spans
            // 4 model pixels of height. A full stack uses 0.23125 × 4 = 0.925 of it, and half a
            // stack uses 0.5.
            flanc(sortie, matrice, x0, z0, x1, z0, bas, haut, sprite, v1, clair, recouvrement, 0, 0, -1);
            flanc(sortie, matrice, x1, z1, x0, z1, bas, haut, sprite, v1, clair, recouvrement, 0, 0, 1);
            flanc(sortie, matrice, x0, z1, x0, z0, bas, haut, sprite, v1, clair, recouvrement, -1, 0, 0);
            flanc(sortie, matrice, x1, z0, x1, z1, bas, haut, sprite, v1, clair, recouvrement, 1, 0, 0);
        }

        vitre(saladette, face, pose, tampons, clair, recouvrement);
    }

    /** La vitre : des boîtes translucides, tournées comme le bloc. */
    private static void vitre(SaladetteBlockEntity saladette, Direction face, PoseStack pose,
                              MultiBufferSource tampons, int clair, int recouvrement) {
        TextureAtlasSprite sprite = Minecraft.m_91087_().m_91304_()
                .m_119428_(TextureAtlas.f_118259_).m_118316_(VERRE);
        // The glass goes into its own buffer, with a different render type from the stacks.
        VertexConsumer sortie = tampons.m_6299_(RenderType.m_110466_());
        PoseStack.Pose matrice = pose.m_85850_();

        // Only x and z go through versLeMonde, since the turn is about the vertical axis and
        // heights stay as they are. The ceiling row reaches 27.4 px, above the block's 16.
        for (float[] ligne : VITRE) {
            // Le rectangle vit dans le plan du bloc ; on le tourne comme le bac.
            double[] coin1 = SaladetteBlockEntity.versLeMonde(ligne[0] / 16.0, ligne[2] / 16.0, face);
            double[] coin2 = SaladetteBlockEntity.versLeMonde(ligne[3] / 16.0, ligne[5] / 16.0, face);
            float x0 = (float) Math.min(coin1[0], coin2[0]);
            float x1 = (float) Math.max(coin1[0], coin2[0]);
            float z0 = (float) Math.min(coin1[1], coin2[1]);
            float z1 = (float) Math.max(coin1[1], coin2[1]);
            float y0 = ligne[1] / 16, y1 = ligne[4] / 16;
            float u0 = sprite.m_118409_(), u1 = sprite.m_118410_();
            float v0 = sprite.m_118411_(), v1 = sprite.m_118412_();

            // Les six faces de la boîte.
            quad(sortie, matrice, x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0,
                    u0, v0, u1, v1, clair, recouvrement, 0, 1, 0);
            quad(sortie, matrice, x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1,
                    u0, v0, u1, v1, clair, recouvrement, 0, -1, 0);
            quad(sortie, matrice, x0, y1, z0, x1, y1, z0, x1, y0, z0, x0, y0, z0,
                    u0, v0, u1, v1, clair, recouvrement, 0, 0, -1);
            quad(sortie, matrice, x1, y1, z1, x0, y1, z1, x0, y0, z1, x1, y0, z1,
                    u0, v0, u1, v1, clair, recouvrement, 0, 0, 1);
            quad(sortie, matrice, x0, y1, z1, x0, y1, z0, x0, y0, z0, x0, y0, z1,
                    u0, v0, u1, v1, clair, recouvrement, -1, 0, 0);
            quad(sortie, matrice, x1, y1, z0, x1, y1, z1, x1, y0, z1, x1, y0, z0,
                    u0, v0, u1, v1, clair, recouvrement, 1, 0, 0);
        }
    }

    /** Un quadrilatère à quatre sommets, vu côté normale. */
    private static void quad(VertexConsumer sortie, PoseStack.Pose matrice,
                             float ax, float ay, float az, float bx, float by, float bz,
                             float cx, float cy, float cz, float dx, float dy, float dz,
                             float u0, float v0, float u1, float v1,
                             int clair, int recouvrement, float nx, float ny, float nz) {
        // Corners a, b, c and d get (u0,v0), (u0,v1), (u1,v1) and (u1,v0), so the whole sprite
        // stretches over every face whatever its size.
        sommet(sortie, matrice, ax, ay, az, u0, v0, clair, recouvrement, nx, ny, nz);
        sommet(sortie, matrice, bx, by, bz, u0, v1, clair, recouvrement, nx, ny, nz);
        sommet(sortie, matrice, cx, cy, cz, u1, v1, clair, recouvrement, nx, ny, nz);
        sommet(sortie, matrice, dx, dy, dz, u1, v0, clair, recouvrement, nx, ny, nz);
    }

    /** Une face verticale de la pile : du sommet du tas jusqu'au fond du bac. */
    private static void flanc(VertexConsumer sortie, PoseStack.Pose matrice, float xa, float za,
                              float xb, float zb, float bas, float haut,
                              TextureAtlasSprite sprite,
                              float v1, int clair, int recouvrement,
                              float nx, float ny, float nz) {
        // The top edge takes the sprite's first v, the bottom edge takes v1, and u runs from a to
        // b. Swapping a and b reverses the winding, so callers pass each edge in the order that
        // matches its normal.
        sommet(sortie, matrice, xa, haut, za, sprite.m_118409_(), sprite.m_118411_(), clair, recouvrement, nx, ny, nz);
        sommet(sortie, matrice, xb, haut, zb, sprite.m_118410_(), sprite.m_118411_(), clair, recouvrement, nx, ny, nz);
        sommet(sortie, matrice, xb, bas, zb, sprite.m_118410_(), v1, clair, recouvrement, nx, ny, nz);
        sommet(sortie, matrice, xa, bas, za, sprite.m_118409_(), v1, clair, recouvrement, nx, ny, nz);
    }

    private static void sommet(VertexConsumer sortie, PoseStack.Pose matrice,
                               float x, float y, float z, float u, float v,
                               int clair, int recouvrement, float nx, float ny, float nz) {
        // The colour is opaque white, so the texture shows untinted.
        sortie.m_252986_(matrice.m_252922_(), x, y, z)
                .m_6122_(255, 255, 255, 255)
                .m_7421_(u, v)
                .m_86008_(recouvrement)
                .m_85969_(clair)
                .m_252939_(matrice.m_252943_(), nx, ny, nz)
                .m_5752_();
    }

    /** La texture tranchée de l'item contenu dans le bac.

        Convention : le sprite {@code <ns>:block/tranche/<nom>} désigne la tranche de
        l'item {@code <ns>:<nom>}. Si ce sprite manque dans l'atlas, on retombe sur
        l'icône de particule du modèle de l'item. */
    private static TextureAtlasSprite tranche(ItemStack objet) {
        net.minecraft.resources.ResourceLocation id =
                net.minecraft.core.registries.BuiltInRegistries.f_257033_.m_7981_(objet.m_41720_());
        TextureAtlas atlas = Minecraft.m_91087_()
                .m_91304_().m_119428_(TextureAtlas.f_118259_);
        TextureAtlasSprite sprite =
                atlas.m_118316_(new net.minecraft.resources.ResourceLocation(
                        id.m_135827_(), "block/tranche/" + id.m_135815_()));
        // An absent sprite comes back as the missing texture rather than nothing, so it is
        // detected by comparing names.
        if (!sprite.m_245424_().m_246162_().equals(
                net.minecraft.client.renderer.texture.MissingTextureAtlasSprite.m_118071_())) {
            return sprite;
        }
        // The fallback uses the item model's particle icon, resolved with no level or entity and
        // seed 0.
        return Minecraft.m_91087_().m_91291_().m_174264_(objet, null, null, 0)
                .getParticleIcon(net.minecraftforge.client.model.data.ModelData.EMPTY);
    }
}
