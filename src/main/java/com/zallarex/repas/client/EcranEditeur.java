/*
 * Draws a live editor overlay for the meal held by a Lecteur, and turns keys and mouse drags into
 * calls on that same Lecteur. Each frame, the render method reads the meal and the current time.
 * It sizes a bottom band from the number of tracks and maps times to pixels through versX. The
 * mouse handlers invert that mapping in deplacer. The selected track index is shared by rendering,
 * Tab cycling and copying. A version counter from Repertoire.CLIENT is watched so the time of the
 * last reload can be shown.
 */
package com.zallarex.repas.client;

import com.zallarex.repas.donnees.Piste;
import com.zallarex.repas.donnees.Repas;
import com.zallarex.repas.donnees.Repertoire;

import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

/**
 * L'éditeur de repas : un écran qui ne met pas le jeu en pause et montre,
 * en bas, les pistes du repas lu avec leurs clés, puis ses événements.
 * Espace met en pause, B bascule la boucle, gauche et droite avancent
 * image par image (d'un dixième de seconde avec Maj), haut et bas changent
 * la vitesse, Origine et Fin vont au début et à la fin, Tab change de
 * piste, C copie la pose du temps courant dans le presse-papiers, et un
 * clic sur la frise déplace la tête de lecture.
 */
public final class EcranEditeur extends Screen {
    /**
     * GAUCHE is where every timeline starts, with track names drawn to its left. IMAGE is one
     * frame at 60 per second, used both for single-frame steps and for the frame number in the
     * header.
     */
    private static final int GAUCHE = 90;
    private static final int MARGE = 10;
    private static final int LIGNE = 9;
    private static final float IMAGE = 1f / 60;
    private static final int FOND = 0xB0101014;
    private static final int TEXTE = 0xFFE8E8E8;
    private static final int DISCRET = 0xFF9A9AA6;
    private static final int TETE = 0xFFFFD04A;
    private static final int ERREUR = 0xFFFF6B6B;
    /**
     * Track colours are picked by index modulo six, so a seventh track reuses the first colour.
     */
    private static final int[] COULEURS = {0xFF6FB7FF, 0xFFFF9B6F,
            0xFF8BE38B, 0xFFE58BE3, 0xFFE3D88B, 0xFF8BE3DA};

    private final Lecteur lecteur;
    /**
     * piste indexes into the list returned by pistes(), so it is only meaningful while the map's
     * key order stays the same between calls.
     */
    private int piste;
    private boolean glisse;
    /**
     * Starting at -1 means the first version read is only recorded, not reported as a reload.
     */
    private int versionVue = -1;
    /**
     * Stays empty until a version change is seen after the first one, then holds the wall-clock
     * time of that change as HH:mm:ss.
     */
    private String relu = "";
    private String message = "";

    public EcranEditeur(Lecteur lecteur) {
        super(Component.m_237115_("morefood_core.editeur.titre"));
        this.lecteur = lecteur;
    }

    @Override
    public boolean m_7043_() {
        return false;
    }

    @Override
    public void m_280273_(GuiGraphics graphiques) {
        // Pas d'assombrissement : le monde reste visible derrière l'écran.
    }

    @Override
    public void m_7379_() {
        Lecteur.fermerEditeur();
        super.m_7379_();
    }

    private List<String> pistes() {
        // A fresh list is built on each call, so render, key and mouse code each see the current
        // tracks.
        return new ArrayList<>(lecteur.repas().pistes.keySet());
    }

