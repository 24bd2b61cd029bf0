/*
 * Shows a centred grid with one button per entry of TouchesAttitudes.PAR_ATTITUDE, and marks the
 * attitude the local player holds according to PosesAttitudes. Below the grid sit a stop button
 * and a button that opens the key bindings screen. Clicking an attitude, or pressing its key while
 * the screen is open, sends the request to the server and closes the screen. Setup records the top
 * and bottom of the button block so that drawing can put the title above it and the help line
 * below it.
 */
package com.zallarex.attitude.client;

import com.zallarex.attitude.Attitude;
import com.zallarex.attitude.Attitudes;

import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.controls.KeyBindsScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class EcranAttitudes extends Screen
{
    private static final int LARGEUR = 150;
    private static final int HAUTEUR = 20;
    private static final int ECART = 4;

    private static final int GRIS = 0xA0A0A0;

    private int hautDesBoutons;
    private int basDesBoutons;

    public EcranAttitudes()
    {
        super(Component.m_237115_("morefood_core.attitudes.titre"));
    }

    @Override
    public boolean m_7043_()
    {
        return false;
    }

    @Override
    protected void m_7856_()
    {
        // Without a local player, no button is marked.
        Attitude tenue = f_96541_.f_91074_ == null
            ? Attitude.AUCUNE
            : PosesAttitudes.de(f_96541_.f_91074_.m_20148_());

        // Autant de colonnes que la largeur de l'écran en permet, quatre au plus.
        int colonnes = Math.max(1, Math.min(4, (this.f_96543_ - 20 + ECART) / (LARGEUR + ECART)));

        int n = TouchesAttitudes.PAR_ATTITUDE.size();
        // This is ceiling division: 10 attitudes in 4 columns gives (10 + 3) / 4 = 3 rows.
        int lignes = (n + colonnes - 1) / colonnes;
        int largeurGrille = colonnes * (LARGEUR + ECART) - ECART;

        int x0 = (this.f_96543_ - largeurGrille) / 2;
        // Counts one extra row for the stop and keys pair, and 12 for the help line. The floor of
        // 32 leaves room for the title, which is drawn 16 above y0.
        int y0 = Math.max(32, (this.f_96544_ - (lignes + 1) * (HAUTEUR + ECART) - 12) / 2);

        int i = 0;
        for (Map.Entry<Attitude, KeyMapping> e : TouchesAttitudes.PAR_ATTITUDE.entrySet())
        {
            Attitude a = e.getKey();
            MutableComponent nom = Component.m_237115_(a.cleDeTraduction());
            // Enum constants are unique, so an identity test is enough.
            if (a == tenue)
                nom = Component.m_237113_("\u25b6 ").m_7220_(nom).m_130940_(ChatFormatting.YELLOW);

            Component touche = e.getValue().m_90862_()
                ? Component.m_237115_("morefood_core.attitudes.sans_touche")
                : e.getValue().m_90863_();

            // Buttons fill rows from left to right: index 5 with 4 columns lands in column 1 of
            // row 1.
            Button b = Button.m_253074_(nom, bouton -> choisir(a))
                .m_252987_(x0 + (i % colonnes) * (LARGEUR + ECART),
                           y0 + (i / colonnes) * (HAUTEUR + ECART), LARGEUR, HAUTEUR)
                .m_257505_(Tooltip.m_257550_(Component.m_237110_(
                    "morefood_core.attitudes.touche", touche)))
                .m_253136_();
            this.m_142416_(b);
            i++;
        }

        // The bottom pair sits 6 below the last grid row, one button on each side of the centre,
        // with a gap of ECART / 2 on each side.
        int y = y0 + lignes * (HAUTEUR + ECART) + 6;
        int milieu = this.f_96543_ / 2;

        this.m_142416_(
            Button.m_253074_(Component.m_237115_("morefood_core.attitudes.arreter"), b -> choisir(Attitude.AUCUNE))
                .m_252987_(milieu - LARGEUR - ECART / 2, y, LARGEUR, HAUTEUR)
                .m_253136_());

        this.m_142416_(
            Button.m_253074_(Component.m_237115_("morefood_core.attitudes.touches"),
                    b -> this.f_96541_.m_91152_(new KeyBindsScreen(this, this.f_96541_.f_91066_)))
                .m_252987_(milieu + ECART / 2, y, LARGEUR, HAUTEUR)
                .m_253136_());

        this.hautDesBoutons = y0;
        this.basDesBoutons = y + HAUTEUR;
    }

    private void choisir(Attitude a)
    {
        Attitudes.demander(a);
        // En choisir une ferme le menu.
        this.m_7379_();
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel)
    {
        super.m_88315_(g, sourisX, sourisY, partiel);
        g.m_280653_(this.f_96547_, this.f_96539_, this.f_96543_ / 2, this.hautDesBoutons - 16, 0xFFFFFF);

        g.m_280653_(this.f_96547_, Component.m_237115_("morefood_core.attitudes.aide"),
                    this.f_96543_ / 2, this.basDesBoutons + 8, GRIS);
    }

    @Override
    public boolean m_7933_(int code, int scancode, int modificateurs)
    {
        // La touche d'ouverture ferme le menu.
        if (TouchesAttitudes.appuyee(TouchesAttitudes.OUVRIR, code, scancode))
        {
            this.m_7379_();
            return true;
        }
        for (Map.Entry<Attitude, KeyMapping> e : TouchesAttitudes.PAR_ATTITUDE.entrySet())
        {
            if (TouchesAttitudes.appuyee(e.getValue(), code, scancode))
            {
                TouchesAttitudes.basculer(e.getKey());
                this.m_7379_();
                return true;
            }
        }
        return super.m_7933_(code, scancode, modificateurs);
    }
}
