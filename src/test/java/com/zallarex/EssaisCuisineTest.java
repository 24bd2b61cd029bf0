package com.zallarex;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.network.chat.Component;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Les essais visuels de la cuisine ({@code -Dmorefood_core.essai=...}) : chacun dans son propre jeu, lancé droit
 * dans un monde, qui joue ses étapes une par tick dès le tick 80, prend ses photos, écrit ses lignes et quitte.
 * Les données sont celles du mod et des essais (src/test/resources) : l'eau y compte pour de l'huile, le mouton
 * fumé donne du lapin, la pomme de terre au fourneau du pain ; le blé se moud en sucre, deux pour un, le pain non.
 */
class EssaisCuisineTest {

    @TempDir
    Path dossier;

    /**
     * Joue l'essai jusqu'à son arrêt ; vérifie le tick où il s'arrête (80, puis une étape par tick) et les photos
     * prises ; rend ses lignes, sans le préfixe.
     */
    List<String> jouer(String essai, int arret, List<String> photos) throws Exception {
        String sortie = DevTest.lancer(dossier, "-Dmorefood_core.essai=" + essai, Main.class.getName(),
                "--gameDir", ".", "--quickPlaySingleplayer", "cuisine", "--fast", "--ticks", "3000");
        assertTrue(sortie.contains("Stopped after " + arret + " ticks"), sortie);
        Path dir = dossier.resolve("screenshots");
        Set<String> prises = Files.exists(dir) ? Files.list(dir).map(f -> f.getFileName().toString()).collect(Collectors.toSet()) : Set.of();
        assertEquals(photos.stream().map(p -> p + ".png").collect(Collectors.toSet()), prises);
        return sortie.lines().filter(l -> l.startsWith("[essai] ")).map(l -> l.substring(8)).toList();
    }

    static List<String> suite(String prefixe, int n) {
        return Stream.iterate(1, k -> k + 1).limit(n).map(k -> prefixe + k).toList();
    }

    @Test
    void lePouletSeCoupeSurLaTableEtSePaneSurSaCellule() throws Exception {
        assertEquals(List.of("apres trois coupes : [1x Kitchen Knife, 2x Raw Drumstick, 4x Raw Tender]",
                        "apres panure : [2x Spicy Breaded Drumstick, 4x Raw Tender]"),
                jouer("poulet", 507, List.of("poulet_1_pose", "poulet_2_coupe_1", "poulet_3_coupe_2", "poulet_4_coupe_3",
                        "poulet_5_nuggets", "poulet_6_panure", "poulet_7_vue")));
    }

    @Test
    void laFriteuseCuitLesCuissesPuisServitLesNuggetsEnBarquette() throws Exception {
        // Les cuisses reprises vont en première case, que les clics suivants vident.
        assertEquals(List.of("huile versee : 3000", "repris a la main : [4x Spicy Fried Drumstick]", "servi : [1x Tray of Nuggets]"),
                jouer("friteuse", 784, List.of("friteuse_1_charge", "friteuse_2_dans_l_huile", "friteuse_3_a_moitie",
                        "friteuse_4_cuit_remonte", "friteuse_5_nuggets", "friteuse_6_barquette_en_main")));
    }

    @Test
    void lePlateauSeGarnitSeMangePoseEtEnMainMaisPasEnMarchant() throws Exception {
        List<String> photos = new ArrayList<>(List.of("plateau_1_garni", "plateau_2_vue", "plateau_4_en_main"));
        photos.addAll(suite("plateau_3_geste_", 7));
        photos.addAll(suite("plateau_5_en_main_", 8));
        photos.addAll(suite("plateau_6_en_marchant_", 4));
        // Chaque bouchée trempée nourrit de 3 ; en avançant (0,2 bloc par tick), le geste est interrompu.
        assertEquals(List.of("apres une bouchee posee : faim 7, plateau [2 nugget_frit, 2 tender_frit, 2 frites, 1 cuisse_frite, 1 bread]",
                        "en main : [1x Serving Tray]", "apres une bouchee en main : faim 10, [1x Serving Tray]",
                        "en marchant : 9.60 blocs", "apres une bouchee en marchant : faim 10, [1x Serving Tray]"),
                jouer("plateau", 438, photos));
    }

    @Test
    void leMoulinMoudLeBleEtRefuseLePain() throws Exception {
        assertEquals(List.of("ble refuse : 0 air", "apres le ble : 0 air / 4 sugar / 0 air", "pain refuse : 2 bread",
                        "apres le pain : 0 air / 0 air"),
                jouer("machines", 626, List.of("machines_1_trois")));
    }

