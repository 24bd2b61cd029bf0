package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.cuisine.table.TableBlock;
import com.zallarex.cuisine.table.TableBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.Direction;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.phys.Vec3;

/**
 * Rendu de la table : deux places, chacune dans sa moitié du plateau.
 */
public class TableRenderer implements BlockEntityRenderer<TableBlockEntity> {

    /** Largeur, en pixels, sur laquelle les morceaux sont rangés. */
    private static final float LARGEUR_UTILE = 13;

    /** Texture vanilla du tas, teintée à la couleur du reste. */
    private static final net.minecraft.resources.ResourceLocation TAS =
            new net.minecraft.resources.ResourceLocation("block/white_concrete_powder");

    public TableRenderer(BlockEntityRendererProvider.Context contexte) {
    }

    @Override
    public void m_6922_(TableBlockEntity table, float partiel, PoseStack pose,
                        MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Without a level nothing is drawn, because aPlat hands the level on to the item renderer.
        if (table.m_58904_() == null) return;
        // Sans propriété FACING, la table regarde au nord.
        Direction devant = table.m_58900_().m_61138_(TableBlock.FACING)
                ? table.m_58900_().m_61143_(TableBlock.FACING) : Direction.NORTH;
        for (int n = 0; n < TableBlockEntity.PLACES; n++) {
            TableBlockEntity.Place place = table.place(n);
            // sur gives the place centre in world coordinates, and subtracting the block position
            // makes it relative to the pose origin.
            Vec3 centre = TableBlock.sur(table.m_58899_(), table.m_58900_(), n)
                    .m_82546_(Vec3.m_82528_(table.m_58899_()));
            // Each place gets its own push and pop, so its translation and turn don't carry into
            // the next place.
            pose.m_85836_();
            pose.m_85837_(centre.f_82479_, centre.f_82480_, centre.f_82481_);
            pose.m_252781_(Axis.f_252436_.m_252977_(180.0F - devant.m_122435_()));
            dessinerPlace(place, pose, tampons, lumiere, table.m_58904_());
            pose.m_85849_();
        }
    }

    /** Un tas si la place a des portions, sinon son modèle, sinon les morceaux en
        rangs, sinon l'objet à plat. */
    public static void dessinerPlace(TableBlockEntity.Place place, PoseStack pose,
                                     MultiBufferSource tampons, int lumiere,
                                     net.minecraft.world.level.Level monde) {
        // A heap needs both a positive count and a non-null tas. With portions but no tas, the
        // code falls through to the model, then pieces in rows, then the flat item.
        if (place.portions() > 0 && place.tas() != null) {
            tas(pose, tampons, lumiere, place.portions(), place.tas().tas());
        } else if (place.modele() != null) {
            pose.m_85836_();
            pose.m_85837_(-0.5, 0, -0.5); // le modèle est centré sur le bloc
            RenduMorceaux.modele(pose, tampons, lumiere, place.modele(), 0xFFFFFF);
            pose.m_85849_();
        } else if (place.objet().m_41720_() instanceof MorceauItem) {
            RenduMorceaux.enRangs(pose, tampons, lumiere, place.objet(), place.objet().m_41613_(), LARGEUR_UTILE);
        } else if (!place.objet().m_41619_()) {
            aPlat(place, pose, tampons, lumiere, monde);
        }
    }

    /** Jusqu'à quatre exemplaires de l'objet, couchés à plat en modèle d'item. */
    private static void aPlat(TableBlockEntity.Place place, PoseStack pose,
                               MultiBufferSource tampons, int lumiere,
                               net.minecraft.world.level.Level monde) {
        int n = Math.min(place.objet().m_41613_(), 4);
        for (int i = 0; i < n; i++) {
            pose.m_85836_();
            // Copies are offset by ±0.09 block, on x by i % 2 and on z by i / 2 (integer
            // division). The x spread starts at 2 copies and the z spread at 3. Each copy sits
            // 0.01 higher, so overlapping copies never share a plane.
            pose.m_85837_((i % 2 - 0.5F) * (n > 1 ? 0.18F : 0), 0.02 + i * 0.01,
                    (i / 2 - 0.5F) * (n > 2 ? 0.18F : 0));
            pose.m_252781_(Axis.f_252529_.m_252977_(-90.0F));
            // Each copy turns 23° further than the previous one, so stacked copies don't line up.
            pose.m_252781_(Axis.f_252403_.m_252977_(i * 23));
            pose.m_85841_(0.55F, 0.55F, 0.55F);
            Minecraft.m_91087_().m_91291_().m_269128_(place.objet(), ItemDisplayContext.FIXED,
                    lumiere, OverlayTexture.f_118083_, pose, tampons, monde, 0);
            pose.m_85849_();
        }
    }

