package com.zallarex.cuisine.client;

import com.zallarex.cuisine.moulin.MoulinBlockEntity;
import com.zallarex.cuisine.moulin.MoulinMenu;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.Slot;

/** Écran du moulin : emplacements, jauge de courant et flèche d'avancement. */
public class MoulinScreen extends AbstractContainerScreen<MoulinMenu> {

    private static final int PANNEAU = 0xFF2B2B2B;  // gris foncé
    private static final int PANNEAU_CLAIR = 0xFF3D3D3D;
    private static final int CASE = 0xFF1A1A1A;
    private static final int PISTE = 0xFF1A1A1A;
    private static final int GRAIN = 0xFFD8B24A;    // l'avancement

    private static final int COURANT = 0xFF3FA9E0;  // la barre de courant

    // La jauge de courant — à droite.
    private static final int JAUGE_X = 156;
    private static final int JAUGE_Y = 20;
    private static final int JAUGE_L = 8;
    private static final int JAUGE_H = 52;

    // La flèche d'avancement : un tronc, puis deux branches, l'une en haut, l'autre en bas.
    private static final int TRONC_X = 68;
    private static final int TRONC_Y = 40;
    private static final int TRONC_L = 20;
    private static final int TRONC_H = 8;
    private static final int BRANCHE_L = 12;
    private static final int BRANCHE_H = 6;
    private static final int BRANCHE_X = 88;
    private static final int HAUTE_Y = 28;
    private static final int BASSE_Y = 56;

    public MoulinScreen(MoulinMenu menu, Inventory inventaire, Component titre) {
        super(menu, inventaire, titre);
        // The panel is 176 by 166. The inventory rows at 83 and 141 below, and the label offset of
        // 94, only line up with this height.
        this.f_97726_ = 176;
        this.f_97727_ = 166;
    }

    @Override
    protected void m_7856_() {
        super.m_7856_();
        // Les libellés : le titre en haut, celui de l'inventaire au-dessus de sa grille.
        this.f_97728_ = 8;
        this.f_97729_ = 6;
        // 166 - 94 = 72, which puts the inventory label about 11 px above the first inventory row
        // at 83.
        this.f_97731_ = this.f_97727_ - 94;
    }

    @Override
    protected void m_7286_(GuiGraphics g, float partialTick, int mouseX, int mouseY) {
        int l = this.f_97735_;
        int h = this.f_97736_;

        // Le panneau de l'écran.
        g.m_280509_(l, h, l + this.f_97726_, h + this.f_97727_, PANNEAU);
        // The lighter band runs from 16 to 76. The gauge (20 to 72) and the arrow (28 to 62) both
        // fit inside it.
        g.m_280509_(l + 4, h + 16, l + this.f_97726_ - 4, h + 76, PANNEAU_CLAIR);

        // Les cases des emplacements de la machine, d'après le menu, puis celles de l'inventaire.
        for (int place = 0; place < this.f_97732_.machineSlots(); place++) {
            Slot s = this.f_97732_.m_38853_(place);
            // Each square starts 1 px before the slot position and is 18 px wide, so it frames the
            // 16 px slot with a 1 px border.
            case_(g, l + s.f_40220_ - 1, h + s.f_40221_ - 1);
        }

        // Three rows of nine at an 18 px step, starting at 83. The last row ends at 83 + 3 * 18 =
        // 137.
        for (int rangee = 0; rangee < 3; rangee++) {
            for (int colonne = 0; colonne < 9; colonne++) {
                case_(g, l + 7 + colonne * 18, h + 83 + rangee * 18);
            }
        }
        // The hotbar sits at 141, 4 px below the grid, matching the usual gap between the grid and
        // the hotbar.
        for (int colonne = 0; colonne < 9; colonne++) {
            case_(g, l + 7 + colonne * 18, h + 141);
        }

        // Les pistes de la flèche d'avancement : le tronc, puis les deux branches.
        g.m_280509_(l + TRONC_X, h + TRONC_Y,
                l + TRONC_X + TRONC_L,
                h + TRONC_Y + TRONC_H, PISTE);
        g.m_280509_(l + BRANCHE_X, h + HAUTE_Y,
                l + BRANCHE_X + BRANCHE_L,
                h + HAUTE_Y + BRANCHE_H, PISTE);
        g.m_280509_(l + BRANCHE_X, h + BASSE_Y,
                l + BRANCHE_X + BRANCHE_L,
                h + BASSE_Y + BRANCHE_H, PISTE);

        // La jauge de courant — le remplissage remonte avec le courant.
        int courant = this.f_97732_.courant();
        // At zero or negative current, not even the dark track is drawn, so the gauge disappears.
        if (courant > 0) {
            g.m_280509_(l + JAUGE_X, h + JAUGE_Y, l + JAUGE_X + JAUGE_L, h + JAUGE_Y + JAUGE_H, PISTE);
            // The gauge is full at 8000 and is capped at 52 px. For example, 4000 gives 4000 * 52
            // / 8000 = 26 px, filled from the bottom.
            int hauteur = Math.min(JAUGE_H, courant * JAUGE_H / MoulinBlockEntity.CAPACITE_FE);
            g.m_280509_(l + JAUGE_X, h + JAUGE_Y + JAUGE_H - hauteur,
                    l + JAUGE_X + JAUGE_L, h + JAUGE_Y + JAUGE_H, COURANT);
        }

        // L'avancement remplit le tronc, puis les branches.
        int duree = this.f_97732_.duree();
        // This guards the division below and ends the method. Anything added after this line is
        // skipped whenever there is no duration.
        if (duree <= 0) return;
        // Progress is capped at the duration, so the fill never goes past 32 px.
        int avance = Math.min(duree, this.f_97732_.avancement());
        final int total = TRONC_L + BRANCHE_L;
        // Integer pixels out of 20 + 12 = 32. Half the duration gives 16, all in the trunk. Three
        // quarters gives 24: the full 20-px trunk plus 4 px on each branch.
        final int fait = avance * total / duree;

        // Le tronc en premier, puis les deux branches ensemble.
        int tronc = Math.min(TRONC_L, fait);
        if (tronc > 0) {
            g.m_280509_(l + TRONC_X, h + TRONC_Y,
                    l + TRONC_X + tronc,
                    h + TRONC_Y + TRONC_H, GRAIN);
        }
        // Both branches start filling only once the trunk is full, and they always grow by the
        // same length.
        int branche = Math.max(0, fait - TRONC_L);
        if (branche > 0) {
            g.m_280509_(l + BRANCHE_X, h + HAUTE_Y,
                    l + BRANCHE_X + branche,
                    h + HAUTE_Y + BRANCHE_H, GRAIN);
            g.m_280509_(l + BRANCHE_X, h + BASSE_Y,
                    l + BRANCHE_X + branche,
                    h + BASSE_Y + BRANCHE_H, GRAIN);
        }
    }

    private static void case_(GuiGraphics g, int x, int y) {
        g.m_280509_(x, y, x + 18, y + 18, CASE);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        // The tooltip is drawn after the rest, so it appears on top.
        super.m_88315_(g, mouseX, mouseY, partialTick);
        this.m_280072_(g, mouseX, mouseY);
    }
}
