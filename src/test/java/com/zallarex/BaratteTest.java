/*
 * Exercises the churn in a running game: each test calls jeu(), places a churn with installer,
 * acts as the player through the static helpers of Jeu, and checks the server block entity's
 * counters and the last chat message. A churn run follows a fixed order. It is filled, then the
 * crank is turned with an empty or unrelated hand, then cream is skimmed at three turns or
 * churning continues to ten turns for butter. The game and the player's inventory carry over
 * between tests, so each test removes what it produced with retirer and empties the hand before it
 * ends.
 */
package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.cuisine.baratte.*;
import com.zallarex.cuisine.batteur.Batteur;
import com.zallarex.cuisine.oeufs.Oeufs;
import com.zallarex.sauce.Sauces;

import java.util.List;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.Test;

/** La baratte : du lait versé, des tours de manivelle, la crème puisée à la bouteille, le beurre. */
class BaratteTest {

    /**
     * Reads the block entity the server holds at pos; the cast throws if no churn stands there.
     */
    private static BaratteBlockEntity be(BlockPos pos) {
        return (BaratteBlockEntity) serveur().m_7702_(pos);
    }

    /** Un tour de manivelle : le geste, puis son effet. */
    private static void tourner(BlockPos pos, int fois) {
        // Each turn is a click on the south face followed by 30 ticks, so the turn has played out
        // before the next click or assertion; the counts below assume each pass of this loop
        // registers as exactly one turn.
        for (int i = 0; i < fois; i++) {
            clic(pos, Direction.SOUTH);
            ticks(30);
        }
    }

    @Test
    void laBaratteLeBatteurLeSeparateurEtLeursProduitsSontDansLOnglet() {
        jeu();
        List<Item> onglet = Sauces.ONGLET.get().contents().stream().map(ItemStack::m_41720_).toList();
        for (List<Item> suite : List.of(List.of(Baratte.BARATTE_OBJET.get(), Baratte.BEURRE.get(), Baratte.CREME_LIQUIDE.get()),
                List.of(Batteur.BATTEUR_OBJET.get(), Batteur.SUCRE_GLACE.get(), Batteur.CACAO.get()),
                List.of(Oeufs.SEPARATEUR_OBJET.get(), Oeufs.BLANC.get(), Oeufs.JAUNE.get()))) {
            // Each trio is found by its first item, which must be followed by its two products in
            // that order; a missing first item gives index -1 and subList throws.
            int i = onglet.indexOf(suite.get(0));
            assertEquals(suite, onglet.subList(i, i + 3));
        }
        // La crème se boit et rend sa bouteille.
        assertEquals(Items.f_42590_, new ItemStack(Baratte.CREME_LIQUIDE.get()).getCraftingRemainingItem().m_41720_());
    }

    @Test
    void leLaitBattuDixToursDonneLeBeurre() {
        jeu();
        BlockPos pos = installer(Baratte.BARATTE.get());
        assertEquals(Direction.SOUTH, serveur().m_8055_(pos).m_61143_(BaratteBlock.FACING));
        // Baseline of the sound count, so the check below asserts exactly one play for one pour.
        long versements = joues(SoundEvents.f_11778_);
        // One filling click adds one unit and leaves the player holding the emptied container.
        clicAvec(pos, new ItemStack(Items.f_42455_));
        assertEquals(1, be(pos).lait());
        assertEquals(Items.f_42446_, joueur().m_21205_().m_41720_());
        assertEquals(versements + 1, joues(SoundEvents.f_11778_));
        tenir(ItemStack.f_41583_);
        tourner(pos, 3);
        assertEquals("The cream has risen: skim it with a bottle", dernierMessage());
        // Un objet qui n'est ni du lait ni une bouteille tourne aussi la manivelle.
        tenir(new ItemStack(Items.f_42406_));
        tourner(pos, 1);
        // Three turns plus the one made with an unrelated item in hand: 3 + 1 = 4.
        assertEquals(4, be(pos).tours());
        tenir(ItemStack.f_41583_);
        // 4 + 6 = 10 turns, the count at which the butter message appears.
        tourner(pos, 6);
        assertEquals("The butter is ready", dernierMessage());
        long beurres = joues(SoundEvents.f_12389_);
        // Clicking a finished churn gives two butter, plays one sound and resets both milk and
        // turns to 0.
        clic(pos, Direction.SOUTH);
        assertEquals(2, retirer(Baratte.BEURRE.get()));
        assertEquals(beurres + 1, joues(SoundEvents.f_12389_));
        assertEquals(0, be(pos).lait());
        assertEquals(0, be(pos).tours());
        // Removes the container left from pouring, so the next test starts with a clean inventory.
        retirer(Items.f_42446_);
    }

