package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.morecubic.port1201.ByteBufCodecs;
import com.zallarex.attitude.Attitude;
import com.zallarex.attitude.Attitudes;
import com.zallarex.attitude.client.Coudes;
import com.zallarex.attitude.client.EcranAttitudes;
import com.zallarex.attitude.client.PosesAttitudes;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.sauce.Sauces;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import java.util.List;
import java.util.UUID;
import net.minecraft.ChatFormatting;
import net.minecraft.client.CameraType;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.controls.KeyBindsScreen;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.Sheets;
import net.minecraft.client.renderer.entity.player.PlayerRenderer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.protocol.game.ServerboundChatCommandPacket;
import net.minecraft.network.protocol.game.ServerboundCustomPayloadPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

/** Les attitudes : tenues par le serveur, annoncées aux clients, montrées sur le modèle du joueur. */
class AttitudesTest {

    // --- côté serveur --------------------------------------------------------------------------------------------

    @Test
    void laCommandeTientLAttitudeEtAucuneLaLeve() {
        jeu();
        commande("attitude salue");
        assertEquals(Attitude.SALUE, Attitudes.de(joueur()));
        assertEquals(Attitude.SALUE, PosesAttitudes.de(moi()));

        // Un nom inconnu répond son échec et ne change rien.
        client().chat.clear();
        commande("attitude danse");
        assertEquals(List.of("Unknown attitude"), client().chat);
        assertEquals(Attitude.SALUE, Attitudes.de(joueur()));

        commande("attitude aucune");
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(moi()));

