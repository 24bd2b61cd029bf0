package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.RepasTest.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.repas.api.Filants;
import com.zallarex.repas.api.Gestes;
import com.zallarex.repas.client.Lecteur;
import com.zallarex.repas.donnees.Repertoire;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** La lecture des repas chez le client : horloge, marqueurs, scène, interruptions et dessin à la première personne. */
class LecteurTest extends EssaiDeRepas {

    static final ResourceLocation SPECTACLE = new ResourceLocation("essais_repas", "spectacle");
    static final RenderType FIL = RenderType.m_110473_(new ResourceLocation("morefood_core", "textures/repas/fil_fromage.png"));

    /** Les sommets que la dernière image a donnés à ce type de rendu, près de l'œil (la scène des mains, les objets lâchés). */
    static List<Vector3f> dessines(RenderType type) {
        return client().m_91269_().m_110104_().drawn.getOrDefault(type, List.of()).stream()
                .filter(v -> v.length() < 2.5f).toList();
    }

    static List<Vector3f> bras() {
        return dessines(RenderType.m_110446_(joueurClient().m_108560_()));
    }

    /** Le joueur se met à l'écart des blocs des autres essais, dont il verrait le dessin. */
    static void aLEcart() {
        joueur().f_8906_.m_9774_(1, 64, 1, 0, 0);
        ticks(1);
    }

    @Test
    void laConfirmationDuServeurDemarreOuRemplaceLaLecture() {
        jeu();
        // L'éditeur ouvert cède la place au geste que le serveur lance.
        client().sendCommand("repas editeur essais_repas:spectacle");
        ticks(1);
        assertTrue(Lecteur.actif().editeur);
        Gestes.jouer(joueur(), TRANCHER, () -> {});
        ticks(1);
        assertEquals(TRANCHER, Lecteur.actif().id);
        assertFalse(Lecteur.actif().editeur);
        // Fermer l'écran de l'éditeur laisse la lecture.
        client().f_91080_.m_7379_();
        assertNotNull(Lecteur.actif());
        finir();

        // Sur le même repas, le lecteur reste (même l'éditeur) : il prend la cible envoyée, ou l'oublie sans cible.
        client().sendCommand("repas editeur morefood_core:gestes/trancher");
        ticks(1);
        Lecteur editeur = Lecteur.actif();
        Gestes.jouer(joueur(), TRANCHER, ItemStack.f_41583_, new Vec3(1, 2, 3), () -> {});
        ticks(1);
        assertSame(editeur, Lecteur.actif());
        assertEquals(new Vector3f(1, 2, 3), editeur.cible());
        ticks(20);
        Gestes.jouer(joueur(), TRANCHER, () -> {});
        ticks(1);
        assertSame(editeur, Lecteur.actif());
        assertNull(editeur.cible());
        client().f_91080_.m_7379_();
        finir();

        // Un geste que le client ne connaît pas ne démarre rien.
        Map<ResourceLocation, String> sansTrancher = new LinkedHashMap<>(Repertoire.SERVEUR.sources());
        sansTrancher.remove(TRANCHER);
        synchroniser(sansTrancher);
        try {
            assertTrue(Gestes.jouer(joueur(), TRANCHER, () -> {}));
            ticks(1);
            assertNull(Lecteur.actif());
        } finally {
            synchroniser(Repertoire.SERVEUR.sources());
            finir();
        }
        assertNotNull(Repertoire.CLIENT.get(TRANCHER));
    }