    @Test
    void chaqueCoupDuMoulinAMainFaitUnTour() throws Exception {
        // Trois tours par mouture : une après le troisième coup, une après le sixième.
        List<String> lignes = new ArrayList<>();
        for (String apres : List.of("16 wheat, bol 0 air", "16 wheat, bol 0 air", "14 wheat, bol 1 sugar", "14 wheat, bol 1 sugar",
                "14 wheat, bol 1 sugar", "12 wheat, bol 2 sugar")) lignes.add("apres un coup : tremie " + apres + " / 0 air");
        // Sans recette pour le poivron de morefood_crops, le second moulin le refuse et tourne à vide.
        lignes.addAll(List.of("poivrons : tremie 0 air, bol 0 air", "apres avoir vide le bol : [2x item.minecraft.sugar]"));
        assertEquals(lignes, jouer("moulin_a_main", 880, List.of("mam_1_vide", "mam_2_ble", "mam_3_main_1", "mam_3_main_4",
                "mam_4_lance_1", "mam_4_lance_4", "mam_5_filet_2", "mam_5_filet_5", "mam_6_bol", "mam_7_paprika", "mam_8_les_deux")));
    }

    @Test
    void laCuisineEquipeeFaitChaqueGesteDeSesMeubles() throws Exception {
        // Les noms des objets du jeu restent des clés : le stand-in n'a pas la langue du jeu.
        assertEquals(List.of("GESTE remplir un seau a l'evier : OK", "GESTE jeter a la poubelle : OK",
                        "GESTE bouilloire eteinte seule : OK",
                        "GESTE cuire au four (item.minecraft.bread / item.minecraft.rabbit / - / ) : OK",
                        "GESTE cuire au micro-ondes (- / ) : OK", "GESTE cuire au grille-pain (Toast / Toast / ) : OK",
                        "GESTE cuire au plaque (- / - / item.minecraft.porkchop / - / ) : OK",
                        "GESTE reprendre une tartine : [1x Toast]", "GESTE poser un poulet sur le plan de travail : OK",
                        "GESTE decouper sur le plan de travail : OK [1x Kitchen Knife, 2x Raw Drumstick, 4x Raw Tender]",
                        "GESTE poser un micro-ondes sur le plan : OK"),
                jouer("equipee", 954, List.of("equipee_1_en_marche", "equipee_2_plaque_four", "equipee_3_plan",
                        "equipee_4_cuit", "equipee_5_fin", "equipee_6_plan_poulet", "equipee_7_plan_decoupe")));
    }

    @Test
    void unEssaiInconnuLeDitEtQuitteApresLaPreparation() throws Exception {
        assertEquals(List.of("essai inconnu : omelette"), jouer("omelette", 92, List.of()));
    }

    /** L'écran qui précède un monde aux réglages à confirmer ; « Proceed » ouvre le monde. */
    public static final class Avertissement extends Screen {
        public Avertissement() {
            super(Component.m_237113_("Attention"));
        }

        @Override
        protected void m_7856_() {
            for (String texte : List.of("Cancel and proceed", "Oui, sauvegarder d'abord", "Proceed")) {
                m_142416_(Button.m_253074_(Component.m_237113_(texte), b -> {
                    System.out.println("clic " + texte);
                    Minecraft.m_91087_().m_231466_().m_233133_(this, "cuisine");
                }).m_253136_());
            }
        }

        public static void main(String[] args) {
            Main jeu = Main.boot("--gameDir", ".");
            jeu.minecraft.m_91152_(new Avertissement());
            jeu.run(1000, false);
            System.exit(0);
        }
    }

    @Test
    void avantLeMondeLEssaiPasseLEcranDAvertissement() throws Exception {
        String sortie = DevTest.lancer(dossier, "-Dmorefood_core.essai=omelette", Avertissement.class.getName());
        // Au 40e tick, il note l'écran et clique le premier bouton qui charge sans sauvegarde ni annulation ;
        // le monde ouvert, l'essai compte ses 80 ticks.
        assertEquals(List.of("[essai] ecran Avertissement : [Cancel and proceed, Oui, sauvegarder d'abord, Proceed]", "clic Proceed",
                "[essai] essai inconnu : omelette"), sortie.lines().filter(l -> l.startsWith("[essai]") || l.startsWith("clic")).toList());
        assertTrue(sortie.contains("Stopped after " + (39 + 92) + " ticks"), sortie);
    }
}
