package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Caps;
import com.morecubic.port1201.Capabilities;
import com.morecubic.port1201.Composants;
import com.zallarex.attitude.Attitude;
import com.zallarex.attitude.Attitudes;
import net.minecraft.client.KeyMapping;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.Decoupes;
import com.zallarex.cuisine.friteuse.Fritures;
import com.zallarex.cuisine.moulin.Moutures;
import com.zallarex.cuisine.petrin.Petrin;
import com.zallarex.migration.AnciensIdentifiants;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.repas.donnees.Repertoire;
import com.zallarex.sauce.Sauces;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.List;

import net.minecraft.client.CameraType;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.common.capabilities.ForgeCapabilities;

import org.junit.jupiter.api.Test;

/** Le démarrage : le mod construit, enregistré, ses données chargées et le monde ouvert. */
class DemarrageTest {

    @Test
    void portInitAbonneChaqueMethodeSurLeBusDeSonEvenement() {
        jeu();
        // SaucesClient.preparer (non publique) écoute la mise en place du client, sur le bus du mod.
        assertNotNull(ItemProperties.get(Sauces.POT_KETCHUP.get(), MoreFoodCore.id("niveau")));
        // CommandesRepas.enregistrer (non publique) écoute un événement du bus du jeu.
        assertTrue(client().clientCommands.hasRoot("repas"));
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
    void lesAnciensIdentifiantsMenentAuxNouveaux() throws Exception {
        jeu();
        // La table des essais (src/test/resources/migration) renomme les frites du kebab.
        assertEquals(Cuisine.FRITES.get(), BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("morefood_kebab", "frites")).orElseThrow());
        // Sa ligne vers un mod absent est ignorée.
        assertTrue(BuiltInRegistries.f_257033_.m_6612_(new ResourceLocation("morefood_kebab", "sauce")).isEmpty());

        Method lire = AnciensIdentifiants.class.getDeclaredMethod("lire", String.class, java.util.Map.class);
        lire.setAccessible(true);
        InvocationTargetException echec = assertThrows(InvocationTargetException.class,
                () -> lire.invoke(null, "/migration/absente.json", new LinkedHashMap<>()));
        assertEquals("table de migration absente du jar : /migration/absente.json", echec.getCause().getMessage());
    }

    @Test
    void chaqueChargeurLitSesDonneesEtSauteUnFichierIllisible() {
        jeu();
        assertNotNull(Decoupes.de(new ItemStack(Items.f_42581_)));
        assertNotNull(Fritures.deCru(new ItemStack(Cuisine.NUGGET_PANE.get())));
        assertNotNull(Moutures.de(new ItemStack(Items.SUGAR)));
        assertTrue(serveur().m_7465_().m_44043_(MoreFoodCore.id("pain")).isPresent());
        assertNotNull(Repertoire.SERVEUR.get(MoreFoodCore.id("gestes/trancher")));
        // Les fichiers cassés des essais (src/test/resources/data/morefood_essais) sont sautés.
        assertNull(Decoupes.de(new ItemStack(Items.f_42579_)));
        assertTrue(Repertoire.SERVEUR.erreurs().containsKey(new ResourceLocation("morefood_essais", "casse")));
    }

    @Test
    void leClientRecoitLesRepasDuServeurALaConnexion() {
        jeu();
        assertFalse(Repertoire.SERVEUR.sources().isEmpty());
        assertEquals(Repertoire.SERVEUR.sources(), Repertoire.CLIENT.sources());
    }

    @Test
    void leClientEstPretEtDessineSesImages() {
        jeu();
        assertNotNull(ItemProperties.get(Cuisine.NUGGET_PANE.get(), MoreFoodCore.id("panure")));
        assertNotNull(client().m_167982_().renderers.get(Cuisine.FRITEUSE_BE.get()));
        assertNotNull(IClientItemExtensions.of(Cuisine.CORNET.get()).getCustomRenderer());
        assertFalse(client().m_91304_().getModel(MoreFoodCore.id("table/cuisse_cru")).getQuads(null, null, null, null, null).isEmpty());
        assertTrue(client().f_91066_.keyMappings.contains(KeyMapping.ALL.get("key.morefood_core.attitudes")));
        // En troisième personne, le joueur est dessiné avec ses couches, dont celle des bras pliés.
        client().f_91066_.setCameraType(CameraType.THIRD_PERSON_BACK);
        ticks(3);
        client().f_91066_.setCameraType(CameraType.FIRST_PERSON);
    }

    @Test
    void lesPaquetsEtLesCapacitesDuPortRepondent() {
        jeu();
        // Le paquet du client passe par son codec jusqu'au serveur.
        Attitudes.demander(Attitude.TELEPHONE);
        ticks(2);
        assertEquals(Attitude.TELEPHONE, Attitudes.de(joueur()));
        Attitudes.demander(Attitude.AUCUNE);

        BlockPos pos = place();
        serveur().m_7731_(pos, Cuisine.FRITEUSE.get().m_49966_(), 3);
        ticks(1);
        assertNotNull(Caps.get(serveur(), Capabilities.EnergyStorage.BLOCK, pos, null));
        assertTrue(serveur().m_7702_(pos).getCapability(ForgeCapabilities.FLUID_HANDLER, Direction.UP).isPresent());
        assertNotNull(Caps.get(mondeClient(), Capabilities.EnergyStorage.BLOCK, pos, Direction.NORTH));
    }
}
