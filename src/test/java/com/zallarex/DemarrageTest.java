package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import net.minecraft.client.KeyMapping;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.petrin.Petrin;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.sauce.Sauces;

import java.util.List;

import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

import org.junit.jupiter.api.Test;

/** Le démarrage : le mod construit, enregistré, ses données chargées et le monde ouvert. */
class DemarrageTest {

    @Test
    void portInitAbonneChaqueMethodeSurLeBusDeSonEvenement() {
        jeu();
        // SaucesClient.preparer (non publique) écoute la mise en place du client, sur le bus du mod.
        assertNotNull(ItemProperties.get(Sauces.POT_KETCHUP.get(), MoreFoodCore.id("niveau")));
    }

    @Test
    void lesRegistresEtLOngletSuiventLOrdreDuCode() {
        jeu();
        assertTrue(BuiltInRegistries.BLOCK.m_7804_(MoreFoodCore.id("flacons")));
        assertTrue(BuiltInRegistries.f_257033_.m_7804_(MoreFoodCore.id("cornet_de_frites")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.m_7804_(MoreFoodCore.id("appareil")));
        assertTrue(BuiltInRegistries.MENU.m_7804_(MoreFoodCore.id("moulin")));
        assertEquals(MoreFoodCore.id("charges"), Sauces.CHARGES.getId());
        // Un pot neuf est plein : la valeur par défaut du composant, posée dès la construction de l'objet.
        assertEquals(8, Composants.get(new ItemStack(Sauces.POT_KETCHUP.get()), Sauces.CHARGES.get()));

        List<Item> onglet = Sauces.ONGLET.get().contents().stream().map(ItemStack::m_41720_).toList();
        assertEquals(Sauces.LIVRE.get(), onglet.get(0));
        assertEquals(Sauces.POT_MAYONNAISE.get(), onglet.get(1));
        assertEquals(Cuisine.TABLE_OBJET.get(), onglet.get(8));
        // Après les 41 entrées de la cuisine viennent celles des modules, dans l'ordre de leurs écouteurs.
        assertEquals(Petrin.PETRIN_OBJET.get(), onglet.get(49));
        assertEquals(MoreFoodCore.id("pain_grille"), BuiltInRegistries.f_257033_.m_7981_(onglet.get(onglet.size() - 1)));
    }

    @Test
    void lesAnciensIdentifiantsMenentAuxNouveaux() {
        jeu();
        // La table des essais (src/test/resources/migration) renomme les frites du kebab.
        assertEquals(Cuisine.FRITES.get(), BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("morefood_kebab", "frites")).orElseThrow());
        // Sa ligne vers un mod absent est ignorée.
        assertTrue(BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("morefood_kebab", "sauce")).isEmpty());
    }

    @Test
    void leClientEstPret() {
        jeu();
        assertNotNull(ItemProperties.get(Cuisine.NUGGET_PANE.get(), MoreFoodCore.id("panure")));
        assertNotNull(client().m_167982_().renderers.get(Cuisine.FRITEUSE_BE.get()));
        assertNotNull(IClientItemExtensions.of(Cuisine.CORNET.get()).getCustomRenderer());
        assertFalse(client().m_91304_().getModel(MoreFoodCore.id("table/cuisse_cru")).getQuads(null, null, null, null, null).isEmpty());
        assertTrue(client().f_91066_.keyMappings.contains(KeyMapping.ALL.get("key.morefood_core.attitudes")));
    }
}
