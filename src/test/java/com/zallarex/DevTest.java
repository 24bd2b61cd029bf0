/*
 * Checks development settings that act only at startup by running each one in its own JVM. chemin
 * rebuilds this process's class path. lancer starts java in a temporary working directory with an
 * optional system property, merges the child's output streams, requires exit code 0 and returns
 * the text, which each test then searches along with the files the child wrote. Vitrine and
 * Sources are mains run only in the child: they drive the game with tick(), print lines for the
 * parent to match and end with System.exit(0), so lancer sees a clean exit.
 */
package com.zallarex;

import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.repas.donnees.Repertoire;

import java.io.File;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Les réglages de développement, lus au démarrage : chacun dans son propre jeu, lancé à part (son propre processus),
 * dont on lit la sortie et les fichiers.
 */
class DevTest {

    /** Le chemin des classes de ce processus, pour le jeu lancé à part. */
    static String chemin() throws Exception {
        // Insertion order keeps the loaders' entries ahead of java.class.path, and the set drops
        // entries that both sources list.
        Set<String> parties = new LinkedHashSet<>();
        // Walks up the loader chain until the null parent; only URLClassLoader instances expose
        // their URLs.
        for (ClassLoader l = DevTest.class.getClassLoader(); l != null; l = l.getParent()) {
            if (l instanceof URLClassLoader u) for (var url : u.getURLs()) parties.add(Path.of(url.toURI()).toString());
        }
        parties.addAll(List.of(System.getProperty("java.class.path").split(File.pathSeparator)));
        return String.join(File.pathSeparator, parties);
    }

    /** Lance {@code classe} dans un autre processus, dans {@code dossier}, avec ce réglage s'il y en a un ; rend sa sortie. */
    static String lancer(Path dossier, String reglage, String classe, String... arguments) throws Exception {
        List<String> commande = new ArrayList<>(List.of(Path.of(System.getProperty("java.home"), "bin", "java").toString()));
        // The setting goes before -cp, so the JVM reads it as its own option and not as a program
        // argument.
        if (reglage != null) commande.add(reglage);
        commande.addAll(List.of("-cp", chemin(), classe));
        commande.addAll(List.of(arguments));
        // Stderr is merged into stdout, so the returned text and the failure messages include the
        // child's logs.
        Process jeu = new ProcessBuilder(commande).directory(dossier.toFile()).redirectErrorStream(true).start();
        // Reading to the end of the stream before waiting keeps the child from blocking on a full
        // pipe; the read returns once the child closes its output.
        byte[] sortie = jeu.getInputStream().readAllBytes();
        // The 120-second bound turns a hung child into a failure instead of a stuck test.
        assertTrue(jeu.waitFor(120, TimeUnit.SECONDS));
        String texte = new String(sortie, StandardCharsets.UTF_8);
        assertEquals(0, jeu.exitValue(), texte);
        return texte;
    }

    @Test
    void laCaptureJoueLeRepasLePhotographieEtQuitte(@TempDir Path dossier) throws Exception {
        // With --gameDir "." the world and screenshots land in the temporary directory, and 5000
        // ticks is only an upper bound the capture should not reach.
        String sortie = lancer(dossier, "-Dmorefood.capture=morefood_core:cornet_de_frites", Main.class.getName(),
                "--gameDir", ".", "--quickPlaySingleplayer", "capture", "--fast", "--ticks", "5000");
        assertTrue(sortie.contains("Essai de jeu, repas complet : faim 16, saturation 7.2000003, objets 2"), sortie);
        // Un cinquième du pas (0,2 bloc par tick) pendant les 38 ticks jusqu'à la bouchée, sans courir.
        assertTrue(sortie.contains("Essai de jeu, en marchant : 1.52 blocs en 38 ticks jusqu'a la bouchee, sprint false"), sortie);
        assertTrue(sortie.contains("Essai de jeu, repas en marchant : faim 20, objets 1"), sortie);
        assertTrue(sortie.contains("Essai de jeu, repas interrompu par un coup : objets 1, lecture cliente arretee"), sortie);
        assertTrue(sortie.contains("Capture terminee"), sortie);
        // Arrêté par la capture, bien avant la limite de ticks.
        assertFalse(sortie.contains("Stopped after 5000 ticks"), sortie);
        Path photos = dossier.resolve("screenshots");
        // Screenshots named after the capture's moments must exist, and the two names checked
        // after the loop must not.
        for (String nom : List.of("repas_00.00", "repas_02.25", "repas_jonction_0_avant", "repas_jonction_1_apres",
                "repas_jonction_2_fin_-03", "repas_jonction_2_fin_+06")) {
            assertTrue(Files.exists(photos.resolve(nom + ".png")), nom);
        }
        assertFalse(Files.exists(photos.resolve("repas_02.50.png")));
        assertFalse(Files.exists(photos.resolve("repas_chute_00.png")));

        // Un repas inconnu : l'erreur est notée, et le jeu quitte.
        sortie = lancer(dossier, "-Dmorefood.capture=essais_repas:absent", Main.class.getName(),
                "--gameDir", ".", "--quickPlaySingleplayer", "capture", "--fast", "--ticks", "5000");
        // An unknown meal id is logged and the game stops after 10 ticks.
        assertTrue(sortie.contains("Capture : repas inconnu essais_repas:absent (null)"), sortie);
        assertTrue(sortie.contains("Stopped after 10"), sortie);
    }