        // Les suggestions donnent chaque nom, aucune compris ; la console, qui n'est pas un joueur, est refusée.
        CommandSourceStack console = new CommandSourceStack(null, message -> {});
        assertEquals(List.of("aucune", "applaudit"), jeu().server.commands.suggest("attitude a", console).texts());
        assertThrows(CommandSyntaxException.class, () -> jeu().server.commands.execute("attitude salue", console));
    }

    @Test
    void leClientLaDemandeParSonPaquet() {
        jeu();
        Attitudes.demander(Attitude.PORTE);
        ticks(2);
        assertEquals(Attitude.PORTE, Attitudes.de(joueur()));
        assertEquals(Attitude.PORTE, PosesAttitudes.de(moi()));

        // Un rang hors de l'énumération se lit AUCUNE : l'attitude est levée.
        ByteBuf octets = Unpooled.buffer().writeByte(0);
        ByteBufCodecs.RESOURCE_LOCATION.encode(octets, MoreFoodCore.id("choisir_attitude"));
        ByteBufCodecs.VAR_INT.encode(octets, 99);
        byte[] donnees = new byte[octets.readableBytes()];
        octets.readBytes(donnees);
        client().connection.send(new ServerboundCustomPayloadPacket(new ResourceLocation("port1201", "paquets"), donnees));
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(moi()));

        // Demander null revient à demander AUCUNE.
        Attitudes.demander(Attitude.PORTE);
        ticks(2);
        Attitudes.demander(null);
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));
    }

    @Test
    void laPoseOuLeDepartRompentLAttitude() throws Exception {
        jeu();
        // Les bras croisés ne se gardent pas en marchant.
        regarder(Direction.SOUTH, false);
        commande("attitude bras_croises");
        marcher();
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(moi()));
        // Saluer, si.
        regarder(Direction.SOUTH, false);
        commande("attitude salue");
        marcher();
        assertEquals(Attitude.SALUE, Attitudes.de(joueur()));

        // Sous un bloc à hauteur de tête, le joueur rampe : l'attitude se rompt.
        BlockPos pos = place();
        joueur().f_8906_.m_9774_(pos.m_123341_() + 0.5, 64, pos.m_123343_() + 0.5, 0, 0);
        client().f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        fondu();
        assertEquals(Attitude.SALUE, Attitudes.de(joueur()));
        assertTrue(Modele.bras()[0] < -2);
        serveur().m_7731_(pos.m_7494_(), Blocks.f_50493_.m_49966_(), 3);
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(moi()));
        // Le fondu vers AUCUNE commence à peine, mais en rampant le modèle a déjà la pose du jeu.
        assertTrue(Modele.bras()[0] > -0.5F);
        serveur().m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        client().f_91066_.setCameraType(CameraType.FIRST_PERSON);
        regarder(Direction.SOUTH, false);
        fondu();
    }

    @Test
    void unCoupOuLaMortLaLevent() {
        jeu();
        ServerPlayer autre = autreJoueur();
        commande(autre, "attitude salue");
        assertEquals(Attitude.SALUE, Attitudes.de(autre));
        assertEquals(Attitude.SALUE, PosesAttitudes.de(autre.m_20148_()));

        // Un coup, si petit soit-il, la lève, et ceux qui le voient le savent.
        autre.m_6469_(autre.m_269291_().m_269264_(), 1);
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(autre));
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(autre.m_20148_()));

        // Mort, il peut en demander une : le serveur l'accepte, et son tick la rompt aussitôt.
        autre.m_6469_(autre.m_269291_().m_269264_(), 100);
        assertFalse(autre.m_6084_());
        commande(autre, "attitude salue");
        assertEquals(Attitude.AUCUNE, Attitudes.de(autre));
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(autre.m_20148_()));
        jeu().server.removePlayer(autre);
    }

    @Test
    void unNouveauTemoinApprendLAttitude() {
        jeu();
        ServerPlayer autre = autreJoueur();
        commande(autre, "attitude salue");
        assertEquals(Attitude.SALUE, PosesAttitudes.de(autre.m_20148_()));

        // Hors de vue, ce qu'il prend n'est pas envoyé ; revenu en vue, le témoin l'apprend.
        aller(autre, 500);
        commande(autre, "attitude menace");
        assertEquals(Attitude.SALUE, PosesAttitudes.de(autre.m_20148_()));
        aller(autre, 0.5);
        assertEquals(Attitude.MENACE, PosesAttitudes.de(autre.m_20148_()));

        // Levée hors de vue, elle reste affichée jusqu'au retour, qui l'efface (AUCUNE est envoyée aussi).
        aller(autre, 500);
        commande(autre, "attitude aucune");
        assertEquals(Attitude.MENACE, PosesAttitudes.de(autre.m_20148_()));
        aller(autre, 0.5);
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(autre.m_20148_()));
        jeu().server.removePlayer(autre);
    }

    @Test
    void aLaDeconnexionLeServeurOublieLAttitude() {
        jeu();
        ServerPlayer autre = autreJoueur();
        commande(autre, "attitude applaudit");
        jeu().server.removePlayer(autre);
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(autre));
        // Rien n'est envoyé : le témoin garde l'attitude affichée.
        assertEquals(Attitude.APPLAUDIT, PosesAttitudes.de(autre.m_20148_()));
    }

    // --- côté client -----------------------------------------------------------------------------------------------

    @Test
    void lAnnonceLanceUnFonduDe320ms() throws Exception {
        jeu();
        troisiemePersonne();
        commande("attitude bras_croises");
        // Tout juste annoncée, la pose est encore celle du jeu.
        assertTrue(Modele.bras()[0] > -0.5F);
        fondu();
        assertArrayEquals(new float[] {-1.30F, 1.05F, 0.10F, -1.30F, -1.05F, -0.10F}, Modele.bras(), 1e-5F);
        // La même attitude annoncée de nouveau ne relance pas le fondu.
        commande("attitude bras_croises");
        assertEquals(-1.30F, Modele.bras()[0], 1e-5);
        remettre();
    }

    @Test
    void laToucheBOuvreLeMenu() {
        jeu();
        touche(GLFW.GLFW_KEY_B);
        ticks(1);
        assertInstanceOf(EcranAttitudes.class, client().f_91080_);
        assertFalse(client().m_91104_());
        // La touche, de nouveau, le ferme.
        touche(GLFW.GLFW_KEY_B);
        assertNull(client().f_91080_);
    }

    @Test
    void uneToucheParAttitudeLaBascule() {
        jeu();
        KeyMapping salue = KeyMapping.ALL.get("attitude.morefood_core.salue");
        assertTrue(salue.m_90862_());
        touche(GLFW.GLFW_KEY_J);
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));

        salue.setKey(InputConstants.Type.KEYSYM.key(GLFW.GLFW_KEY_J));
        touche(GLFW.GLFW_KEY_J);
        ticks(2);
        assertEquals(Attitude.SALUE, Attitudes.de(joueur()));
        touche(GLFW.GLFW_KEY_J);
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));
        salue.setKey(InputConstants.f_84822_);
    }

    @Test
    void leMenuMontreLesAttitudesEtEnDemandeUne() {
        jeu();
        KeyMapping salue = KeyMapping.ALL.get("attitude.morefood_core.salue");
        salue.setKey(InputConstants.Type.KEYSYM.key(GLFW.GLFW_KEY_J));
        commande("attitude porte");
        touche(GLFW.GLFW_KEY_B);
        ticks(1);
        EcranAttitudes ecran = (EcranAttitudes) client().f_91080_;

        // 19 boutons sur deux colonnes (l'écran fait 427 de large), puis « arrêter » et « touches ».
        List<AbstractWidget> boutons = ecran.m_6702_().stream().map(AbstractWidget.class::cast).toList();
        assertEquals(21, boutons.size());
        assertEquals(List.of(61, 32, 215, 32, 61, 56), List.of(boutons.get(0).getX(), boutons.get(0).getY(),
                boutons.get(1).getX(), boutons.get(1).getY(), boutons.get(2).getX(), boutons.get(2).getY()));
        assertEquals("Arms in the Air", boutons.get(0).m_6035_().getString());
        MutableComponent tenue = (MutableComponent) boutons.get(16).m_6035_();
        assertEquals("\u25b6 Carry", tenue.getString());
        assertTrue(tenue.getStyle().formats().contains(ChatFormatting.YELLOW));
        assertEquals(List.of("Stop", "Keys..."), List.of(boutons.get(19).m_6035_().getString(), boutons.get(20).m_6035_().getString()));

        // Le titre, l'aide, et l'infobulle du bouton survolé : sa touche, ou « aucune ».
        assertEquals(List.of("Attitudes", "Press the menu key again to close"), textes(ecran, 0, 0));
        assertTrue(textes(ecran, 62, 33).contains("Key: no key"));
        assertTrue(textes(ecran, 62, 34 + 2 * 24).contains("Key: J"));

        // Un clic sur une attitude la demande et ferme le menu.
        assertTrue(ecran.m_6375_(boutons.get(3).getX() + 1, boutons.get(3).getY() + 1, 0));
        ticks(2);
        assertNull(client().f_91080_);
        assertEquals(Attitude.VISE, Attitudes.de(joueur()));

        // « arrêter » demande AUCUNE ; « touches » ouvre les réglages des touches.
        ecran = ouvrir();
        ecran.m_6375_(boutons.get(19).getX() + 1, boutons.get(19).getY() + 1, 0);
        ticks(2);
        assertEquals(Attitude.AUCUNE, Attitudes.de(joueur()));
        ecran = ouvrir();
        ecran.m_6375_(boutons.get(20).getX() + 1, boutons.get(20).getY() + 1, 0);
        assertInstanceOf(KeyBindsScreen.class, client().f_91080_);
        client().f_91080_.m_7379_();
        assertSame(ecran, client().f_91080_);

        // Dans le menu, la touche d'une attitude la bascule et le ferme.
        touche(GLFW.GLFW_KEY_J);
        ticks(2);
        assertNull(client().f_91080_);
        assertEquals(Attitude.SALUE, Attitudes.de(joueur()));
        salue.setKey(InputConstants.f_84822_);
        commande("attitude aucune");
    }

    @Test
    void leModeleDuJoueurPrendLaPoseEtPlieLeCoude() throws Exception {
        jeu();
        troisiemePersonne();
        commande("attitude facepalm");
        fondu();
        Coudes c = Modele.coudes();
        assertArrayEquals(new float[] {-1.283F, -0.385F, 0.630F}, java.util.Arrays.copyOf(Modele.bras(), 3));
        assertEquals(0.85F, Modele.teteX(), 0.021F);
        // Le coude droit plié cache le bras entier et sa manche (qui a suivi le bras), dont la visibilité est retenue.
        assertEquals(-0.938F, c.droit);
        assertEquals(List.of(false, false, -1.283F), Modele.brasDroitEtManche());
        assertTrue(c.mancheDroite);
        assertFalse(c.telephone);

        commande("attitude telephone");
        fondu();
        assertTrue(Modele.coudes().telephone);

        // Le fondu vers AUCUNE fini, le modèle garde la pose du jeu, coudes droits.
        remettre();
        assertEquals(0, c.droit);
        assertEquals(true, Modele.brasDroitEtManche().get(0));
        assertTrue(Modele.bras()[0] > -0.5F);
    }

    @Test
    void laCoucheDessineLesBrasPliesEtLeTelephone() throws Exception {
        jeu();
        troisiemePersonne();
        assertEquals(0, pres(RenderType.m_110473_(joueurClient().m_108560_())).size());
        commande("attitude facepalm");
        fondu();
        // Haut-bras et avant-bras, chacun avec sa manche : 2 × (20 + 16 + 4) sommets.
        assertEquals(80, pres(RenderType.m_110473_(joueurClient().m_108560_())).size());
        assertEquals(0, pres(RenderType.m_110452_(MoreFoodCore.id("textures/entity/telephone.png"))).size());
        commande("attitude telephone");
        fondu();
        assertEquals(24, pres(RenderType.m_110452_(MoreFoodCore.id("textures/entity/telephone.png"))).size());
        remettre();
    }

    @Test
    void lObjetTenuSuitLeCoude() throws Exception {
        jeu();
        troisiemePersonne();
        tenir(new ItemStack(Sauces.POT_KETCHUP.get()));
        commande("attitude facepalm");
        fondu();
        // L'objet est au bout de l'avant-bras plié (sa face du bout : sommets 56 à 59), à deux pixels près.
        Vector3f bout = centre(pres(RenderType.m_110473_(joueurClient().m_108560_())).subList(56, 60));
        Vector3f objet = centre(pres(Sheets.m_110790_()));
        assertEquals(2 / 16F * 0.9375F, bout.distance(objet), 0.005F);
        tenir(ItemStack.f_41583_);
        remettre();
    }

    @Test
    void auTelephoneLaMainDroiteNeMontreRien() throws Exception {
        jeu();
        troisiemePersonne();
        joueur().m_150109_().f_35976_.set(0, new ItemStack(Sauces.POT_KETCHUP.get()));
        tenir(new ItemStack(Sauces.POT_KETCHUP.get()));
        commande("attitude facepalm");
        fondu();
        assertEquals(16, pres(Sheets.m_110790_()).size());
        commande("attitude telephone");
        fondu();
        // Seul l'objet de la main gauche est dessiné.
        assertEquals(8, pres(Sheets.m_110790_()).size());
        joueur().m_150109_().f_35976_.set(0, ItemStack.f_41583_);
        tenir(ItemStack.f_41583_);
        remettre();
    }

    @Test
    void enPremierePersonneLesBrasDeLAttitudeRemplacentLesMains() throws Exception {
        jeu();
        client().f_91066_.setCameraType(CameraType.FIRST_PERSON);
        loin();
        RenderType peau = RenderType.m_110473_(joueurClient().m_108560_());
        tenir(new ItemStack(Sauces.POT_KETCHUP.get()));
        // Hocher la tête ne prend pas les bras : les mains du jeu restent.
        commande("attitude hoche");
        fondu();
        assertEquals(0, pres(peau).size());
        assertEquals(8, pres(Sheets.m_110790_()).size());

        // Le bras gauche et sa manche (48 sommets), le droit plié (80), une fois par image, puis l'objet en main droite.
        // (Les mains du jeu, non annulées, dessineraient l'objet une seconde fois.)
        commande("attitude facepalm");
        fondu();
        assertEquals(128, pres(peau).size());
        assertEquals(8, pres(Sheets.m_110790_()).size());

        // Au téléphone, la main droite ne montre pas son objet.
        commande("attitude telephone");
        fondu();
        assertEquals(0, pres(Sheets.m_110790_()).size());

        // Les bras restent pris le temps du fondu vers AUCUNE.
        commande("attitude aucune");
        assertEquals(128, pres(peau).size());
        fondu();
        assertEquals(0, pres(peau).size());
        tenir(ItemStack.f_41583_);
        regarder(Direction.SOUTH, false);
    }

    @Test
    void quitterLeMondeEffaceLesAttitudesAffichees() {
        jeu();
        commande("attitude salue");
        UUID avant = moi();
        assertEquals(Attitude.SALUE, PosesAttitudes.de(avant));
        jeu().openWorld("essais");
        ticks(2);
        assertEquals(Attitude.AUCUNE, PosesAttitudes.de(avant));
    }

    // --- outils ----------------------------------------------------------------------------------------------------

    private static UUID moi() {
        return joueurClient().m_20148_();
    }

    /** Une commande tapée par le joueur, puis deux ticks. */
    private static void commande(String texte) {
        client().sendCommand(texte);
        ticks(2);
    }

    /** Une commande tapée par l'autre joueur (un client sans fenêtre), puis deux ticks. */
    private static void commande(ServerPlayer autre, String texte) {
        autre.f_8906_.connection.sendToServer(new ServerboundChatCommandPacket(texte));
        ticks(2);
    }

    /** Un second joueur rejoint la partie, à côté du joueur. */
    private static ServerPlayer autreJoueur() {
        ServerPlayer autre = jeu().server.placeNewPlayer(new Connection(false));
        ticks(1);
        return autre;
    }

    private static void aller(ServerPlayer autre, double x) {
        autre.f_8906_.m_9774_(x, 64, 0.5, 0, 0);
        ticks(2);
    }

    /** Le joueur avance quatre ticks (0,2 bloc par tick). */
    private static void marcher() {
        client().f_91066_.f_92085_.m_7249_(true);
        ticks(4);
        client().f_91066_.f_92085_.m_7249_(false);
    }

    private static void touche(int code) {
        client().f_91068_.m_90893_(0, code, 0, GLFW.GLFW_PRESS, 0);
    }

    private static EcranAttitudes ouvrir() {
        touche(GLFW.GLFW_KEY_B);
        ticks(1);
        return (EcranAttitudes) client().f_91080_;
    }

    /** Ce que l'écran écrit à une image, la souris en (x, y). */
    private static List<String> textes(EcranAttitudes ecran, int x, int y) {
        GuiGraphics g = new GuiGraphics();
        ecran.m_88315_(g, x, y, 0);
        return g.texts;
    }

    /** Loin des blocs des autres essais (leurs rendus ne se mêlent pas à ceux du joueur). */
    private static void loin() {
        joueur().f_8906_.m_9774_(-60.5, 64, -60.5, 0, 0);
        ticks(2);
    }

    private static void troisiemePersonne() {
        client().f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        loin();
    }

    /** Le fondu de 320 ms passé, une image de plus. */
    private static void fondu() throws InterruptedException {
        Thread.sleep(340);
        ticks(1);
    }

    /** Plus d'attitude, fondu fini, vue à la première personne, le joueur à sa place. */
    private static void remettre() throws InterruptedException {
        commande("attitude aucune");
        fondu();
        client().f_91066_.setCameraType(CameraType.FIRST_PERSON);
        regarder(Direction.SOUTH, false);
    }

    /**
     * Le modèle du joueur, lu à part : la classe du modèle ne doit se charger qu'après le démarrage, qui lui applique
     * les mixins, et non quand JUnit charge la classe des essais.
     */
    private static final class Modele {
        private static PlayerModel<?> m() {
            return ((PlayerRenderer) client().m_91290_().m_114382_(joueurClient())).m_7200_();
        }

        /** Les rotations x, y, z du bras droit puis du gauche. */
        static float[] bras() {
            PlayerModel<?> m = m();
            return new float[] {m.f_102811_.f_104203_, m.f_102811_.f_104204_, m.f_102811_.f_104205_,
                    m.f_102812_.f_104203_, m.f_102812_.f_104204_, m.f_102812_.f_104205_};
        }

        static float teteX() {
            return m().f_102808_.f_104203_;
        }

        /** Bras droit visible, manche droite visible, rotation x de la manche. */
        static List<Object> brasDroitEtManche() {
            PlayerModel<?> m = m();
            return List.of(m.f_102811_.f_104207_, m.f_103375_.f_104207_, m.f_103375_.f_104203_);
        }

        static Coudes coudes() {
            return ((Coudes.Porteur) m()).morefood_core$coudes();
        }
    }

    /** Les sommets de ce type dessinés à la dernière image près de la caméra (à moins de 3 blocs). */
    private static List<Vector3f> pres(RenderType type) {
        return client().m_91269_().m_110104_().drawn.getOrDefault(type, List.of()).stream().filter(v -> v.length() < 3).toList();
    }

    private static Vector3f centre(List<Vector3f> sommets) {
        Vector3f c = new Vector3f();
        sommets.forEach(c::add);
        return c.div(sommets.size());
    }
}