    @Test
    void laCremeSePuiseALaBouteilleApresTroisTours() {
        jeu();
        BlockPos pos = installer(Baratte.BARATTE.get());
        clicAvec(pos, new ItemStack(Items.f_42590_, 5));
        assertEquals("The churn is empty", dernierMessage());
        clicAvec(pos, new ItemStack(Items.f_42455_));
        tourner(pos, 1);
        clicAvec(pos, new ItemStack(Items.f_42590_, 5));
        assertEquals("The cream has not risen yet", dernierMessage());
        tenir(ItemStack.f_41583_);
        tourner(pos, 2);
        // Un seau donne trois crèmes ; la troisième vide la baratte.
        tenir(new ItemStack(Items.f_42590_, 5));
        for (int i = 0; i < 3; i++) clic(pos, Direction.SOUTH);
        // Three clicks use three of the five containers held, leaving 5 - 3 = 2.
        assertEquals(2, joueur().m_21205_().m_41613_());
        assertEquals(3, retirer(Baratte.CREME_LIQUIDE.get()));
        assertEquals(0, be(pos).lait());
        // Battue au-delà de trois tours, la crème ne se puise plus.
        clicAvec(pos, new ItemStack(Items.f_42455_));
        tourner(pos, 4);
        clicAvec(pos, new ItemStack(Items.f_42590_, 5));
        assertEquals("Churned too long to skim cream", dernierMessage());
        retirer(Items.f_42446_);
        tenir(ItemStack.f_41583_);
    }

    @Test
    void laBaratteRefuseCeQuiNeSePeutPas() {
        jeu();
        BlockPos pos = installer(Baratte.BARATTE.get());
        clic(pos, Direction.SOUTH);
        assertEquals("The churn is empty", dernierMessage());
        clicAvec(pos, new ItemStack(Items.f_42455_));
        // The third pour is refused, so two units fill the churn; the refused item stays in hand.
        clicAvec(pos, new ItemStack(Items.f_42455_));
        clicAvec(pos, new ItemStack(Items.f_42455_));
        assertEquals("The churn is full or already churning", dernierMessage());
        assertEquals(Items.f_42455_, joueur().m_21205_().m_41720_());
        // Accroupi, mains vides : le lait est jeté.
        tenir(ItemStack.f_41583_);
        // Crouching is switched back off right after the click, so later clicks act normally.
        regarder(Direction.NORTH, true);
        clic(pos, Direction.SOUTH);
        regarder(Direction.NORTH, false);
        assertEquals(0, be(pos).lait());
        clicAvec(pos, new ItemStack(Items.f_42455_));
        // Once turning has started, a churn holding only one unit still refuses more.
        tourner(pos, 1);
        clicAvec(pos, new ItemStack(Items.f_42455_));
        assertEquals("The churn is full or already churning", dernierMessage());
        tenir(ItemStack.f_41583_);
        // 1 + 2 = 3 turns, then one skim; the turn that follows is refused and the count stays at
        // 3.
        tourner(pos, 2);
        clicAvec(pos, new ItemStack(Items.f_42590_));
        tenir(ItemStack.f_41583_);
        tourner(pos, 1);
        assertEquals("Skimmed milk cannot be churned", dernierMessage());
        assertEquals(3, be(pos).tours());
        retirer(Baratte.CREME_LIQUIDE.get());
        retirer(Items.f_42446_);
    }

    @Test
    void laBaratteSeSauveEtLeClientLaVoit() {
        jeu();
        BlockPos pos = installer(Baratte.BARATTE.get());
        clicAvec(pos, new ItemStack(Items.f_42455_));
        clicAvec(pos, new ItemStack(Items.f_42455_));
        tourner(pos, 3);
        clicAvec(pos, new ItemStack(Items.f_42590_));
        BaratteBlockEntity client = (BaratteBlockEntity) mondeClient().m_7702_(pos);
        assertEquals(2, client.lait());
        assertEquals(3, client.tours());
        assertEquals(1, client.puise());
        assertEquals(be(pos).quand(), client.quand());
        // Round trip through the save tag into a fresh entity: two pours of three creams each,
        // minus the one skimmed, leave 6 - 1 = 5.
        CompoundTag sauve = be(pos).m_187482_();
        BaratteBlockEntity relue = new BaratteBlockEntity(pos, be(pos).m_58900_());
        relue.m_142466_(sauve);
        assertEquals(5, relue.cremeRestante());
        assertEquals(be(pos).quand(), relue.quand());
        assertEquals(be(pos).changement(), relue.changement());
        // Sans heure du dernier tour, la baratte n'a jamais tourné.
        CompoundTag ancienne = new CompoundTag();
        ancienne.m_128405_("lait", 1);
        relue.m_142466_(ancienne);
        assertEquals(-100, relue.quand());
        retirer(Baratte.CREME_LIQUIDE.get());
        retirer(Items.f_42446_);
        tenir(ItemStack.f_41583_);
    }

    @Test
    void laBaratteSeDessineEtSaManivelleTourne() {
        jeu();
        BlockPos pos = installer(Baratte.BARATTE.get());
        // Baseline count of rendered parts for an empty churn at partial tick 0.
        int vide = dessin(pos, 0f).size();
        clicAvec(pos, new ItemStack(Items.f_42455_));
        // Le lait se dessine en plus.
        assertTrue(dessin(pos, 0f).size() > vide);
        clic(pos, Direction.SOUTH);
        ticks(22);
        // Juste après le tour, la manivelle bouge d'une image à l'autre ; seize ticks plus tard, plus.
        assertFalse(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
        // These 20 ticks put the second comparison 42 ticks after the click.
        ticks(20);
        assertTrue(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
    }
}
