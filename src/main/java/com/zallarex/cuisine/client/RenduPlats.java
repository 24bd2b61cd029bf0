/*
 * Draws cones and trays held as items, scaling what they hold by the state string from
 * EtatTenu.courant(). The two cone items get a cone shell, and the cone of fries also gets upright
 * fries. Every other item is drawn as a tray, and the nugget and tender trays are filled with
 * fried pieces. The states "b1", "b2" and "b3" each lower the amount, and any other state shows
 * the full portion.
 */
package com.zallarex.cuisine.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.Morceau;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.repas.api.EtatTenu;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

/**
 * Rend les cornets et les barquettes, avec leur contenu qui diminue à
 * chaque bouchée.
 */
public class RenduPlats extends BlockEntityWithoutLevelRenderer {
    /** Rayons et hauteur du cornet. */
    private static final float R0 = 1.4F;
    private static final float R1 = 3.2F;
    private static final float H_CORNET = 8.0F;

    /** Dimensions de la barquette. */
    private static final float LX = 7.0F;
    private static final float LZ = 5.0F;
    private static final float H_BARQUETTE = 2.2F;

    public RenduPlats() {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack objet, ItemDisplayContext contexte, PoseStack pile, MultiBufferSource tampons, int lumiere, int recouvrement) {
        // Both cone items take the cone path; any other item, including a plain tray, takes the
        // tray path.
        if (objet.m_150930_(Cuisine.CORNET.get()) || objet.m_150930_(Cuisine.CORNET_DE_FRITES.get())) {
            cornet(objet, pile, tampons, lumiere);
        } else {
            barquette(objet, pile, tampons, lumiere);
        }
    }

    private static void cornet(ItemStack objet, PoseStack pile, MultiBufferSource tampons, int lumiere) {
        pile.m_85836_();
        pile.m_252880_(0.50F, 0.25F, 0.50F);
        RenduFrites.cornet(pile, tampons, lumiere, R0, R1, H_CORNET);
        if (objet.m_150930_(Cuisine.CORNET_DE_FRITES.get())) {
            // Fries drop by three per bite: 12, 9, 6, 3.
            int dose = switch (EtatTenu.courant()) {
                case "b1" -> 9;
                case "b2" -> 6;
                case "b3" -> 3;
                default -> 12;
            };
            RenduFrites.dressees(pile, tampons, lumiere, dose, R1, 5.5F, RenduFrites.sprite(RenduFrites.CUITE));
        }
        pile.m_85849_();
    }

    private static void barquette(ItemStack objet, PoseStack pile, MultiBufferSource tampons, int lumiere) {
        pile.m_85836_();
        pile.m_252880_(0.50F, 0.43125F, 0.50F);
        RenduFrites.barquette(pile, tampons, lumiere, LX, LZ, H_BARQUETTE);
        boolean nuggets = objet.m_150930_(Cuisine.BARQUETTE_DE_NUGGETS.get());
        if (nuggets || objet.m_150930_(Cuisine.BARQUETTE_DE_TENDERS.get())) {
            int plein = nuggets ? 6 : 3;
            // Integer steps of a third: nuggets 6 → 4, 2, 0; tenders 3 → 2, 1, 0.
            int dose = switch (EtatTenu.courant()) {
                case "b1" -> plein * 2 / 3;
                case "b2" -> plein / 3;
                case "b3" -> 0;
                default -> plein;
            };
            // Aliment frit, avec la panure de la barquette.
            ItemStack frit = Cuisine.morceau(nuggets ? Morceau.NUGGET : Morceau.TENDER,
                    MorceauItem.Etape.FRIT, MorceauItem.panure(objet), 1);
            pile.m_85836_();
            pile.m_252880_(0F, 0.3F * 0.0625F, 0F);
            // Les tenders, posés à plat dans le sens long, resserrent leur rang.
            if (!nuggets) {
                // Tenders are turned 90° and scaled to 0.85, and get a 5.0 px row against 6.4 px
                // for nuggets.
                pile.m_252781_(Axis.f_252436_.m_252977_(90F));
                pile.m_85841_(0.85F, 0.85F, 0.85F);
            }
            RenduMorceaux.enRangs(pile, tampons, lumiere, frit, dose, nuggets ? 6.4F : 5.0F);
            pile.m_85849_();
        }
        pile.m_85849_();
    }
}
