package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.baratte.Baratte;
import com.zallarex.cuisine.batteur.Batteur;
import com.zallarex.cuisine.moulin.*;
import com.zallarex.cuisine.oeufs.Oeufs;

import net.minecraft.core.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.Test;

/**
 * Le moulin à main : on verse le grain, on tourne la manivelle, on ramasse le bol. La mouture d'essai
 * (src/test/resources/data/morefood_essais/morefood_mouture) moud deux blancs en dix jaunes et un beurre.
 */
class MoulinAMainTest {

    private static MoulinAMainBlockEntity be(BlockPos pos) {
        return (MoulinAMainBlockEntity) serveur().m_7702_(pos);
    }

    /** Verse la pile tenue : le geste, puis son effet. */
    private static void verser(BlockPos pos, ItemStack pile) {
        tenir(pile);
        clic(pos, Direction.SOUTH);
        ticks(25);
    }

    /** Un tour de manivelle, mains vides, jusqu'à la fin de son cycle. */
    private static void tourner(BlockPos pos) {
        clic(pos, Direction.SOUTH);
        ticks(70);
    }

    @Test
    void leGrainVerseSeMoudEnTroisToursDeManivelle() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN_A_MAIN.get());
        // Posé, il fait face au joueur.
        assertEquals(Direction.SOUTH, serveur().m_8055_(pos).m_61143_(MoulinAMainBlock.FACING));
        long verses = joues(SoundEvents.f_11764_), moulus = joues(SoundEvents.f_12331_);
        verser(pos, new ItemStack(Items.SUGAR, 20));
        assertEquals(16, be(pos).tremie().m_41613_());
        assertEquals(4, joueur().m_21205_().m_41613_());
        assertEquals(verses + 1, joues(SoundEvents.f_11764_));
        tenir(ItemStack.f_41583_);
        tourner(pos);
        tourner(pos);
        assertTrue(be(pos).bol(0).m_41619_());
        tourner(pos);
        assertEquals(Batteur.SUCRE_GLACE.get(), be(pos).bol(0).m_41720_());
        assertEquals(15, be(pos).tremie().m_41613_());
        assertEquals(moulus + 1, joues(SoundEvents.f_12331_));
        // Le client voit la trémie, le bol et la roue qui a fait trois tours.
        MoulinAMainBlockEntity client = (MoulinAMainBlockEntity) mondeClient().m_7702_(pos);
        assertEquals(15, client.tremie().m_41613_());
        assertEquals(1, client.bol(0).m_41613_());
        assertEquals(6f, client.angle(mondeClient().m_46467_()));
    }

    @Test
    void leBolSeRamasseEtLaTremieSeReprend() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN_A_MAIN.get());
        verser(pos, new ItemStack(Oeufs.BLANC.get(), 4));
        tenir(ItemStack.f_41583_);
        for (int i = 0; i < 3; i++) tourner(pos);
        assertEquals(10, be(pos).bol(0).m_41613_());
        assertEquals(Baratte.BEURRE.get(), be(pos).bol(1).m_41720_());
        // Dix jaunes de plus ne tiendraient pas dans le bol (seize au plus).
        tourner(pos);
        assertEquals("The bowl is full", dernierMessage());
        assertEquals(2, be(pos).tremie().m_41613_());
        // Accroupi, mains vides : le bol d'abord, puis la trémie.
        regarder(Direction.NORTH, true);
        clic(pos, Direction.SOUTH);
        assertTrue(be(pos).bol(0).m_41619_() && be(pos).bol(1).m_41619_());
        // Les jaunes sont arrivés dans la main : il faut la vider pour reprendre la trémie.
        assertEquals(10, retirer(Oeufs.JAUNE.get()));
        assertEquals(1, retirer(Baratte.BEURRE.get()));
        ticks(1);
        clic(pos, Direction.SOUTH);
        assertEquals(2, retirer(Oeufs.BLANC.get()));
        assertTrue(be(pos).tremie().m_41619_());
        regarder(Direction.NORTH, false);
        // La trémie vidée par la mouture, un clic sans s'accroupir ramasse le bol.
        verser(pos, new ItemStack(Oeufs.BLANC.get(), 2));
        tenir(ItemStack.f_41583_);
        for (int i = 0; i < 3; i++) tourner(pos);
        assertTrue(be(pos).tremie().m_41619_());
        clic(pos, Direction.SOUTH);
        assertEquals(10, retirer(Oeufs.JAUNE.get()));
        assertTrue(be(pos).bol(0).m_41619_() && be(pos).bol(1).m_41619_());
        retirer(Baratte.BEURRE.get());
    }

    @Test
    void leMoulinAMainRefuseEtDitPourquoi() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN_A_MAIN.get());
        clic(pos, Direction.SOUTH);
        assertEquals("The hopper is empty", dernierMessage());
        clicAvec(pos, new ItemStack(Baratte.BEURRE.get()));
        assertEquals("Butter cannot be ground", dernierMessage());
        verser(pos, new ItemStack(Oeufs.BLANC.get(), 1));
        clicAvec(pos, ItemStack.f_41583_);
        assertEquals("Needs 2 Egg White per grind", dernierMessage());
        clicAvec(pos, new ItemStack(Items.SUGAR));
        assertEquals("The hopper already holds Egg White", dernierMessage());
        verser(pos, new ItemStack(Oeufs.BLANC.get(), 16));
        assertEquals(16, be(pos).tremie().m_41613_());
        assertEquals(1, joueur().m_21205_().m_41613_());
        clic(pos, Direction.SOUTH);
        assertEquals("The hopper is full of Egg White", dernierMessage());
        // Pendant un tour, un autre clic ne fait rien.
        clicAvec(pos, ItemStack.f_41583_);
        ticks(25);
        int messages = client().chat.size();
        clic(pos, Direction.SOUTH);
        ticks(30);
        assertEquals(messages, client().chat.size());
        // Un seul tour joué : la roue a fait deux demi-tours, pas quatre.
        assertEquals(2f, be(pos).angle(serveur().m_46467_() + 100));
    }

    @Test
    void leMoulinAMainSeSauveEtRendToutQuandOnLeCasse() {
        jeu();
        BlockPos pos = installer(Cuisine.MOULIN_A_MAIN.get());
        verser(pos, new ItemStack(Oeufs.BLANC.get(), 4));
        tenir(ItemStack.f_41583_);
        for (int i = 0; i < 3; i++) tourner(pos);
        MoulinAMainBlockEntity relu = new MoulinAMainBlockEntity(pos, be(pos).m_58900_());
        relu.m_142466_(be(pos).m_187482_());
        assertEquals(2, relu.tremie().m_41613_());
        assertEquals(10, relu.bol(0).m_41613_());
        assertEquals(1, relu.bol(1).m_41613_());
        assertEquals(Oeufs.JAUNE.get(), relu.apercu().m_41720_());
        assertEquals(0xFFF0E040, relu.couleur());
        assertEquals(be(pos).angle(100f), relu.angle(100f));
        jeu().breakBlock(pos);
        ticks(1);
        assertEquals(2, ramasser(pos, Oeufs.BLANC.get()));
        assertEquals(10, ramasser(pos, Oeufs.JAUNE.get()));
        assertEquals(1, ramasser(pos, Baratte.BEURRE.get()));
        assertEquals(1, ramasser(pos, Cuisine.MOULIN_A_MAIN_OBJET.get()));
    }
}
