package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.livre.LivreEcran;
import com.zallarex.sauce.Sauces;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Le livre : ouvert par son objet, ses pages deux à deux ; et l'essai qui le photographie depuis l'écran titre. */
class LivreTest {

    /** Les lignes que l'écran écrit pour une image. */
    private static List<String> lignes(LivreEcran livre) {
        List<String> ecrites = new ArrayList<>();
        livre.m_88315_(new GuiGraphics() {
            @Override
            public int m_280056_(Font police, String texte, int x, int y, int couleur, boolean ombre) {
                ecrites.add(texte);
                return super.m_280056_(police, texte, x, y, couleur, ombre);
            }
        }, 0, 0, 0);
        return ecrites;
    }

    @Test
    void leLivreUtiliseOuvreSesPagesDeuxParDeux() {
        jeu();
        tenir(new ItemStack(Sauces.LIVRE.get()));
        assertEquals(InteractionResult.SUCCESS, jeu().rightClick(null));
        ticks(1);
        LivreEcran livre = assertInstanceOf(LivreEcran.class, client().f_91080_);
        assertTrue(joueur().m_21205_().m_150930_(Sauces.LIVRE.get()));
        // Huit pages (assets/morefood_core/livre.json), quatre doubles pages, la première ouverte.
        assertEquals(4, livre.doubles());
        assertEquals("MoreFood Manual", lignes(livre).get(0));
        assertTrue(lignes(livre).contains("Prep Table"));
        livre.montrer(1);
        List<String> double1 = lignes(livre);
        assertEquals("Deep Fryer", double1.get(0));
        assertTrue(double1.contains("Mills") && !double1.contains("Prep Table"));
        // Au-delà de la dernière, la dernière reste.
        livre.montrer(9);
        assertTrue(lignes(livre).contains("Serving Tray"));
        client().m_91152_(null);
        tenir(ItemStack.f_41583_);
    }

    @Test
    void lEssaiDuLivreChargeLeMondeNommeEtPhotographieChaqueDoublePage(@TempDir Path dossier) throws Exception {
        // Sans le fichier, l'essai dort : le jeu reste à l'écran titre jusqu'à sa limite.
        String sortie = DevTest.lancer(dossier, null, Main.class.getName(), "--fast", "--ticks", "40");
        assertFalse(sortie.contains("Joined the single-player world"), sortie);
        assertTrue(sortie.contains("Stopped after 40 ticks"), sortie);
        assertFalse(Files.exists(dossier.resolve("run/screenshots")));

        Files.writeString(dossier.resolve("livre_essai.txt"), "  monde_du_livre\n");
        sortie = DevTest.lancer(dossier, null, Main.class.getName(), "--fast", "--ticks", "1000");
        assertTrue(sortie.contains("Joined the single-player world monde_du_livre"), sortie);
        // Un tick à l'écran titre, le livre au 60e tick dans le monde, une double page toutes les 10 :
        // la dernière photographiée, le jeu s'arrête de lui-même au 111e tick.
        assertTrue(sortie.contains("Stopped after 111 ticks"), sortie);
        Path images = dossier.resolve("run/screenshots");
        try (Stream<Path> fichiers = Files.list(images)) {
            assertEquals(List.of("livre_01.png", "livre_02.png", "livre_03.png", "livre_04.png"),
                    fichiers.map(f -> f.getFileName().toString()).sorted().toList());
        }
        BufferedImage image = ImageIO.read(images.resolve("livre_04.png").toFile());
        assertEquals(854, image.getWidth());
        assertEquals(480, image.getHeight());
    }
}
