/*
 * Draws a held tray item and its contents, switching on the state string from EtatTenu.courant().
 * In the "morceau" or "trempe" states only the current bite is drawn. In every other state the
 * full tray is drawn: red boxes for the base and walls, a white cup whose sauce level follows the
 * dip count, and up to five filled slots. Sizes are in sixteenths of a block and are divided by 16
 * before each translation. Each sub-part is drawn between a matching save and restore of the pose,
 * so its offsets stay local.
 */
package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.Morceau;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.cuisine.plateau.ContenuPlateau;
import com.zallarex.cuisine.plateau.PlateauItem;
import com.zallarex.repas.api.EtatTenu;
import com.zallarex.sauce.Sauce;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.renderer.texture.TextureAtlasSprite;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Rend le plateau tenu et son contenu : cinq places, une coupelle de sauce,
 * ou la bouchée en cours quand le joueur mange.
 */
public final class RenduPlateau extends BlockEntityWithoutLevelRenderer {
    /**
     * Plain white sprite that gets a colour tint, so one texture serves for the red tray, the
     * off-white cup and the sauce.
     */
    private static final ResourceLocation BLANC = new ResourceLocation("block/white_concrete");
    private static final int ROUGE = 0xC8302A;
    private static final int COUPELLE = 0xF2F0EA;

    /**
     * Centre of the cup on the tray, in pixels, followed by its radius and wall height.
     */
    private static final float COUPELLE_X = -4.6F;
    private static final float COUPELLE_Z = -2.4F;
    private static final float COUPELLE_R = 1.7F;
    private static final float COUPELLE_H = 1.4F;

    /**
     * Slot centres as {x, z} in pixels; row k is used for contenu.places().get(k), so there must
     * be at least ContenuPlateau.PLACES rows.
     */
    private static final float[][] PLACES = {
            {-4.2F, 2.3F}, {0.2F, 2.3F}, {4.6F, 2.3F},
            {0.4F, -2.4F}, {4.6F, -2.4F}};

    /**
     * Width in pixels that one slot's contents must fit into.
     */
    private static final float CASE = 4.0F;