    @Override
    public void m_88315_(GuiGraphics g, int sourisX, int sourisY, float partiel) {
        super.m_88315_(g, sourisX, sourisY, partiel);
        Repas repas = lecteur.repas();
        List<String> noms = pistes();
        // Clamps the selection after tracks disappear: with 3 tracks and piste 5 it becomes 2;
        // with no tracks, max(0, -1) gives 0.
        piste = Math.min(piste, Math.max(0, noms.size() - 1));

        int version = Repertoire.CLIENT.version();
        if (version != versionVue) {
            if (versionVue >= 0) {
                relu = LocalTime.now().format(
                        DateTimeFormatter.ofPattern("HH:mm:ss"));
            }
            versionVue = version;
        }

        // Une zone basse, translucide : le monde autour du joueur reste vu.
        int hautBandeau = f_96544_ - (noms.size() + 1) * LIGNE - 38;
        g.m_280509_(0, hautBandeau, f_96543_, f_96544_, FOND);
        g.m_280509_(0, 0, f_96543_, 34, FOND);

        // En-tête : identité, temps, vitesse, état et relecture.
        float t = lecteur.temps();
        g.m_280056_(f_96547_, Component.m_237115_(
                "morefood_core.editeur.titre").getString() + "  " + repas.id,
                MARGE, 5, TEXTE, false);
        // The frame number is t divided by IMAGE, rounded; for example, t = 0.5 gives image 30.
        String etat = String.format(Locale.ROOT,
                "t = %.3f s / %.3f   image %d   x%s%s%s", t, repas.duree,
                Math.round(t / IMAGE), vitesse(),
                lecteur.enPause() ? "   ||" : "   >",
                lecteur.enBoucle() ? "   " + Component.m_237115_(
                        "morefood_core.editeur.boucle").getString() : "");
        g.m_280056_(f_96547_, etat, MARGE, 16, TETE, false);
        // An error recorded for this meal id takes the third header line in place of the reload
        // time.
        String erreur = Repertoire.CLIENT.erreurs().get(repas.id);
        if (erreur != null) {
            g.m_280056_(f_96547_, Component.m_237110_(
                    "morefood_core.editeur.erreur", erreur).getString(),
                    MARGE, 25, ERREUR, false);
        } else if (!relu.isEmpty()) {
            g.m_280056_(f_96547_, Component.m_237110_(
                    "morefood_core.editeur.relu", relu).getString(),
                    MARGE, 25, DISCRET, false);
        }
        if (!message.isEmpty()) {
            g.m_280056_(f_96547_, message, f_96543_ - MARGE - f_96547_.m_92895_(message),
                    16, DISCRET, false);
        }

        // Les pistes : le nom, un repère à chaque clé.
        int x0 = GAUCHE;
        int x1 = f_96543_ - MARGE;
        int y = hautBandeau + 4;
        for (int i = 0; i < noms.size(); i++) {
            String nom = noms.get(i);
            int couleur = COULEURS[i % COULEURS.length];
            boolean choisie = i == piste;
            g.m_280056_(f_96547_, (choisie ? "> " : "  ") + nom, 4, y,
                    choisie ? TEXTE : DISCRET, false);
            g.m_280509_(x0, y + 4, x1, y + 5, 0x40FFFFFF);
            Piste p = repas.pistes.get(nom);
            // Each key gets a 4-pixel-wide marker centred on its time.
            for (int k = 0; k < p.nombreDeCles(); k++) {
                int x = versX(p.tempsDeCle(k), repas.duree, x0, x1);
                g.m_280509_(x - 2, y + 2, x + 2, y + 7, couleur);
            }
            y += LIGNE;
        }
        // Les événements : pastilles blanches, info au survol.
        g.m_280056_(f_96547_, "  " + Component.m_237115_(
                "morefood_core.editeur.evenements").getString(), 4, y,
                DISCRET, false);
        g.m_280509_(x0, y + 4, x1, y + 5, 0x40FFFFFF);
        // Keeps the text of the last event whose marker lies within 2 pixels of the mouse in this
        // row. The tooltip is drawn at the very end so it sits above everything else.
        String survol = null;
        for (Repas.Evenement e : repas.evenements) {
            int x = versX(e.t(), repas.duree, x0, x1);
            g.m_280509_(x - 1, y + 1, x + 1, y + 8, 0xFFFFFFFF);
            if (Math.abs(sourisX - x) <= 2 && sourisY >= y
                    && sourisY <= y + LIGNE) {
                survol = e.type() + (e.objetVise() != null
                        ? " " + e.objetVise() : "")
                        + (e.donnees().has("etat") ? " > "
                        + e.texte("etat") : "")
                        + (e.donnees().has("son") ? " " + e.texte("son") : "")
                        + String.format(Locale.ROOT, "  (t = %.3f)", e.t());
            }
        }
        y += LIGNE;

        // La règle : une graduation chaque demi-seconde, plus haute à
        // chaque seconde, puis la tête de lecture.
        int regle = y + 3;
        g.m_280509_(x0, regle, x1, regle + 6, 0x60FFFFFF);
        // The 0.001 slack lets the last tick land on duree despite float accumulation. For duree
        // 2.0, ticks fall at 0, 0.5, 1.0, 1.5 and 2.0, and the whole seconds get the 6-pixel
        // height.
        for (float s = 0; s <= repas.duree + 0.001f; s += 0.5f) {
            int x = versX(s, repas.duree, x0, x1);
            g.m_280509_(x, regle, x + 1, regle + (Math.abs(s - Math.round(s))
                    < 0.001f ? 6 : 3), 0xFF000000);
        }
        int tete = versX(t, repas.duree, x0, x1);
        // The playhead runs from the top of the band down to the bottom of the ruler.
        g.m_280509_(tete, hautBandeau + 2, tete + 1, regle + 6, TETE);

        // La pose du temps courant, lisible d'un coup d'œil.
        if (!noms.isEmpty()) {
            g.m_280056_(f_96547_, noms.get(piste) + "  "
                    + poseTexte(noms.get(piste), t), MARGE,
                    f_96544_ - 12, TEXTE, false);
        }
        String aide = Component.m_237115_(
                "morefood_core.editeur.aide").getString();
        g.m_280056_(f_96547_, aide, f_96543_ - MARGE - f_96547_.m_92895_(aide),
                f_96544_ - 12, DISCRET, false);

        if (survol != null) {
            g.m_280557_(f_96547_, Component.m_237113_(survol), sourisX, sourisY);
        }
    }

