/*
 * Checks the sauce pot items in a running game. A new pot counts as full with no stored data, and
 * each pour onto a plate spends one of eight servings and shows a coloured bar and a tooltip. The
 * last pour swaps the pot for a vanilla item, the fill level picks the item model, and the
 * creative tab lists the book and then the pots. Each test calls jeu() first, and the tests that
 * hold a pot empty the hand at the end.
 */
package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.morecubic.port1201.DeferredItem;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.plateau.PlateauBlockEntity;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.sauce.PotDeSauceItem;
import com.zallarex.sauce.Sauce;
import com.zallarex.sauce.Sauces;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;

import org.junit.jupiter.api.Test;

/** Les pots de sauce : pleins à l'achat, vidés portion par portion, leur niveau, l'onglet et les registres. */
class SaucesTest {

    /** L'infobulle du pot telle que le client l'affiche. */
    private static String infobulle(ItemStack pot) {
        List<Component> lignes = new ArrayList<>();
        // The empty anonymous TooltipFlag relies on the interface's default methods; only the
        // first line, which carries the servings count, is returned.
        pot.m_41720_().m_7373_(pot, mondeClient(), lignes, new TooltipFlag() {});
        return lignes.get(0).getString();
    }

    @Test
    void septPotsNeufsPleinsSansBarre() {
        jeu();
        // Seven registered pots, each checked the same way below.
        assertEquals(7, Sauces.POTS_DE_SAUCE.size());
        for (DeferredItem<PotDeSauceItem> objet : Sauces.POTS_DE_SAUCE) {
            // Un pot neuf arrive plein dans la main du joueur, sans rien écrit dessus.
            tenir(new ItemStack(objet.get()));
            // Reads the client player's hand, so the pot has already made the trip from server to
            // client.
            ItemStack pot = joueurClient().m_21205_();
            assertEquals(1, pot.m_41741_());
            // No tag, yet 8 servings: charges() treats a missing value as a full pot.
            assertNull(pot.m_41783_());
            assertEquals(8, PotDeSauceItem.charges(pot));
            assertFalse(pot.m_41720_().m_142522_(pot));
            assertEquals("8 / 8 servings left", infobulle(pot));
        }
        // Empties the hand so later tests do not inherit a pot.
        tenir(ItemStack.f_41583_);
    }

    @Test
    void lePlateauPrendUnePortionEtLaDerniereRendLePotVide() {
        jeu();
        BlockPos plateau = place();
        poser(Cuisine.PLATEAU.get(), plateau, Direction.NORTH);
        tenir(new ItemStack(Sauces.POT_KETCHUP.get()));
        regarder(Direction.NORTH, false);
        // Counts the sounds already played, so only those from this click are searched.
        int sons = client().sounds.played.size();
        clic(plateau, Direction.UP);
        ItemStack pot = joueurClient().m_21205_();
        // One click pours one serving: 8 becomes 7.
        assertEquals(7, PotDeSauceItem.charges(pot));
        assertEquals(Sauce.KETCHUP, ((PlateauBlockEntity) serveur().m_7702_(plateau)).contenu().sauce().orElseThrow());
        assertTrue(client().sounds.played.subList(sons, client().sounds.played.size()).stream()
                .anyMatch(s -> s.sound().equals(SoundEvents.f_11968_.location())));
        // Entamé, le pot montre sa barre, à sa part et de la couleur de son flacon.
        assertTrue(pot.m_41720_().m_142522_(pot));
        // 11 matches 7/8 of vanilla's 13-pixel bar, 11.375, cut to a whole pixel.
        assertEquals(11, pot.m_41720_().m_142158_(pot));
        assertEquals(Sauce.KETCHUP.couleurDuFlacon(), pot.m_41720_().m_142159_(pot));
        assertEquals("7 / 8 servings left", infobulle(pot));

        // La dernière portion versée, la main garde la bouteille vide (le pot plastique n'existe pas ici).
        BlockPos autre = place();
        poser(Cuisine.PLATEAU.get(), autre, Direction.NORTH);
        ItemStack dernier = new ItemStack(Sauces.POT_MAYONNAISE.get());
        // Sets the stored count straight to 1, so a single click uses the last serving.
        Composants.set(dernier, Sauces.CHARGES.get(), 1);
        tenir(dernier);
        clic(autre, Direction.UP);
        assertEquals(Items.f_42590_, joueur().m_21205_().m_41720_());
        // Server and client hands must both hold the same vanilla item once the pot is emptied.
        assertEquals(Items.f_42590_, joueurClient().m_21205_().m_41720_());
        tenir(ItemStack.f_41583_);
    }

    @Test
    void leNiveauDuPotChoisitSonModele() {
        jeu();
        ItemStack pot = new ItemStack(Sauces.POT_BURGER.get());
        ResourceLocation plein = MoreFoodCore.id("item/pot_de_sauce_burger_plein");
        ResourceLocation vide = MoreFoodCore.id("item/pot_de_sauce_burger");
        // assertSame requires the renderer to return the very baked model registered under the
        // full id.
        assertSame(client().m_91304_().getModel(plein), client().m_91291_().m_174264_(pot, mondeClient(), null, 0));
        Composants.set(pot, Sauces.CHARGES.get(), 4);
        // The level property is servings over eight: 4 gives 0.5.
        assertEquals(0.5f, net.minecraft.client.renderer.item.ItemProperties.get(pot.m_41720_(), MoreFoodCore.id("niveau"))
                .call(pot, mondeClient(), null, 0));
        Composants.set(pot, Sauces.CHARGES.get(), 0);
        // At zero servings, the plain pot model is chosen.
        assertSame(client().m_91304_().getModel(vide), client().m_91291_().m_174264_(pot, mondeClient(), null, 0));
    }

    @Test
    void lOngletSuitLesOeufsEtOuvreSurLeLivreEtLesPots() {
        jeu();
        var onglet = Sauces.ONGLET.get();
        assertEquals("MoreFood", onglet.title().getString());
        assertEquals(Sauces.POT_KETCHUP.get(), onglet.icon().m_41720_());
        // The tab is ordered after a single vanilla tab.
        assertEquals(List.of(CreativeModeTabs.f_256731_), onglet.tabsBefore());
        List<Item> attendus = new ArrayList<>(List.of(Sauces.LIVRE.get()));
        Sauces.POTS_DE_SAUCE.forEach(pot -> attendus.add(pot.get()));
        // The first eight entries are the book and then the seven pots, in list order.
        assertEquals(attendus, onglet.contents().subList(0, 8).stream().map(ItemStack::m_41720_).toList());
        // The tab's registry key must be the mod's morefood_core id.
        assertEquals(MoreFoodCore.id("morefood_core"), Sauces.ONGLET.getKey().m_135782_());
    }
}