    public RenduPlateau() {
        super(Minecraft.m_91087_().m_167982_(),
                Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack objet, ItemDisplayContext contexte, PoseStack pile,
            MultiBufferSource tampons, int lumiere, int recouvrement) {
        ContenuPlateau contenu = PlateauItem.contenu(objet);
        String etat = EtatTenu.courant();
        pile.m_85836_();
        // Moves to the centre of the item's block space before either view is drawn.
        pile.m_252880_(0.5F, 0.50F, 0.5F);
        if (etat.equals("morceau") || etat.equals("trempe")) {
            bouchee(pile, tampons, lumiere, contenu, etat.equals("trempe"));
        } else {
            // Only the whole-tray view is lowered, by 0.6 pixel (0.0375 block); the bite stays
            // centred.
            pile.m_252880_(0F, -0.0375F, 0F);
            plateau(pile, tampons, lumiere, contenu, etat.equals("entame"));
        }
        pile.m_85849_();
    }

    /**
     * Draws the tray shell, then the cup, then the slots; with entame the slot at
     * contenu.prochaine() shows one item fewer, because that piece is the one being eaten.
     */
    public static void plateau(PoseStack pile, MultiBufferSource tampons, int lumiere, ContenuPlateau contenu, boolean entame) {
        TextureAtlasSprite sprite = RenduFrites.sprite(BLANC);
        VertexConsumer sommets = tampons.m_6299_(RenderType.m_110463_());

        // Plateau : semelle et bords.
        float longueur = 14F, largeur = 10F, epaisseur = 0.5F, hauteur = 1.2F;
        // Each row is a position then a size, in pixels: a 14×0.5×10 base and four walls 1.2 high
        // and 0.5 thick, each set half a thickness in from the edge, e.g. front wall z = -5 + 0.25
        // = -4.75.
        float[][] boites = {
                {0, 0.25F, 0, longueur, 0.5F, largeur},
                {0, hauteur / 2, -largeur / 2 + epaisseur / 2, longueur, hauteur, epaisseur},
                {0, hauteur / 2, largeur / 2 - epaisseur / 2, longueur, hauteur, epaisseur},
                {-longueur / 2 + epaisseur / 2, hauteur / 2, 0, epaisseur, hauteur, largeur},
                {longueur / 2 - epaisseur / 2, hauteur / 2, 0, epaisseur, hauteur, largeur}};
        for (float[] boite : boites) {
            pile.m_85836_();
            pile.m_252880_(boite[0] / 16F, boite[1] / 16F, boite[2] / 16F);
            RenduFrites.boite(sommets, pile.m_85850_(), boite[3], boite[4], boite[5], sprite, ROUGE, lumiere);
            pile.m_85849_();
        }

        coupelle(pile, tampons, lumiere, contenu, sprite);

        // La bouchée entamée quitte le plateau.
        final int mordue = contenu.prochaine();
        for (int k = 0; k < ContenuPlateau.PLACES; k++) {
            ItemStack place = contenu.places().get(k);
            // Example: a slot of 2 with entame at the bitten index shows 1; a slot of 1 drops to 0
            // and is skipped by the test below.
            int quantite = place.m_41613_() - (entame && k == mordue ? 1 : 0);
            if (place.m_41619_() || quantite <= 0) {
                continue;
            }
            pile.m_85836_();
            // Raised 0.5 pixel so the contents sit on top of the base.
            pile.m_252880_(PLACES[k][0] / 16F, 0.5F * 0.0625F, PLACES[k][1] / 16F);
            place(pile, tampons, lumiere, place, quantite);
            pile.m_85849_();
        }
    }

    /** Coupelle : parois, fond, et sauce dont le niveau suit les trempes. */
    private static void coupelle(PoseStack pile, MultiBufferSource tampons, int lumiere, ContenuPlateau contenu, TextureAtlasSprite sprite) {
        VertexConsumer sommets = tampons.m_6299_(RenderType.m_110463_());
        pile.m_85836_();
        pile.m_252880_(COUPELLE_X / 16F, 0.50F * 0.0625F, COUPELLE_Z / 16F);

        // The round wall is built from 12 flat segments.
        int cotes = 12;
        float rayon = COUPELLE_R;
        float epaisseur = 0.25F;
        for (int k = 0; k < cotes; k++) {
            // The angle is offset by half a step, so segment 0 sits at 15° and the gaps fall on
            // the axes.
            float angle = (float) (Math.PI * 2 * (k + 0.5) / cotes);
            pile.m_85836_();
            // Placed at the radius minus half the thickness, so the outer face lies on the radius.
            pile.m_85837_(Math.cos(angle) * (rayon - epaisseur / 2) / 16.0,
                    0.70F * 0.0625F, Math.sin(angle) * (rayon - epaisseur / 2) / 16.0);
            // Turns each segment by the negative of its angle about the vertical axis, so it lines
            // up with the circle.
            pile.m_252781_(Axis.f_252436_.m_252977_((float) Math.toDegrees(-angle)));
            // Segment width is the arc length 2π·1.7/12 ≈ 0.89 plus 0.05 of overlap, so
            // neighbouring segments leave no visible seam.
            RenduFrites.boite(sommets, pile.m_85850_(), epaisseur, COUPELLE_H,
                    (float) (Math.PI * 2 * rayon / cotes) + 0.05F, sprite, COUPELLE, lumiere);
            pile.m_85849_();
        }
        // Fond de la coupelle.
        pile.m_85836_();
        pile.m_252880_(0F, 0.00625F, 0F);
        // The cup bottom is a square 1.6 radii wide (≈2.72 px).
        RenduFrites.boite(sommets, pile.m_85850_(), rayon * 1.6F, 0.2F, rayon * 1.6F, sprite, COUPELLE, lumiere);
        pile.m_85849_();
        // Ration de sauce, dont le niveau croît avec les trempes.
        if (contenu.sauce().isPresent()) {
            // The level runs from 0.30 px with no dips up to 1.20 px when trempes reaches TREMPES.
            // This translation is not restored on its own; the pose restore after the block clears
            // it.
            float niveau = 0.30F + (0.9F * contenu.trempes()) / ContenuPlateau.TREMPES;
            pile.m_252880_(0F, niveau * 0.0625F, 0F);
            // 1.7 radii wide, slightly wider than the bottom, so the sauce fills the cup to its
            // walls.
            RenduFrites.boite(sommets, pile.m_85850_(), rayon * 1.7F, 0.15F, rayon * 1.7F, sprite,
                    contenu.sauce().get().couleur(), lumiere);
        }
        pile.m_85849_();
    }

    /** Les aliments déposés : nuggets en rangs, autres morceaux alignés, frites en vrac, autres objets empilés. */
    private static void place(PoseStack pile, MultiBufferSource tampons, int lumiere, ItemStack place, int quantite) {
        if (place.m_41720_() instanceof MorceauItem morceau) {
            Morceau forme = morceau.morceau();
            // Shrinks the piece to fit CASE but never enlarges it. Only up to 3 pieces count
            // toward width, e.g. length 6, width 2, quantity 5 → max(6, 6) = 6 → scale 4/6 ≈ 0.67.
            float echelle = Math.min(1F, CASE / Math.max(forme.longueur(), forme.largeur() * Math.min(quantite, 3)));
            pile.m_85841_(echelle, echelle, echelle);
            if (forme == Morceau.NUGGET) {
                // Les nuggets, rangés dans la case.
                RenduMorceaux.enRangs(pile, tampons, lumiere, place, quantite, CASE / echelle);
            } else {
                for (int k = 0; k < quantite; k++) {
                    pile.m_85836_();
                    // Pieces spread evenly around the centre: with 3, the factors are -1, 0 and 1
                    // times 0.8 widths. Each piece is raised 0.15 px per index and turned 9° per
                    // step, so the row fans out.
                    pile.m_252880_((k - (quantite - 1) / 2F) * forme.largeur() * 0.80F / 16F, (k * 0.15F) / 16F, 0F);
                    pile.m_252781_(Axis.f_252436_.m_252977_((k - (quantite - 1) / 2F) * 9F));
                    RenduMorceaux.morceau(pile, tampons, lumiere, place);
                    pile.m_85849_();
                }
            }
        } else if (place.m_150930_(Cuisine.FRITES.get())) {
            // Le vrac, qui grossit avec la quantité.
            RenduFrites.enVrac(pile, tampons, lumiere, quantite * 4, -2.8F, -2.0F, 2.8F, 2.0F, 0F,
                    RenduFrites.sprite(RenduFrites.CUITE), 0xFFFFFF);
        } else {
            // Les autres objets, empilés (trois au plus).
            for (int k = 0; k < Math.min(quantite, 3); k++) {
                pile.m_85836_();
                pile.m_252880_((0.40F * k) / 16F, (0.30F + 0.35F * k) / 16F, (-0.30F * k) / 16F);
                pile.m_252781_(Axis.f_252529_.m_252977_(90F));
                pile.m_252781_(Axis.f_252403_.m_252977_(25F * k));
                // Drawn at 0.3 scale in FIXED display context so the item fits in a slot.
                pile.m_85841_(0.3F, 0.3F, 0.3F);
                Minecraft.m_91087_().m_91291_().m_269128_(place, ItemDisplayContext.FIXED, lumiere,
                        OverlayTexture.f_118083_, pile, tampons, Minecraft.m_91087_().f_91073_, 0);
                pile.m_85849_();
            }
        }
    }

    /** La bouchée tenue, avec sa sauce si elle est trempée. */
    public static void bouchee(PoseStack pile, MultiBufferSource tampons, int lumiere, ContenuPlateau contenu, boolean trempee) {
        ItemStack bouchee = contenu.bouchee();
        // An empty bite draws nothing.
        if (bouchee.m_41619_()) {
            return;
        }
        // Sauce is shown only when the state is "trempe" and contenu.trempera() is true; an empty
        // sauce also gives null.
        Sauce sauce = trempee && contenu.trempera() ? contenu.sauce().orElse(null) : null;
        if (bouchee.m_41720_() instanceof MorceauItem morceau) {
            Morceau forme = morceau.morceau();
            pile.m_85836_();
            // Lowers the piece by half its height (hauteur/32 is half of hauteur/16).
            pile.m_252880_(0F, -forme.hauteur() / 32F, 0F);
            RenduMorceaux.morceau(pile, tampons, lumiere, bouchee);
            if (sauce != null) {
                pile.m_252880_(0F, forme.hauteur() * 0.15F / 16F, forme.longueur() * 0.33F / 16F);
                // The coating reuses the nugget shape, scaled to this piece: for a nugget this
                // gives x 1.15, y 1.1, z 0.5 + 0.35 = 0.85.
                pile.m_85841_(1.15F * forme.largeur() / Morceau.NUGGET.largeur(), 1.1F,
                        0.5F * forme.longueur() / Morceau.NUGGET.longueur() + 0.35F);
                RenduMorceaux.morceau(pile, tampons, lumiere, Morceau.NUGGET, true, sauce.couleur());
            }
            pile.m_85849_();
        } else if (bouchee.m_150930_(Cuisine.FRITES.get())) {
            VertexConsumer sommets = tampons.m_6299_(RenderType.m_110463_());
            pile.m_85836_();
            pile.m_252781_(Axis.f_252403_.m_252977_(90F));
            // A single 5.2 px fry, turned 90° by the rotation above.
            RenduFrites.boite(sommets, pile.m_85850_(), 5.2F, RenduFrites.SECTION, RenduFrites.SECTION,
                    RenduFrites.sprite(RenduFrites.CUITE), 0xFFFFFF, lumiere);
            if (sauce != null) {
                // -2.275/5/4 = -0.11375 block (about 1.8 px), which shifts a 1.8 px sauce box
                // toward one end of the fry.
                pile.m_252880_(-2.275F / 5F / 4F, 0F, 0F);
                RenduFrites.boite(sommets, pile.m_85850_(), 1.8F, 1.05F, 1.05F,
                        RenduFrites.sprite(BLANC), sauce.couleur(), lumiere);
            }
            pile.m_85849_();
        } else {
            pile.m_85836_();
            // Any other item is drawn at 0.4 scale.
            pile.m_85841_(0.4F, 0.4F, 0.4F);
            Minecraft.m_91087_().m_91291_().m_269128_(bouchee, ItemDisplayContext.FIXED, lumiere,
                    OverlayTexture.f_118083_, pile, tampons, Minecraft.m_91087_().f_91073_, 0);
            pile.m_85849_();
        }
    }
}