    private String vitesse() {
        float v = lecteur.vitesse();
        // Whole speeds print without decimals, so 2.0 shows as 2 and 0.25 shows as 0.25.
        return v == (int) v ? Integer.toString((int) v)
                : String.format(Locale.ROOT, "%.2f", v);
    }

    private static int versX(float t, float duree, int x0, int x1) {
        // Linear map from time to pixel, for example duree 4, x0 90, x1 310, t 1 gives 90 +
        // round(220 * 0.25) = 145. A zero or negative duration puts every mark at x0, and times
        // past duree are not clamped.
        return x0 + Math.round((x1 - x0)
                * (duree <= 0 ? 0 : t / duree));
    }

    private String poseTexte(String nom, float t) {
        // Evaluates the track at t into a new Pose and writes a one-line JSON-style object. The
        // track named camera gets fov but no pos. Other tracks get echelle only when it differs
        // from 1, and visible is written only when false.
        Piste p = lecteur.repas().pistes.get(nom);
        Piste.Pose pose = p.evaluer(t, new Piste.Pose());
        StringBuilder s = new StringBuilder(String.format(Locale.ROOT,
                "{\"t\": %.3f", t));
        if (!nom.equals("camera")) {
            s.append(String.format(Locale.ROOT,
                    ", \"pos\": [%.2f, %.2f, %.2f]", pose.x(), pose.y(),
                    pose.z()));
        }
        s.append(String.format(Locale.ROOT, ", \"rot\": [%.1f, %.1f, %.1f]",
                pose.rx(), pose.ry(), pose.rz()));
        if (nom.equals("camera")) {
            s.append(String.format(Locale.ROOT, ", \"fov\": %.3f",
                    pose.fov()));
        } else if (pose.echelle() != 1) {
            s.append(String.format(Locale.ROOT, ", \"echelle\": %.3f",
                    pose.echelle()));
        }
        if (!pose.visible()) {
            s.append(", \"visible\": false");
        }
        return s.append("}").toString();
    }

