/*
 * Loads a mod's book pages from a JSON resource on the classpath, then shows them two at a time on
 * a paper-coloured panel. The page list is read once when the book opens, and only the spread
 * index `affichee` changes afterwards. `montrer` keeps that index in range, and both the arrow
 * keys and the spread count from `doubles` go through it.
 */
package com.zallarex.livre;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import org.lwjgl.glfw.GLFW;

/**
 * Le livre d'un mod, ouvert à l'écran : ses pages, deux par double page, viennent de
 * {@code assets/<mod>/livre.json} ({@code {"pages": [["ligne", ...], ...]}}).
 */
public class LivreEcran extends Screen {

    private static final int LARGEUR_PAGE = 140;
    private static final int INTERLIGNE = 10;
    private static final int ENCRE = 0x3F2A14;
    private static final int PAPIER = 0xFFF3E7C9;

    /**
     * One inner list of text lines per page; spread `affichee` shows pages `2*affichee` and
     * `2*affichee+1`.
     */
    private final List<List<String>> pages;
    private int affichee;

    private LivreEcran(String mod, List<List<String>> pages) {
        super(Component.m_237115_("item." + mod + ".livre"));
        this.pages = pages;
    }

    /** Ouvre le livre du mod {@code mod}, à sa première double page. */
    public static void ouvrir(String mod) {
        Minecraft.m_91087_().m_91152_(new LivreEcran(mod, lire(mod)));
    }

    private static List<List<String>> lire(String mod) {
        String chemin = "assets/" + mod + "/livre.json";
        List<List<String>> pages = new ArrayList<>();
        try (InputStream entree = LivreEcran.class.getClassLoader().getResourceAsStream(chemin)) {
            // `getResourceAsStream` returns null for a missing resource rather than throwing, so
            // an absent book is reported here; the try-with-resources block still closes the
            // stream otherwise.
            if (entree == null) throw new IllegalStateException("livre absent : " + chemin);
            for (JsonElement page : JsonParser.parseReader(new InputStreamReader(entree, StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("pages")) {
                List<String> lignes = new ArrayList<>();
                page.getAsJsonArray().forEach(ligne -> lignes.add(ligne.getAsString()));
                pages.add(lignes);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return pages;
    }

    /** Le nombre de doubles pages. */
    public int doubles() {
        // Rounds up, so an odd page count still gets a spread for its last page: 5 pages give
        // (5+1)/2 = 3 spreads.
        return (pages.size() + 1) / 2;
    }

    /** Montre la double page {@code n}, comptée de 0. */
    public void montrer(int n) {
        // Clamps to the valid spreads: with 3 spreads, n=7 gives 2 and n=-1 gives 0. With no pages
        // `doubles()` is 0, so min yields -1 and max brings it back to 0.
        affichee = Math.max(0, Math.min(n, doubles() - 1));
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        // The left page ends 4 px left of centre; the right page starts `LARGEUR_PAGE + 8` further
        // on, 4 px right of centre.
        int gauche = f_96543_ / 2 - LARGEUR_PAGE - 4;
        int haut = 24;
        g.m_280509_(gauche - 6, haut - 6, f_96543_ / 2 + LARGEUR_PAGE + 10, f_96544_ - 18, PAPIER);
        for (int cote = 0; cote < 2; cote++) {
            int numero = affichee * 2 + cote;
            // Stops when the last spread of an odd book has no right page.
            if (numero >= pages.size()) break;
            int x = gauche + cote * (LARGEUR_PAGE + 8);
            int y = haut;
            for (String ligne : pages.get(numero)) {
                g.m_280056_(f_96547_, ligne, x, y, ENCRE, false);
                y += INTERLIGNE;
            }
        }
        super.m_88315_(g, sourisX, sourisY, partiel);
    }

    @Override
    public boolean m_7933_(int code, int scancode, int modificateurs) {
        // Les flèches tournent les pages.
        if (code == GLFW.GLFW_KEY_RIGHT || code == GLFW.GLFW_KEY_LEFT) {
            // Either direction goes through `montrer`, so pressing left on the first spread or
            // right on the last leaves the spread where it is.
            montrer(affichee + (code == GLFW.GLFW_KEY_RIGHT ? 1 : -1));
            return true;
        }
        return super.m_7933_(code, scancode, modificateurs);
    }
}