    @Test
    void chaqueImageJoueLesMarqueursEtLaScene() {
        jeu();
        aLEcart();
        List<SoundManager.Played> sons = client().sounds.played;
        List<ClientLevel.Particle> particules = mondeClient().particles;
        int particules0 = particules.size();
        Camera camera = client().f_91063_.m_109153_();
        // Le modèle de models/repas/ est enregistré et cuit.
        assertEquals(6, client().m_91304_().getModel(new ResourceLocation("essais_repas", "repas/boite"))
                .getQuads(null, null, null, null, null).size());
        RenderType feuille = Sheets.m_110790_();

        String journal = journal(() -> {
            Gestes.jouer(joueur(), SPECTACLE, () -> {});
            ticks(2);
            // t = 0,1 : le son, à hauteur des yeux.
            // (Les machines d'autres essais, plus loin, jouent aussi leurs sons.)
            SoundManager.Played son = sons.stream().filter(p -> p.sound().equals(new ResourceLocation("block.chain.hit")))
                    .reduce((a, b) -> b).orElseThrow();
            assertEquals(SoundSource.PLAYERS, son.source());
            assertEquals(0, new Vec3(1, 65.62, 1).m_82557_(new Vec3(son.x(), son.y(), son.z())), 1e-9);
            assertEquals(0.5f, son.volume());
            assertTrue(son.pitch() >= 1.4f && son.pitch() <= 1.6f);
            ticks(1);
        });
        // t = 0,15 : trois particules de fumée ; la particule à réglages est refusée et notée.
        // (Les machines d'autres essais, plus loin, peuvent aussi en lâcher.)
        List<ClientLevel.Particle> pres = particules.stream().skip(particules0)
                .filter(p -> joueurClient().m_20182_().m_82557_(new Vec3(p.x(), p.y(), p.z())) < 9).toList();
        assertEquals(3, pres.size());
        assertTrue(pres.stream().allMatch(p -> p.options() == ParticleTypes.f_123762_));
        assertTrue(journal.contains("Evenement particules a t = 0.15 de essais_repas:spectacle : "
                + "particule inconnue ou a reglages : minecraft:item"), journal);
        // Les deux boîtes de la scène sont dessinées, puis la première change d'état pour un modèle vide.
        assertEquals(48, dessines(feuille).size());
        String inconnu = journal(() -> ticks(3));
        assertFalse(inconnu.contains("inconnu"), inconnu);
        assertEquals(24, dessines(feuille).size());
        // La caméra suit sa piste, en ligne droite : aux trois dixièmes, trois dixièmes de son tangage ; à mi-chemin,
        // la moitié.
        assertEquals(3f, camera.m_90589_(), 1e-4);
        ticks(4);
        assertEquals(5f, camera.m_90589_(), 1e-4);

        // t = 0,5 : le couvercle est lâché ; à t = 1, la caméra a ses angles et son champ de vision.
        int avant = sons.size();
        ticks(11);
        assertEquals(10f, camera.m_90589_(), 1e-4);
        assertEquals(5f, camera.roll, 1e-4);
        assertEquals(-Math.sin(Math.toRadians(20)) * Math.cos(Math.toRadians(10)), camera.m_253058_().x, 1e-4);
        assertEquals(35.0, client().f_91063_.fov, 1e-4);
        // Il tombe et heurte le sol avec son bruit, puis s'efface 28 ticks plus tard.
        ResourceLocation bruit = new ResourceLocation("essais_repas", "choc");
        for (int i = 0; i < 60 && sons.stream().skip(avant).noneMatch(p -> p.sound().equals(bruit)); i++) ticks(1);
        SoundManager.Played choc = sons.stream().skip(avant).filter(p -> p.sound().equals(bruit)).findFirst().orElseThrow();
        assertEquals(64.125, choc.y(), 1e-3);
        ticks(28);
        assertEquals(24, dessines(feuille).size());
        ticks(1);
        assertEquals(0, dessines(feuille).size());
        // La lecture s'est arrêtée à sa durée (2 s).
        assertNull(Lecteur.actif());
        assertEquals(0f, camera.m_90589_(), 1e-4);
    }

    @Test
    void leClientArreteDeLuiMemeSaLecture() {
        jeu();
        faim(10, 0f);
        tenir(cornets());
        manger();
        ticks(5);
        // Le joueur prend une autre case : le client s'arrête avant que le serveur ne l'apprenne.
        joueurClient().m_150109_().f_35977_ = 1;
        ticks(1);
        assertNull(Lecteur.actif());
        assertTrue(Gestes.mainsPrises(joueur()));
        ticks(1);
        assertFalse(Gestes.mainsPrises(joueur()));
        joueurClient().m_150109_().f_35977_ = 0;
        ticks(1);

        // Pendant un geste, le joueur s'éloigne de plus de 0,4 bloc : de même.
        Gestes.jouer(joueur(), TRANCHER, () -> {});
        ticks(1);
        avancer(true);
        ticks(2);
        avancer(false);
        assertNull(Lecteur.actif());
        assertTrue(Gestes.mainsPrises(joueur()));
        ticks(1);
        assertFalse(Gestes.mainsPrises(joueur()));
        joueur().f_8906_.m_9774_(0.5, 64, 0.5, 0, 0);

        // Blessé pendant une lecture que le serveur ne suit pas (sa session, nourrie, court encore) : le client s'arrête.
        manger();
        ticks(40);
        client().sendCommand("repas editeur morefood_core:cornet_de_frites");
        ticks(1);
        client().f_91080_.m_7379_();
        assertNull(Lecteur.actif());
        manger();
        ticks(1);
        assertNotNull(Lecteur.actif());
        blesser();
        ticks(1);
        assertNull(Lecteur.actif());
        assertTrue(Gestes.mainsPrises(joueur()));
    }

