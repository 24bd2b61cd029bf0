package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.*;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.client.MoulinScreen;
import com.zallarex.cuisine.moulin.MoulinMenu;


import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.*;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.*;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.Test;

/** L'écran du moulin électrique : ce qu'il montre du menu, image après image. */
class EcranMoulinTest extends EssaiDeCuisine {

    /** Une image de l'écran, la souris en (x, y) : les rectangles remplis et les textes. */
    static GuiGraphics image(MoulinScreen ecran, int x, int y) {
        GuiGraphics g = new GuiGraphics();
        ecran.m_88315_(g, x, y, 0f);
        return g;
    }

    static boolean rempli(GuiGraphics g, int x1, int y1, int x2, int y2) {
        return g.fills.stream().anyMatch(f -> f[0] == x1 && f[1] == y1 && f[2] == x2 && f[3] == y2);
    }

    @Test
    void lEcranMontreLesCasesDuMoulinSonAvancementEtSonCourant() {
        BlockPos pos = installer(Cuisine.MOULIN.get());
        approcher(pos);
        clic(pos, Direction.NORTH);
        MoulinScreen ecran = assertInstanceOf(MoulinScreen.class, client().f_91080_);
        MoulinMenu menu = ecran.m_6262_();
        int l = ecran.getGuiLeft(), h = ecran.getGuiTop();
        // À l'arrêt : le panneau et sa bande, un cadre par case (3 du moulin, 36 du joueur) et les trois pistes
        // de la flèche ; ni jauge sans courant, ni avancement sans mouture.
        GuiGraphics g = image(ecran, 0, 0);
        assertEquals(2 + 3 + 36 + 3, g.fills.size());
        assertTrue(rempli(g, l, h, l + 176, h + 166));
        for (int i = 0; i < menu.machineSlots(); i++) {
            Slot c = menu.m_38853_(i);
            assertTrue(rempli(g, l + c.f_40220_ - 1, h + c.f_40221_ - 1, l + c.f_40220_ + 17, h + c.f_40221_ + 17));
        }
        assertTrue(rempli(g, l + 7, h + 141, l + 25, h + 159));
        assertTrue(g.texts.contains("Electric Mill"));
        // Du sucre et du courant : la jauge monte du bas (52 px pour 8000 FE), la flèche remplit son tronc
        // (20 px) puis ses deux branches ensemble, sur 32 px en tout pour un tour.
        Caps.get(serveur(), Capabilities.ItemHandler.BLOCK, pos, Direction.UP).insertItem(0, new ItemStack(Items.SUGAR, 2), false);
        alimenter(pos, 800, 60);
        g = image(ecran, 0, 0);
        // 7984 FE donnent 51 px ; 60 ticks sur 80 donnent 24 px : le tronc plein et 4 px à chaque branche.
        assertEquals(7984, menu.courant());
        assertEquals(60, menu.avancement());
        assertTrue(rempli(g, l + 156, h + 72 - 51, l + 164, h + 72));
        assertTrue(rempli(g, l + 68, h + 40, l + 88, h + 48));
        assertTrue(rempli(g, l + 88, h + 28, l + 92, h + 34));
        assertTrue(rempli(g, l + 88, h + 56, l + 92, h + 62));
        assertEquals(2 + 3 + 36 + 3 + 2 + 3, g.fills.size());
        // La souris sur la sortie : le nom de ce qui y est moulu.
        alimenter(pos, 800, 30);
        Slot sortie = menu.m_38853_(1);
        assertTrue(image(ecran, l + sortie.f_40220_ + 4, h + sortie.f_40221_ + 4).texts.contains("Icing Sugar"));
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 1, 0);
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 0, 0);
        ticks(2);
        assertNull(client().f_91080_);
    }
}