    @Override
    public boolean m_7933_(int touche, int code, int modificateurs) {
        // With Shift, the arrows step by 0.1 second instead of one frame, and Tab moves backwards.
        boolean maj = (modificateurs & GLFW.GLFW_MOD_SHIFT) != 0;
        switch (touche) {
            case GLFW.GLFW_KEY_SPACE -> lecteur.basculerPause();
            case GLFW.GLFW_KEY_RIGHT -> lecteur.pas(maj ? 0.1f : IMAGE);
            case GLFW.GLFW_KEY_LEFT -> lecteur.pas(maj ? -0.1f : -IMAGE);
            case GLFW.GLFW_KEY_DOWN -> lecteur.changerVitesse(-1);
            case GLFW.GLFW_KEY_UP -> lecteur.changerVitesse(1);
            case GLFW.GLFW_KEY_HOME -> lecteur.allerA(0);
            case GLFW.GLFW_KEY_END -> lecteur.allerA(lecteur.repas().duree);
            case GLFW.GLFW_KEY_B -> lecteur.basculerBoucle();
            // Adding the size before the modulo keeps a backward step non-negative: with 3 tracks,
            // (0 - 1 + 3) % 3 = 2. Math.max(1, ...) avoids a division by zero when there are no
            // tracks.
            case GLFW.GLFW_KEY_TAB -> piste = (piste + (maj ? -1 : 1)
                    + pistes().size()) % Math.max(1, pistes().size());
            case GLFW.GLFW_KEY_C -> copier();
            default -> {
                // Unhandled keys fall through to the superclass, while every handled key reports
                // the event as consumed.
                return super.m_7933_(touche, code, modificateurs);
            }
        }
        return true;
    }

    private void copier() {
        List<String> noms = pistes();
        // Without tracks there is no pose to copy, and the message is left unchanged.
        if (noms.isEmpty()) {
            return;
        }
        String texte = poseTexte(noms.get(piste), lecteur.temps());
        f_96541_.f_91068_.m_90911_(texte);
        // The confirmation stays in the header until another copy replaces it.
        message = Component.m_237110_("morefood_core.editeur.copie",
                noms.get(piste)).getString();
    }

    @Override
    public boolean m_6375_(double x, double y, int bouton) {
        int x0 = GAUCHE;
        // Only the left button counts. The zone runs from 4 pixels left of the timelines, and from
        // the top of the band down to 14 pixels above the bottom, which leaves out the pose and
        // help line. A press there starts a drag and seeks at once.
        if (bouton == 0 && x >= x0 - 4
                && y >= f_96544_ - (pistes().size() + 1) * LIGNE - 38
                && y < f_96544_ - 14) {
            glisse = true;
            deplacer(x);
            return true;
        }
        return super.m_6375_(x, y, bouton);
    }

    @Override
    public boolean m_7979_(double x, double y, int bouton,
                           double dx, double dy) {
        // Once a drag has started, it keeps seeking even if the pointer leaves the press zone.
        if (glisse) {
            deplacer(x);
            return true;
        }
        return super.m_7979_(x, y, bouton, dx, dy);
    }

    @Override
    public boolean m_6348_(double x, double y, int bouton) {
        // Any button release ends the drag.
        glisse = false;
        return super.m_6348_(x, y, bouton);
    }

    private void deplacer(double x) {
        int x0 = GAUCHE;
        int x1 = f_96543_ - MARGE;
        // Pausing first keeps playback from moving the head away from the dragged position.
        if (!lecteur.enPause()) {
            lecteur.basculerPause();
        }
        // Inverse of versX: with x0 90, x1 310 and duree 4, x = 145 gives (55 / 220) * 4 = 1.0
        // second.
        lecteur.allerA((float) ((x - x0) / (x1 - x0))
                * lecteur.repas().duree);
    }
}