    @Test
    void enMangeantLeJoueurMarcheLentementSansCourir() {
        jeu();
        faim(10, 0f);
        tenir(cornets());
        manger();
        ticks(1);
        avancer(true);
        client().f_91066_.f_92091_.m_7249_(true);
        Vec3 depart = joueurClient().m_20182_();
        ticks(10);
        // Un cinquième du pas (0,2 bloc par tick), sans course.
        assertEquals(0.4, joueurClient().m_20182_().m_82546_(depart).m_165924_(), 1e-6);
        assertFalse(joueurClient().m_20142_());
        // Après la bouchée, le pas et la course reviennent.
        ticks(30);
        depart = joueurClient().m_20182_();
        ticks(1);
        assertEquals(0.26, joueurClient().m_20182_().m_82546_(depart).m_165924_(), 1e-6);
        assertTrue(joueurClient().m_20142_());
    }

    @Test
    void pendantLaLectureLaToucheDUsageNeFaitRien() {
        jeu();
        BlockPos pos = place();
        joueur().f_8906_.m_9774_(pos.m_123341_() + 0.5, 64, pos.m_123343_() + 0.5, 0, 90);
        tenir(new ItemStack(Items.DIRT, 2));
        KeyMapping utiliser = client().f_91066_.keyUse;
        try {
            Gestes.jouer(joueur(), TRANCHER, () -> {});
            ticks(1);
            KeyMapping.click(utiliser.getKey());
            ticks(2);
            assertSame(Blocks.f_50016_, serveur().m_8055_(pos).m_60734_());
            finir();
            KeyMapping.click(utiliser.getKey());
            ticks(2);
            assertSame(Blocks.f_50493_, serveur().m_8055_(pos).m_60734_());
        } finally {
            serveur().m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
        }
    }

    @Test
    void lesFilsDeFromageSuiventLesFilantsDeLObjetTenu() {
        jeu();
        aLEcart();
        // Sans objet tenu : un fil par point (trois), chacun un ruban de neuf tronçons.
        assertEquals(3 * 36, fils(ItemStack.f_41583_));
        // Un objet sans filants enregistrés garde le nombre de points ; sinon le sien décide, jamais négatif.
        assertEquals(3 * 36, fils(new ItemStack(Items.f_42406_)));
        Filants.enregistrer(Items.f_42405_, pile -> 2);
        assertEquals(2 * 36, fils(new ItemStack(Items.f_42405_)));
        Filants.enregistrer(Items.f_42405_, pile -> -1);
        assertEquals(0, fils(new ItemStack(Items.f_42405_)));
    }

    /** Les sommets des fils de fromage juste après leur marqueur (t = 0,2), le geste lancé avec cet objet. */
    static int fils(ItemStack tenu) {
        Gestes.jouer(joueur(), SPECTACLE, tenu, () -> {});
        ticks(4);
        int sommets = dessines(FIL).size();
        finir();
        return sommets;
    }

    @Test
    void laSceneSeDessineALaPlaceDesMains() {
        jeu();
        aLEcart();
        faim(10, 0f);
        // Au repos, un objet qui a un repas se montre dans la scène du repas, bras compris ; un autre, non.
        tenir(new ItemStack(Items.f_42406_));
        assertTrue(bras().isEmpty());
        tenir(cornets());
        assertFalse(bras().isEmpty());
        RenderType decoupe = RenderType.m_110463_();
        int repos = dessines(decoupe).size();
        // En lecture, l'état tenu de la scène passe au rendu du cornet : trois frites de moins à chaque bouchée.
        manger();
        ticks(10);
        int b1 = dessines(decoupe).size();
        ticks(14);
        int b2 = dessines(decoupe).size();
        assertTrue(b1 < repos);
        assertEquals(repos - b1, b1 - b2);
        finir();
        tenir(ItemStack.f_41583_);

        // Vers une cible devant lui, la vue des mains se tourne selon le cadre du geste ; derrière, rien ne change.
        List<Vector3f> droit = brasVers(null);
        assertFalse(droit.isEmpty());
        assertNotEquals(droit, brasVers(new Vec3(2.5, 65.62, 3)));
        assertEquals(droit, brasVers(new Vec3(1, 65.62, -2)));
    }

    /** Les bras dessinés à t = 0,4 du geste lancé vers cette cible (ou sans). */
    static List<Vector3f> brasVers(Vec3 cible) {
        Gestes.jouer(joueur(), SPECTACLE, ItemStack.f_41583_, cible, () -> {});
        ticks(8);
        List<Vector3f> bras = bras();
        finir();
        return bras;
    }
}
