package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.cuisine.Cuisine.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.cuisine.Decoupes;
import com.zallarex.cuisine.Morceau;
import com.zallarex.cuisine.MorceauItem;
import com.zallarex.cuisine.Panure;
import com.zallarex.cuisine.table.TableBlockEntity;
import com.zallarex.repas.MoreFoodCore;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.Test;

/** Ce que la cuisine partage : découpes des données, noms des morceaux, modèles de table. */
class CuisineTest extends EssaiDeCuisine {

    @Test
    void uneDecoupeDesDonneesMontreLeModeleDeChaqueEtape() {
        // src/test/resources : le mouton se découpe en deux étapes, chacune avec son modèle.
        BlockPos p = place();
        poser(TABLE.get(), p, NORTH);
        tenir(new ItemStack(Items.f_42658_));
        clic(p, UP);
        TableBlockEntity.Place client = ((TableBlockEntity) mondeClient().m_7702_(p)).place(0);
        assertEquals(MoreFoodCore.id("table/cuisse_cru"), client.modele());
        tenir(new ItemStack(COUTEAU_DE_CUISINE.get()));
        clic(p, UP);
        ticks(20);
        assertEquals(2, compte(Items.f_42406_));
        assertEquals(MoreFoodCore.id("table/tender_cru"), client.modele());
        // Passé la dernière étape, l'objet est consommé.
        clic(p, UP);
        ticks(20);
        assertTrue(client.libre());
        assertNull(client.modele());
        // La découpe cassée des essais (le bœuf) est sautée.
        assertNull(Decoupes.de(new ItemStack(Items.f_42579_)));
    }

    @Test
    void lesMorceauxPanesEtFritsPortentLeNomDeLeurPanure() {
        assertEquals("Spicy Breaded Nugget", morceau(Morceau.NUGGET, MorceauItem.Etape.PANE, Panure.SPICY, 1).m_41786_().getString());
        assertEquals("Chili Fried Drumstick", morceau(Morceau.CUISSE, MorceauItem.Etape.FRIT, Panure.CHILI, 1).m_41786_().getString());
        // Sans panure, la barquette passe pour basique.
        assertEquals("Tray of Nuggets", new ItemStack(BARQUETTE_DE_NUGGETS.get()).m_41786_().getString());
    }

    @Test
    void chaqueMorceauASesModelesDeTableCrusEtPanes() {
        for (Morceau m : Morceau.values()) {
            for (boolean pane : new boolean[] {false, true}) {
                assertFalse(client().m_91304_().getModel(m.modele(pane)).getQuads(null, null, null, null, null).isEmpty(),
                        m.modele(pane).toString());
            }
        }
    }
}
