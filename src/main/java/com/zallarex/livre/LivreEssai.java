package com.zallarex.livre;

import com.morecubic.port1201.ClientTickEvent;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Essai automatique, actif seulement si livre_essai.txt existe : depuis
 * l’écran titre, charge le monde nommé dans le fichier et valide les écrans
 * de chargement ; au tick 60, ouvre le livre de morefood_core puis capture
 * chaque double page. Le jeu se ferme à la fin, en cas d’échec de
 * chargement ou après 6000 ticks.
 */
public final class LivreEssai {
    private static final Path FICHIER = Path.of("livre_essai.txt");
    private static Boolean actif;
    private static boolean ouvert;
    private static int tick;
    private static int attente;
    private static int horsDuMonde;
    private static int numero;

    private LivreEssai() {
    }

    @SubscribeEvent
    static void aChaqueTick(ClientTickEvent.Post evenement) {
        // The file is checked only once; creating it later has no effect until the game restarts.
        if (actif == null) {
            actif = Files.exists(FICHIER);
        }
        if (!actif) {
            return;
        }
        Minecraft jeu = Minecraft.m_91087_();
        jeu.f_91066_.f_92126_ = false;
        if (jeu.f_91074_ == null) {
            // Le plafond compte aussi hors monde : un chargement qui reste en plan finit l’essai.
            if (++horsDuMonde + tick > 6000) {
                jeu.m_91395_();
                return;
            }
            // Hors monde : ouvrir la sauvegarde, puis valider ses écrans.
            if (jeu.f_91080_ instanceof TitleScreen && !ouvert) {
                // Set before the attempt so the world is loaded only once, even if loading fails.
                ouvert = true;
                try {
                    jeu.m_231466_().m_233133_(jeu.f_91080_,
                            Files.readString(FICHIER).trim());
                } catch (Exception echec) {
                    jeu.m_91395_();
                }
            } else if (jeu.f_91080_ != null && ++attente % 40 == 0) {
                // Clique le premier bouton d’accord, jamais une sauvegarde ni une annulation.
                for (GuiEventListener o : jeu.f_91080_.m_6702_()) {
                    if (o instanceof Button b) {
                        String t = b.m_6035_().getString().toLowerCase(Locale.ROOT);
                        if ((t.contains("proceed") || t.contains("continue") || t.contains("yes")
                                || t.equals("load")) && !t.contains("backup") && !t.contains("cancel")) {
                            b.m_5691_();
                            break;
                        }
                    }
                }
            }
            return;
        }
        tick++;
        if (tick == 60) {
            LivreEcran.ouvrir("morefood_core");
        }
        // Une double page toutes les 10 ticks.
        if (tick > 60 && (tick - 60) % 10 == 0 && jeu.f_91080_ instanceof LivreEcran livre) {
            // Pages show at ticks 70, 80 and so on. numero has already moved on, so livre_01.png
            // holds page 0, shown 10 ticks earlier.
            if (numero > 0) {
                // Capture la double page montrée au tour précédent.
                Screenshot.m_92295_(jeu.f_91069_,
                        String.format("livre_%02d.png", numero), jeu.m_91385_(), m -> {
                        });
            }
            // The game closes after capturing the last double page. If the book is closed early,
            // only the 6000-tick limit ends the test.
            if (numero >= livre.doubles()) {
                jeu.m_91395_();
                return;
            }
            livre.montrer(numero++);
        }
        // Plafond passé : l’essai sort quoi qu’il arrive.
        if (tick + horsDuMonde > 6000) {
            jeu.m_91395_();
        }
    }
}
