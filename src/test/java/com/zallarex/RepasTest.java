package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.PacketDistributor;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.api.Gestes;
import com.zallarex.repas.client.Lecteur;
import com.zallarex.repas.donnees.Repertoire;
import com.zallarex.repas.reseau.Paquets;

import java.util.List;
import java.util.Map;

import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Les repas côté serveur : gestes des machines, sessions ouvertes au clic, nourriture, interruptions. */
class RepasTest extends EssaiDeRepas {

    static final ResourceLocation TRANCHER = MoreFoodCore.id("gestes/trancher");
    static final ResourceLocation CORNET = MoreFoodCore.id("cornet_de_frites");

    /** La faim du joueur (le serveur la donne, le client la reçoit). */
    static void faim(int nourriture, float saturation) {
        joueur().m_36324_().m_38705_(nourriture);
        joueur().m_36324_().m_38717_(saturation);
        ticks(1);
    }

    static int nourriture() {
        return joueur().m_36324_().m_38702_();
    }

    /** Un clic droit dans le vide, comme la touche d'utilisation. */
    static InteractionResult manger() {
        return jeu().rightClick(null);
    }

    static ItemStack cornets() {
        return new ItemStack(Cuisine.CORNET_DE_FRITES.get(), 3);
    }

    /** Un coup quelconque (1 point). */
    static boolean blesser() {
        return joueur().m_6469_(joueur().m_269291_().m_269264_(), 1f);
    }

    /** Le joueur tient, ou lâche, la touche pour avancer. */
    static void avancer(boolean tenue) {
        client().f_91066_.f_92085_.m_7249_(tenue);
    }

    /** Le serveur envoie ces sources de repas au client, comme après un rechargement. */
    static void synchroniser(Map<ResourceLocation, String> sources) {
        PacketDistributor.sendToPlayer(joueur(), new Paquets.SyncRepas(sources));
        ticks(1);
    }

    /** Attend qu'aucun repas ne tourne plus, d'un côté comme de l'autre. */
    static void finir() {
        for (int i = 0; i < 100 && (Gestes.mainsPrises(joueur()) || Lecteur.actif() != null); i++) ticks(1);
    }