    /** Le tas : un monticule au milieu de la place, qui grandit avec le nombre de
        portions, teinté à la couleur donnée. */
    private static void tas(PoseStack pose, MultiBufferSource tampons, int lumiere,
                             int portions, int couleur) {
        net.minecraft.client.renderer.texture.TextureAtlasSprite sprite = Minecraft.m_91087_()
                .m_91258_(net.minecraft.world.inventory.InventoryMenu.f_39692_).apply(TAS);
        VertexConsumer sortie = tampons.m_6299_(RenderType.m_110463_());
        PoseStack.Pose matrice = pose.m_85850_();
        // Size grows linearly with no cap. 4 portions give radius 6.2/16 ≈ 0.39 block and height
        // 2.6/16, and at 6 portions the radius reaches half a block (8/16).
        float rayon = (2.6F + portions * 0.9F) / 16F;
        float haut = (0.8F + portions * 0.45F) / 16F;
        // couleur is read as 0xRRGGBB. Any higher bits are dropped, and alpha is always 255.
        int r = (couleur >> 16) & 0xFF, g = (couleur >> 8) & 0xFF, b = couleur & 0xFF;

        int cotes = 14;
        for (int k = 0; k < cotes; k++) {
            double angle0 = 2 * Math.PI * k / cotes;
            double angle1 = 2 * Math.PI * (k + 1) / cotes;
            // Le contour ondule un peu.
            float rayon0 = rayon * (0.9F + 0.1F * (float) Math.sin(k * 2.7));
            float rayon1 = rayon * (0.9F + 0.1F * (float) Math.sin((k + 1) * 2.7));
            float x0 = (float) Math.cos(angle0) * rayon0, z0 = (float) Math.sin(angle0) * rayon0;
            float x1 = (float) Math.cos(angle1) * rayon1, z1 = (float) Math.sin(angle1) * rayon1;
            float nx = (float) Math.cos((angle0 + angle1) / 2), nz = (float) Math.sin((angle0 + angle1) / 2);
            // The texture is projected from above: the rim maps to a circle of half the sprite's
            // width (8 of its 16 pixels) around its middle, and the apex maps to the middle itself.
            float u0 = sprite.m_118367_(8F + 8F * (float) Math.cos(angle0));
            float v0 = sprite.m_118393_(8F + 8F * (float) Math.sin(angle0));
            float u1 = sprite.m_118367_(8F + 8F * (float) Math.cos(angle1));
            float v1 = sprite.m_118393_(8F + 8F * (float) Math.sin(angle1));
            float uCentre = sprite.m_118367_(8), vCentre = sprite.m_118393_(8);
            // Un quad au sommet doublé : un triangle par côté, du sommet au bord.
            sommet(sortie, matrice, 0, haut, 0, uCentre, vCentre, r, g, b, lumiere, nx * 0.5F, 0.85F, nz * 0.5F);
            sommet(sortie, matrice, 0, haut, 0, uCentre, vCentre, r, g, b, lumiere, nx * 0.5F, 0.85F, nz * 0.5F);
            // The base sits 0.002 above the place so it doesn't coincide with the surface beneath.
            // The normal leans mostly up, tilted toward the middle of this side.
            sommet(sortie, matrice, x1, 0.002F, z1, u1, v1, r, g, b, lumiere, nx * 0.5F, 0.85F, nz * 0.5F);
            sommet(sortie, matrice, x0, 0.002F, z0, u0, v0, r, g, b, lumiere, nx * 0.5F, 0.85F, nz * 0.5F);
        }
    }

    /** Un sommet teinté, sans overlay, avec la normale donnée. */
    private static void sommet(VertexConsumer sortie, PoseStack.Pose matrice, float x, float y, float z,
                               float u, float v, int r, int g, int b, int lumiere,
                               float nx, float ny, float nz) {
        sortie.m_252986_(matrice.m_252922_(), x, y, z)
                .m_6122_(r, g, b, 255)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(lumiere)
                .m_252939_(matrice.m_252943_(), nx, ny, nz)
                .m_5752_();
    }
}
