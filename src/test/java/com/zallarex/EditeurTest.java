package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.RepasTest.*;
import static org.junit.jupiter.api.Assertions.*;
import static org.lwjgl.glfw.GLFW.*;

import com.zallarex.repas.client.EcranEditeur;
import com.zallarex.repas.client.Lecteur;
import com.zallarex.repas.donnees.Repertoire;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

import org.junit.jupiter.api.Test;

/** L'éditeur de repas : sa commande, son horloge, son écran. */
class EditeurTest extends EssaiDeRepas {

    static final ResourceLocation HORLOGE = new ResourceLocation("essais_repas", "horloge");

    /** Combien de fois ce son des essais a été joué. */
    static long joues(String son) {
        ResourceLocation id = new ResourceLocation("essais_repas", son);
        return client().sounds.played.stream().filter(s -> s.sound().equals(id)).count();
    }

    /** La commande tapée par le joueur, puis un tick. */
    static EcranEditeur ouvrir(String id) {
        client().sendCommand("repas editeur " + id);
        ticks(1);
        return (EcranEditeur) client().f_91080_;
    }

    /** Les textes d'une image de l'écran, la souris en (x, y). */
    static List<String> dessin(EcranEditeur ecran, int x, int y) {
        GuiGraphics g = new GuiGraphics();
        ecran.m_88315_(g, x, y, 0f);
        return g.texts;
    }

    @Test
    void laCommandeOuvreLEditeurAuTickSuivant() {
        jeu();
        CommandSourceStack source = new CommandSourceStack(joueurClient(), m -> {});
        assertTrue(client().clientCommands.suggest("repas editeur essais_repas:hor", source).texts().contains(HORLOGE.toString()));
        client().sendCommand("repas editeur essais_repas:horloge");
        assertNull(client().f_91080_);
        ticks(1);
        EcranEditeur ecran = assertInstanceOf(EcranEditeur.class, client().f_91080_);
        Lecteur lecteur = Lecteur.actif();
        assertTrue(lecteur.editeur);
        assertEquals(HORLOGE, lecteur.id);
        // Un écran ouvert retarde le suivant jusqu'à sa fermeture, qui ferme l'éditeur.
        client().sendCommand("repas editeur morefood_core:gestes/trancher");
        ticks(1);
        assertSame(ecran, client().f_91080_);
        ecran.m_7379_();
        assertNull(Lecteur.actif());
        ticks(1);
        assertEquals(TRANCHER, Lecteur.actif().id);
        client().f_91080_.m_7379_();

        // Un id inconnu, un repas que le client n'a pas su lire : leur message d'échec, rien ne s'ouvre.
        int lus = client().chat.size();
        client().sendCommand("repas editeur essais_repas:absent");
        Map<ResourceLocation, String> sources = new LinkedHashMap<>(Repertoire.SERVEUR.sources());
        sources.put(new ResourceLocation("essais_repas", "illisible"), "{\"duree\": 1, \"objets\": {\"a\": {\"parent\": \"main_droite\"}}}");
        synchroniser(sources);
        try {
            client().sendCommand("repas editeur essais_repas:illisible");
            ticks(1);
        } finally {
            synchroniser(Repertoire.SERVEUR.sources());
        }
        assertEquals(List.of("Unknown meal: essais_repas:absent", "Error: objet a : aucun modele"),
                client().chat.subList(lus, client().chat.size()));
        assertNull(client().f_91080_);
        assertNull(Lecteur.actif());
    }

    @Test
    void lHorlogeDeLEditeur() throws InterruptedException {
        jeu();
        long top = joues("top"), mi = joues("mi");
        EcranEditeur ecran = ouvrir(HORLOGE.toString());
        Lecteur lecteur = Lecteur.actif();
        // En pause à 0 ; le marqueur de l'instant 0 a joué.
        Thread.sleep(50);
        ticks(1);
        assertEquals(0f, lecteur.temps());
        assertEquals(top + 1, joues("top"));
        // Fin et Origine sautent sans rejouer ; les flèches avancent d'un dixième avec Maj (ou d'une image), bornées.
        ecran.m_7933_(GLFW_KEY_END, 0, 0);
        ticks(1);
        assertEquals(0.5f, lecteur.temps());
        ecran.m_7933_(GLFW_KEY_HOME, 0, 0);
        ticks(1);
        for (int i = 0; i < 3; i++) ecran.m_7933_(GLFW_KEY_RIGHT, 0, GLFW_MOD_SHIFT);
        ecran.m_7933_(GLFW_KEY_LEFT, 0, 0);
        assertEquals(0.3f - 1 / 60f, lecteur.temps(), 1e-6);
        ticks(1);
        assertEquals(mi + 1, joues("mi"));
        assertEquals(top + 1, joues("top"));
        for (int i = 0; i < 9; i++) ecran.m_7933_(GLFW_KEY_LEFT, 0, GLFW_MOD_SHIFT);
        assertEquals(0f, lecteur.temps());
        // Les vitesses, bornées : 0,05 au plus lent.
        for (int i = 0; i < 6; i++) ecran.m_7933_(GLFW_KEY_DOWN, 0, 0);
        assertEquals(0.05f, lecteur.vitesse());
        for (int i = 0; i < 6; i++) ecran.m_7933_(GLFW_KEY_UP, 0, 0);
        assertEquals(1f, lecteur.vitesse());

        // Espace : le temps réel avance l'horloge ; au bout, en boucle, elle repart de 0 et rejoue ce marqueur.
        ecran.m_7933_(GLFW_KEY_SPACE, 0, 0);
        ticks(1);
        Thread.sleep(600);
        ticks(1);
        assertEquals(0f, lecteur.temps());
        assertEquals(top + 2, joues("top"));
        // Sans boucle (B), elle s'arrête au bout, en pause ; Espace repart alors de 0.
        ecran.m_7933_(GLFW_KEY_B, 0, 0);
        Thread.sleep(600);
        ticks(1);
        assertEquals(0.5f, lecteur.temps());
        assertTrue(lecteur.enPause());
        ecran.m_7933_(GLFW_KEY_SPACE, 0, 0);
        assertEquals(0f, lecteur.temps());
        assertFalse(lecteur.enPause());
        ecran.m_7933_(GLFW_KEY_SPACE, 0, 0);
        ecran.m_7379_();

        // Le serveur n'arrête jamais l'éditeur : ici sur le repas que le joueur commence, puis interrompt.
        faim(10, 0f);
        tenir(cornets());
        ouvrir(CORNET.toString());
        manger();
        ticks(2);
        joueurClient().m_150109_().f_35977_ = 1;
        ticks(2);
        assertFalse(com.zallarex.repas.api.Gestes.mainsPrises(joueur()));
        assertTrue(Lecteur.actif().editeur);
    }