    /** Le joueur comme avant l'essai : à sa place, en vie, en survie, rassasié, les mains vides, sans écran. */
    static void remettreLeJoueur() {
        avancer(false);
        client().f_91066_.f_92091_.m_7249_(false);
        if (client().f_91080_ != null) client().f_91080_.m_7379_();
        finir();
        joueurClient().m_150109_().f_35977_ = 0;
        joueur().f_8906_.m_9774_(0.5, 64, 0.5, 0, 0);
        joueur().m_21153_(20);
        joueur().m_143403_(GameType.SURVIVAL);
        joueur().getActiveEffects().clear();
        joueur().m_150109_().m_6836_(1, ItemStack.f_41583_);
        joueur().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);
        tenir(ItemStack.f_41583_);
        faim(20, 5f);
    }

    @Test
    void unRepasSeMangeAuClicEtNourritALaFin() {
        jeu();
        faim(10, 0f);
        tenir(cornets());
        // Le clic est pris par le repas ; le client lit tout de suite, le serveur ouvre sa session au tick suivant.
        assertEquals(InteractionResult.CONSUME, manger());
        assertEquals(CORNET, Lecteur.actif().id);
        ticks(1);
        assertTrue(Gestes.mainsPrises(joueur()));
        // fin = 1,9 s : la bouchée tombe au 38e tick, avec la nourriture du cornet (6, 0,6).
        ticks(36);
        assertEquals(10, nourriture());
        ticks(1);
        assertEquals(16, nourriture());
        assertEquals(7.2f, joueur().m_36324_().m_38722_(), 1e-4);
        assertEquals(2, joueur().m_21205_().m_41613_());
        // La session reste ouverte jusqu'à la durée (2,4 s = 48 ticks), la lecture aussi.
        ticks(9);
        assertTrue(Gestes.mainsPrises(joueur()));
        assertNotNull(Lecteur.actif());
        ticks(1);
        assertFalse(Gestes.mainsPrises(joueur()));
        assertNull(Lecteur.actif());
    }

    @Test
    void laNourritureDeclareeLesEffetsEtLeResteDuRepas() {
        jeu();
        // Le miel déclare 3 de nourriture, 0,5 de saturation, la faim niveau 2 et un effet inconnu.
        faim(10, 0f);
        tenir(new ItemStack(Items.HONEY_BOTTLE, 2));
        String journal = journal(() -> {
            manger();
            ticks(5);
        });
        assertTrue(journal.contains("Repas essais_repas:miel : effet inconnu minecraft:inconnu"), journal);
        assertEquals(13, nourriture());
        assertEquals(3f, joueur().m_36324_().m_38722_(), 1e-4);
        MobEffectInstance faim = joueur().getActiveEffects().get(0);
        assertEquals(List.of(MobEffects.f_19612_, 40, 1), List.of(faim.getEffect(), faim.getDuration(), faim.getAmplifier()));
        // Il en reste un en main : la bouteille vide va dans l'inventaire.
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertSame(Items.f_42590_, joueur().m_150109_().m_8020_(1).m_41720_());
        finir();
        // Le dernier mangé, la bouteille prend sa place en main.
        manger();
        ticks(5);
        assertSame(Items.f_42590_, joueur().m_21205_().m_41720_());
        finir();

        // « toujours » : il se mange rassasié ; en créatif, rien ne s'use.
        faim(20, 5f);
        tenir(new ItemStack(Items.HONEY_BOTTLE, 2));
        for (GameType mode : new GameType[] {GameType.SURVIVAL, GameType.CREATIVE}) {
            joueur().m_143403_(mode);
            manger();
            ticks(5);
            assertEquals(1, joueur().m_21205_().m_41613_());
            finir();
        }
        joueur().m_143403_(GameType.SURVIVAL);

        // La nourriture de l'objet porte ses effets : l'œil d'araignée empoisonne à coup sûr.
        faim(10, 0f);
        tenir(new ItemStack(Items.SPIDER_EYE));
        manger();
        ticks(5);
        assertEquals(12, nourriture());
        assertEquals(3.2f, joueur().m_36324_().m_38722_(), 1e-4);
        assertTrue(joueur().getActiveEffects().stream().anyMatch(e -> e.getEffect() == MobEffects.POISON && e.getDuration() == 100));
        assertTrue(joueur().m_21205_().m_41619_());
    }

    @Test
    void rassasieLeCornetSeMangeJusquAuBout() {
        jeu();
        faim(20, 5f);
        tenir(cornets());
        manger();
        ticks(48);
        assertEquals(2, joueur().m_21205_().m_41613_());
        assertEquals(12.2f, joueur().m_36324_().m_38722_(), 1e-4);
        ticks(1);
        assertFalse(Gestes.mainsPrises(joueur()));
    }

    @Test
    void leClicNeDemarreRienRassasieNiDeLAutreMain() {
        jeu();
        faim(20, 5f);
        tenir(new ItemStack(Items.SPIDER_EYE));
        // Rassasié, sans « toujours » : le clic est pris, mais rien ne commence.
        assertEquals(InteractionResult.CONSUME, manger());
        ticks(1);
        assertNull(Lecteur.actif());
        assertFalse(Gestes.mainsPrises(joueur()));

        // Dans l'autre main : pareil.
        faim(10, 0f);
        tenir(ItemStack.f_41583_);
        joueur().m_21008_(InteractionHand.OFF_HAND, new ItemStack(Cuisine.CORNET_DE_FRITES.get()));
        ticks(1);
        assertEquals(InteractionResult.CONSUME, manger());
        ticks(1);
        assertNull(Lecteur.actif());
        assertFalse(Gestes.mainsPrises(joueur()));
        joueur().m_21008_(InteractionHand.OFF_HAND, ItemStack.f_41583_);

        // Un second clic pendant le repas ne rouvre rien : une seule bouchée, au temps du premier.
        tenir(cornets());
        manger();
        ticks(10);
        manger();
        ticks(28);
        assertEquals(16, nourriture());
        assertEquals(2, joueur().m_21205_().m_41613_());
        finir();
        assertEquals(2, joueur().m_21205_().m_41613_());
    }

    @Test
    void unGesteDesMachinesJoueSonEffetALaFin() {
        jeu();
        int[] effet = {0};
        ItemStack couteau = new ItemStack(Items.f_42405_, 5);
        assertTrue(Gestes.jouer(joueur(), TRANCHER, couteau, new Vec3(1.5, 64.5, 3.5), () -> effet[0]++));
        assertTrue(Gestes.mainsPrises(joueur()));
        // Occupé : un autre geste est refusé.
        assertFalse(Gestes.jouer(joueur(), TRANCHER, () -> effet[0] += 100));
        // Le client reçoit le début, l'objet tenu et la cible, passés par leur codec.
        ticks(1);
        Lecteur lecteur = Lecteur.actif();
        assertEquals(TRANCHER, lecteur.id);
        assertFalse(lecteur.editeur);
        assertEquals(Items.f_42405_, lecteur.tenu().m_41720_());
        assertEquals(1, lecteur.tenu().m_41613_());
        assertEquals(new Vector3f(1.5f, 64.5f, 3.5f), lecteur.cible());
        // L'effet attend la fin du geste (0,55 s = 11 ticks), une fois.
        ticks(9);
        assertEquals(0, effet[0]);
        ticks(1);
        assertEquals(1, effet[0]);
        ticks(8);
        assertTrue(Gestes.mainsPrises(joueur()));
        ticks(1);
        assertFalse(Gestes.mainsPrises(joueur()));
        assertEquals(1, effet[0]);

        // Un id inconnu ou celui d'un repas n'est pas un geste.
        String journal = journal(() -> {
            assertFalse(Gestes.jouer(joueur(), MoreFoodCore.id("gestes/inconnu"), () -> effet[0]++));
            assertFalse(Gestes.jouer(joueur(), CORNET, ItemStack.f_41583_, Vec3.f_82478_, () -> effet[0]++));
        });
        assertTrue(journal.contains("Geste inconnu : morefood_core:gestes/inconnu"), journal);
        assertTrue(journal.contains("Geste inconnu : morefood_core:cornet_de_frites"), journal);
        assertFalse(Gestes.mainsPrises(joueur()));
        assertEquals(1, effet[0]);
    }

    @Test
    void bougerChangerDObjetEtreBlesseOuMourirInterrompt() {
        jeu();
        int[] effet = {0};
        // Un geste ne se joue pas en marchant : trois pas l'arrêtent, son effet ne vient jamais.
        Gestes.jouer(joueur(), TRANCHER, () -> effet[0]++);
        ticks(1);
        avancer(true);
        ticks(3);
        avancer(false);
        ticks(1);
        assertFalse(Gestes.mainsPrises(joueur()));
        assertNull(Lecteur.actif());
        ticks(20);
        assertEquals(0, effet[0]);
        // Sauf s'il le déclare.
        joueur().f_8906_.m_9774_(0.5, 64, 0.5, 0, 0);
        Gestes.jouer(joueur(), new ResourceLocation("essais_repas", "en_marchant"), () -> effet[0]++);
        avancer(true);
        ticks(10);
        avancer(false);
        assertEquals(1, effet[0]);
        finir();
        joueur().f_8906_.m_9774_(0.5, 64, 0.5, 0, 0);

        // Un repas s'arrête si l'objet en main change, si le joueur est blessé, et le client en est prévenu.
        faim(10, 0f);
        tenir(cornets());
        manger();
        ticks(5);
        joueur().m_150109_().m_6836_(0, new ItemStack(Items.f_42406_));
        ticks(2);
        assertFalse(Gestes.mainsPrises(joueur()));
        assertNull(Lecteur.actif());

        tenir(cornets());
        manger();
        ticks(5);
        assertTrue(blesser());
        assertFalse(Gestes.mainsPrises(joueur()));
        ticks(40);
        assertEquals(10, nourriture());
        assertEquals(3, joueur().m_21205_().m_41613_());
        joueur().m_21153_(20);

        // Un geste s'arrête à la mort du joueur ; le client, qui ne le voit pas, l'apprend du serveur.
        Gestes.jouer(joueur(), TRANCHER, () -> effet[0]++);
        ticks(2);
        assertNotNull(Lecteur.actif());
        joueur().m_21153_(0);
        assertFalse(joueur().m_6084_());
        ticks(2);
        assertFalse(Gestes.mainsPrises(joueur()));
        assertNull(Lecteur.actif());
        joueur().m_21153_(20);

        // Une fois nourri, plus rien ne l'interrompt.
        tenir(new ItemStack(Items.HONEY_BOTTLE, 2));
        manger();
        ticks(6);
        blesser();
        ticks(1);
        assertTrue(Gestes.mainsPrises(joueur()));
        assertNotNull(Lecteur.actif());
        assertEquals(1, effet[0]);
    }

    @Test
    void laDeconnexionOublieLaSession() {
        jeu();
        ServerPlayer autre = jeu().server.placeNewPlayer(new Connection(false));
        try {
            assertTrue(Gestes.jouer(autre, TRANCHER, () -> {}));
            assertTrue(Gestes.mainsPrises(autre));
        } finally {
            jeu().server.removePlayer(autre);
        }
        assertFalse(Gestes.mainsPrises(autre));
    }

    @Test
    void lesFichiersDeRepasSeChargentDesDeuxCotes() {
        jeu();
        ResourceLocation inconnu = new ResourceLocation("essais_repas", "objet_inconnu");
        // Deux repas pour un objet : le plus grand id l'emporte.
        assertEquals(new ResourceLocation("essais_repas", "oeil"), Repertoire.SERVEUR.pourObjet(Items.SPIDER_EYE).id);
        // Un objet inconnu : le repas reste, sans objet, avec son erreur ; un fichier cassé ne garde que la sienne.
        assertNotNull(Repertoire.SERVEUR.get(inconnu));
        assertEquals("objet inconnu : minecraft:inexistant", Repertoire.SERVEUR.erreurs().get(inconnu));
        assertNull(Repertoire.SERVEUR.get(new ResourceLocation("morefood_essais", "casse")));
        assertNotNull(Repertoire.SERVEUR.erreurs().get(new ResourceLocation("morefood_essais", "casse")));
        assertNotNull(Repertoire.SERVEUR.get(TRANCHER));
        // Le client lit les sources lues par le serveur et y trouve ses propres erreurs ; le fichier cassé ne lui vient pas.
        assertEquals(Repertoire.SERVEUR.erreurs().get(inconnu), Repertoire.CLIENT.erreurs().get(inconnu));
        assertFalse(Repertoire.CLIENT.erreurs().containsKey(new ResourceLocation("morefood_essais", "casse")));
        assertEquals(new ResourceLocation("essais_repas", "oeil"), Repertoire.CLIENT.pourObjet(Items.SPIDER_EYE).id);
    }
}
