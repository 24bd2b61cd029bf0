package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.*;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.baratte.Baratte;
import com.zallarex.cuisine.batteur.Batteur;
import com.zallarex.cuisine.client.MoulinScreen;
import com.zallarex.cuisine.moulin.*;
import com.zallarex.cuisine.oeufs.Oeufs;

import java.util.List;

import io.netty.buffer.Unpooled;
import net.minecraft.core.*;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.Test;

/** Le moulin électrique : ses moutures, son tick, ses capacités, son menu, sa sauvegarde et son rendu. */
class MoulinTest {

    private static MoulinBlockEntity be(BlockPos pos) {
        return (MoulinBlockEntity) serveur().m_7702_(pos);
    }

    private static IItemHandler objets(BlockPos pos) {
        return Caps.get(serveur(), Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
    }

    @Test
    void lesMouturesSeLisentDesDonneesEtUnFichierIllisibleEstSaute() {
        jeu();
        // Une mouture des essais n'a pas de sortie.
        String journal = journal(() -> new Moutures().reload(jeu().server.data, ProfilerFiller.EMPTY));
        assertTrue(journal.contains("Mouture morefood_essais:casse ignoree"), journal);
        assertTrue(journal.contains("4 moutures chargees"), journal);
        assertNull(Moutures.de(new ItemStack(Items.f_42697_)));
        Moutures.Mouture blanc = Moutures.de(new ItemStack(Oeufs.BLANC.get()));
        assertEquals(2, blanc.parTournee());
        assertEquals(10, blanc.sortie().m_41613_());
        assertEquals(1, Moutures.de(new ItemStack(Items.SUGAR)).parTournee());
    }

    @Test
    void auCourantLeMoulinMoudCeQueLesTuyauxLuiDonnent() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN.get());
        // Le tuyau pose le sucre dans l'entrée.
        assertTrue(objets(pos).insertItem(0, new ItemStack(Items.SUGAR, 2), false).m_41619_());
        IEnergyStorage energie = Caps.get(serveur(), Capabilities.EnergyStorage.BLOCK, pos, Direction.WEST);
        assertEquals(800, energie.receiveEnergy(1000, false));
        // Un tour au courant dure 80 ticks et coûte 16 FE par tick.
        alimenter(pos, 0, 50);
        assertEquals(0, be(pos).courantStocke());
        assertEquals(50, be(pos).avancement());
        alimenter(pos, 800, 30);
        assertEquals(Batteur.SUCRE_GLACE.get(), objets(pos).getStackInSlot(1).m_41720_());
        assertEquals(1, objets(pos).getStackInSlot(0).m_41613_());
        assertEquals(1, objets(pos).extractItem(1, 64, false).m_41613_());
    }

    @Test
    void sansCourantLeMoulinAttendEtLaRedstoneLeFaitTournerLentement() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN.get());
        // Ce qui ne se moud pas est refusé, et rien n'entre dans les sorties.
        ItemStack pain = new ItemStack(Items.f_42406_, 3);
        assertEquals(3, objets(pos).insertItem(0, pain, false).m_41613_());
        assertEquals(1, objets(pos).insertItem(1, new ItemStack(Items.SUGAR), false).m_41613_());
        objets(pos).insertItem(0, new ItemStack(Items.SUGAR, 2), false);
        ticks(20);
        assertEquals(0, be(pos).avancement());
        // La redstone seule fait un tour en 200 ticks, sans courant.
        serveur().m_7731_(pos.m_7494_(), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        ticks(100);
        assertEquals(200, be(pos).duree());
        assertEquals(100, be(pos).avancement());
        // Le courant qui arrive garde la part faite : 100 sur 200 devient 40 sur 80, plus ce tick.
        alimenter(pos, 800, 1);
        assertEquals(80, be(pos).duree());
        assertEquals(41, be(pos).avancement());
        serveur().m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        alimenter(pos, 800, 39);
        assertEquals(1, objets(pos).getStackInSlot(1).m_41613_());
    }

    @Test
    void unClicOuvreLeMenuDuMoulinOuLeGrainEntreEtLaFarineSort() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN.get());
        approcher(pos);
        tenir(ItemStack.f_41583_);
        joueur().m_150109_().m_6836_(5, new ItemStack(Items.SUGAR, 3));
        clic(pos, Direction.NORTH);
        MoulinScreen ecran = assertInstanceOf(MoulinScreen.class, client().f_91080_);
        assertInstanceOf(MoulinMenu.class, joueur().f_36096_);
        // Maj + clic sur la case 5 de la barre (case 35 du menu) : le sucre passe dans l'entrée.
        clicCase(35, 0, true);
        assertEquals(3, be(pos).objets().getStackInSlot(0).m_41613_());
        assertTrue(joueur().m_150109_().m_8020_(5).m_41619_());
        alimenter(pos, 800, 90);
        // L'écran montre l'avancement et le courant du moulin.
        assertEquals(10, ecran.m_6262_().avancement());
        assertEquals(80, ecran.m_6262_().duree());
        assertEquals(be(pos).courantStocke(), ecran.m_6262_().courant());
        // Un clic prend le sucre glace de la première sortie ; un autre le pose dans l'inventaire.
        clicCase(1, 0, false);
        assertEquals(1, joueur().f_36096_.getCarried().m_41613_());
        assertEquals(1, ecran.m_6262_().getCarried().m_41613_());
        clicCase(3, 0, false);
        assertEquals(Batteur.SUCRE_GLACE.get(), joueur().m_150109_().m_8020_(9).m_41720_());
        assertEquals(Batteur.SUCRE_GLACE.get(), joueurClient().m_150109_().m_8020_(9).m_41720_());
        // Échap ferme l'écran et le menu du serveur.
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 1, 0);
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 0, 0);
        ticks(2);
        assertNull(client().f_91080_);
        assertNull(joueur().f_36096_);
        joueur().m_150109_().m_6836_(9, ItemStack.f_41583_);
        regarder(Direction.NORTH, false);
    }

    @Test
    void leMenuRefuseCeQuiNeSeMoudPasEtSeFermeDeLoin() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN.get());
        approcher(pos);
        tenir(ItemStack.f_41583_);
        joueur().m_150109_().m_6836_(5, new ItemStack(Items.f_42406_, 2));
        clic(pos, Direction.NORTH);
        // Le client croit que le pain entre ; le serveur le refuse et renvoie le menu.
        clicCase(35, 0, true);
        assertTrue(be(pos).objets().getStackInSlot(0).m_41619_());
        assertTrue(((MoulinBlockEntity) mondeClient().m_7702_(pos)).objets().getStackInSlot(0).m_41619_());
        assertEquals(2, joueurClient().m_150109_().m_8020_(5).m_41613_());
        // Rien ne se pose sur une sortie : le pain reste au curseur.
        clicCase(35, 0, false);
        clicCase(1, 0, false);
        assertEquals(2, joueur().f_36096_.getCarried().m_41613_());
        assertTrue(be(pos).objets().getStackInSlot(1).m_41619_());
        // Loin du moulin (plus de 8 blocs), le menu se ferme des deux côtés.
        joueur().f_8906_.m_9774_(pos.m_123341_() + 0.5, 64, pos.m_123343_() + 12.5, 0, 0);
        ticks(3);
        assertNull(joueur().f_36096_);
        assertNull(client().f_91080_);
        // Le pain revient à la première place libre, la main.
        assertEquals(2, joueur().m_150109_().m_8020_(0).m_41613_());
        joueur().m_150109_().m_6836_(0, ItemStack.f_41583_);
        // Le menu du client lit la position d'un moulin ; ailleurs, il n'y en a pas.
        FriendlyByteBuf tampon = new FriendlyByteBuf(Unpooled.buffer());
        tampon.writeBlockPos(pos.m_7494_());
        IllegalStateException echec = assertThrows(IllegalStateException.class,
                () -> new MoulinMenu(7, joueurClient().m_150109_(), tampon));
        assertEquals("Aucun moulin en " + pos.m_7494_(), echec.getMessage());
        regarder(Direction.NORTH, false);
    }

    @Test
    void leMoulinSeSauveSeVoitEtRendSonContenuQuandOnLeCasse() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN.get());
        // Deux blancs par tour donnent dix jaunes en sortie et un beurre en seconde sortie.
        objets(pos).insertItem(0, new ItemStack(Oeufs.BLANC.get(), 5), false);
        alimenter(pos, 800, 85);
        assertEquals(Baratte.BEURRE.get(), be(pos).objets().getStackInSlot(2).m_41720_());
        // Dix jaunes de plus ne tiendraient pas : le moulin attend qu'on les tire.
        assertEquals(0, be(pos).duree());
        assertEquals(10, objets(pos).extractItem(1, 64, false).m_41613_());
        alimenter(pos, 800, 5);
        MoulinBlockEntity client = (MoulinBlockEntity) mondeClient().m_7702_(pos), relu = new MoulinBlockEntity(pos, be(pos).m_58900_());
        relu.m_142466_(be(pos).m_187482_());
        for (MoulinBlockEntity copie : List.of(client, relu)) {
            assertEquals(3, copie.objets().getStackInSlot(0).m_41613_());
            assertEquals(1, copie.objets().getStackInSlot(2).m_41613_());
            assertEquals(5, copie.avancement());
            assertEquals(80, copie.duree());
            assertEquals(be(pos).courantStocke(), copie.courantStocke());
        }
        jeu().breakBlock(pos);
        ticks(1);
        assertEquals(3, ramasser(pos, Oeufs.BLANC.get()));
        assertEquals(1, ramasser(pos, Baratte.BEURRE.get()));
    }

    @Test
    void lesRouleauxTournentPendantLaMouture() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN.get()), arrete = installer(Cuisine.MOULIN.get());
        // À l'arrêt, deux images dessinent les rouleaux au même endroit.
        assertFalse(dessin(pos, 1f).isEmpty());
        assertTrue(dessin(pos, 1f).equals(dessin(pos, 1f)));
        List<org.joml.Vector3f> repos = dessin(arrete, 0.5f);
        objets(pos).insertItem(0, new ItemStack(Items.SUGAR, 2), false);
        alimenter(pos, 800, 3);
        // En marche, ils avancent au fil du tick ; une image ne dépend que du moment du tick, pas du nombre d'images,
        // et le moulin voisin, arrêté, reste immobile.
        assertFalse(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
        assertEquals(dessin(pos, 0.5f), dessin(pos, 0.5f));
        assertEquals(repos, dessin(arrete, 0.5f));
    }
}