    /** Un jeu où le joueur a reçu une notification et regarde le sol : ce que la dernière image a montré. */
    public static final class Vitrine {
        public static void main(String[] args) {
            Main jeu = Main.boot(args);
            // A toast is queued first, so the setting has a notification to hide.
            jeu.minecraft.m_91300_().toasts.add(Component.m_237113_("Nouvelle recette"));
            jeu.serverPlayer.f_8906_.m_9774_(0.5, 64, 0.5, 0, 90);
            // Three ticks let the game apply the setting before the flags and the toast count are
            // printed.
            for (int i = 0; i < 3; i++) jeu.tick();
            System.out.println("interface " + jeu.minecraft.hudShown + ", contour " + jeu.minecraft.outlineShown
                    + ", notifications " + jeu.minecraft.m_91300_().toasts.size());
            System.exit(0);
        }
    }

    @Test
    void laVitrineCacheLInterfaceLesNotificationsEtLeContour(@TempDir Path dossier) throws Exception {
        String sortie = lancer(dossier, "-Dmorefood.vitrine=true", Vitrine.class.getName(),
                "--gameDir", ".", "--quickPlaySingleplayer", "vitrine");
        assertTrue(sortie.contains("interface false, contour false, notifications 0"), sortie);
    }

    /** Un jeu dont on modifie les sources de repas pendant qu'il tourne : ce que chaque côté relit. */
    public static final class Sources {
        static final ResourceLocation HORLOGE = new ResourceLocation("essais_repas", "horloge");

        /**
         * Polls at most 100 times, with a 50 ms sleep and one tick each, about 5 seconds. It never
         * fails on timeout, so a missed change shows up in the printed state. The final tick
         * always runs, even when the condition held at once.
         */
        static void attendre(Main jeu, BooleanSupplier fait) throws InterruptedException {
            for (int i = 0; i < 100 && !fait.getAsBoolean(); i++) {
                Thread.sleep(50);
                jeu.tick();
            }
            jeu.tick();
        }

        /**
         * Formats the duration and load error of one id on each side, printing null where a side
         * has no entry or no error.
         */
        static String etat(ResourceLocation id) {
            var client = Repertoire.CLIENT.get(id);
            var serveur = Repertoire.SERVEUR.get(id);
            return id + " client " + (client == null ? null : client.duree) + " " + Repertoire.CLIENT.erreurs().get(id)
                    + ", serveur " + (serveur == null ? null : serveur.duree) + " " + Repertoire.SERVEUR.erreurs().get(id);
        }

        public static void main(String[] args) throws Exception {
            // Resolved against the child's working directory, under the "sources" root named in
            // the setting.
            Path dossier = Path.of("sources", "data", "essais_repas", "morefood_repas");
            Main jeu = Main.boot(args);
            jeu.tick();
            Files.writeString(dossier.resolve("horloge.json"), "{\"duree\": 3}");
            // Waits on the server side only; the printed line shows whether the client matched.
            attendre(jeu, () -> Repertoire.SERVEUR.get(HORLOGE).duree == 3);
            System.out.println(etat(HORLOGE));
            Files.writeString(dossier.resolve("horloge.json"), "{\"duree\": \"longue\"}");
            attendre(jeu, () -> Repertoire.SERVEUR.erreurs().containsKey(HORLOGE));
            System.out.println(etat(HORLOGE));
            // The same file name is written in the gestes subfolder and at the top level; the wait
            // watches only the top-level one.
            Files.writeString(dossier.resolve("gestes").resolve("nouveau.json"), "{\"duree\": 1}");
            Files.writeString(dossier.resolve("nouveau.json"), "{\"duree\": 2}");
            attendre(jeu, () -> Repertoire.SERVEUR.get(new ResourceLocation("essais_repas", "nouveau")) != null);
            System.out.println(etat(new ResourceLocation("essais_repas", "nouveau")));
            System.out.println(etat(new ResourceLocation("essais_repas", "gestes/nouveau")));
            System.exit(0);
        }
    }

    @Test
    void lesSourcesModifieesSontReluesDesDeuxCotes(@TempDir Path dossier) throws Exception {
        // The folder tree, subfolder included, must exist before the child writes into it.
        Files.createDirectories(dossier.resolve("sources/data/essais_repas/morefood_repas/gestes"));
        // The setting lists a missing root before the real one; the assertions expect a clean exit
        // and reloads from the real root.
        String sortie = lancer(dossier, "-Dmorefood.sources=absent;sources", Sources.class.getName(),
                "--gameDir", ".", "--quickPlaySingleplayer", "sources");
        assertTrue(sortie.contains("Repas relu : essais_repas:horloge"), sortie);
        assertTrue(sortie.contains("essais_repas:horloge client 3.0 null, serveur 3.0 null"), sortie);
        // Illisible : chaque côté garde la version d'avant et note l'erreur.
        assertTrue(sortie.contains("essais_repas:horloge client 3.0 For input string: \"longue\", serveur 3.0 For input string: \"longue\""), sortie);
        assertTrue(sortie.contains("essais_repas:nouveau client 2.0 null, serveur 2.0 null"), sortie);
        // Les sous-dossiers ne sont pas suivis.
        assertTrue(sortie.contains("essais_repas:gestes/nouveau client null null, serveur null null"), sortie);
    }
}