    @Test
    void lEcranMontreLeRepasEtRepondAuClavierEtALaSouris() {
        jeu();
        EcranEditeur ecran = ouvrir(HORLOGE.toString());
        Lecteur lecteur = Lecteur.actif();
        List<String> textes = dessin(ecran, 0, 0);
        assertEquals(List.of("Meal editor  essais_repas:horloge", "t = 0.000 s / 0.500   image 0   x1   ||   [loop]",
                "> main_droite", "  camera", "  Events",
                "main_droite  {\"t\": 0.000, \"pos\": [1.00, 2.00, 3.00], \"rot\": [0.0, 0.0, 0.0]}",
                "Space pause  Arrows step/speed  Tab track  C copy  B loop"), textes);
        // Au survol d'un marqueur (t = 0,25, au milieu de la frise des événements), son détail.
        textes = dessin(ecran, 254, 198);
        assertEquals("son essais_repas:mi  (t = 0.250)", textes.get(textes.size() - 1));
        // Tab choisit la piste suivante, Maj+Tab revient (en bouclant) ; C copie la pose de la piste choisie.
        ecran.m_7933_(GLFW_KEY_TAB, 0, 0);
        ecran.m_7933_(GLFW_KEY_TAB, 0, GLFW_MOD_SHIFT);
        ecran.m_7933_(GLFW_KEY_TAB, 0, GLFW_MOD_SHIFT);
        ecran.m_7933_(GLFW_KEY_C, 0, 0);
        assertEquals("{\"t\": 0.000, \"rot\": [0.0, 0.0, 0.0], \"fov\": 1.500}", client().f_91068_.clipboard);
        assertTrue(dessin(ecran, 0, 0).contains("Pose of camera copied"));
        ecran.m_7933_(GLFW_KEY_TAB, 0, 0);
        ecran.m_7933_(GLFW_KEY_END, 0, 0);
        ecran.m_7933_(GLFW_KEY_C, 0, 0);
        assertEquals("{\"t\": 0.500, \"pos\": [3.00, 2.00, 1.00], \"rot\": [0.0, 90.0, 0.0], \"echelle\": 2.000}",
                client().f_91068_.clipboard);

        // Un clic sur la frise met en pause et y place la tête ; glisser la suit, jusqu'au relâcher.
        ecran.m_7933_(GLFW_KEY_SPACE, 0, 0);
        assertTrue(ecran.m_6375_(254, 200, 0));
        assertTrue(lecteur.enPause());
        assertEquals(164f / 327 * 0.5f, lecteur.temps(), 1e-6);
        assertTrue(ecran.m_7979_(417, 200, 0, 0, 0));
        assertEquals(0.5f, lecteur.temps());
        ecran.m_6348_(417, 200, 0);
        ecran.m_7979_(90, 200, 0, 0, 0);
        assertEquals(0.5f, lecteur.temps());
        assertFalse(ecran.m_6375_(254, 20, 0));

        // Une relecture des repas est signalée ; l'erreur de chargement d'un repas s'affiche.
        synchroniser(Repertoire.SERVEUR.sources());
        assertTrue(dessin(ecran, 0, 0).stream().anyMatch(t -> t.matches("Reloaded at \\d\\d:\\d\\d:\\d\\d")));
        ecran.m_7379_();
        assertNull(Lecteur.actif());
        ecran = ouvrir("essais_repas:objet_inconnu");
        assertTrue(dessin(ecran, 0, 0).contains("Error: objet inconnu : minecraft:inexistant"));
    }
}
