/*
 * Tests the whisk, which runs on the trough's block and block entity with its own recipes and
 * messages. Ingredients go into slot 0, either by a click or through a pipe. An empty-hand click
 * then takes out as many portions as the recipe allows. Powered ticks from alimenter do the work,
 * and the result waits in pret() until it is taken out, here through slot 6 of the top-side item
 * handler.
 */
package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.*;
import com.zallarex.cuisine.baratte.Baratte;
import com.zallarex.cuisine.batteur.Batteur;
import com.zallarex.cuisine.petrin.*;

import net.minecraft.core.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.*;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** Le batteur : le pétrin sous ses propres recettes ({@code "machine": "batteur"}) et ses propres messages. */
class BatteurTest {

    /**
     * Reads the server's block entity at pos as a trough entity, the type the whisk shares.
     */
    private static PetrinBlockEntity be(BlockPos pos) {
        return (PetrinBlockEntity) serveur().m_7702_(pos);
    }

    @Test
    void laCremeBattueAuCourantDonneDuBeurre() {
        jeu();
        BlockPos pos = installer(Batteur.BATTEUR.get());
        assertEquals(Direction.SOUTH, serveur().m_8055_(pos).m_61143_(PetrinBlock.FACING));
        clicAvec(pos, new ItemStack(Baratte.CREME_LIQUIDE.get(), 5));
        assertEquals(5, be(pos).contenu().get(0).m_41613_());
        // An empty-hand click takes two portions of two creams, leaving 5 - 2 × 2 = 1.
        clicAvec(pos, ItemStack.f_41583_);
        // Deux portions de deux crèmes ; la cinquième attend.
        assertEquals(1, be(pos).contenu().get(0).m_41613_());
        alimenter(pos, 1200, 200);
        assertTrue(serveur().m_8055_(pos).m_61143_(PetrinBlock.EN_MARCHE));
        // 200 + 205 powered ticks finish both portions, one butter each.
        alimenter(pos, 1200, 205);
        assertEquals(2, be(pos).pret().m_41613_());
        assertEquals(Baratte.BEURRE.get(), be(pos).pret().m_41720_());
        IItemHandler tuyau = Caps.get(serveur(), Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        assertEquals(2, tuyau.extractItem(6, 64, false).m_41613_());
    }

    @Test
    void leBatteurRefuseLesIngredientsDuPetrinEtParleDeSonMelange() {
        jeu();
        BlockPos pos = installer(Batteur.BATTEUR.get());
        // Le blé et l'eau du pain ne sont pas pour lui.
        clicAvec(pos, new ItemStack(Items.f_42447_));
        assertEquals(Items.f_42447_, joueur().m_21205_().m_41720_());
        assertEquals("Nothing inside", dernierMessage());
        IItemHandler tuyau = Caps.get(serveur(), Capabilities.ItemHandler.BLOCK, pos, Direction.UP);
        // The returned remainder of 1 means the pipe rejected the whole stack.
        assertEquals(1, tuyau.insertItem(0, new ItemStack(Items.f_42405_), false).m_41613_());
        clicAvec(pos, new ItemStack(Baratte.CREME_LIQUIDE.get(), 1));
        clicAvec(pos, ItemStack.f_41583_);
        assertEquals("The ingredients do not make a recipe", dernierMessage());
        // A second cream completes the recipe, so the refusal moves on to the missing power.
        clicAvec(pos, new ItemStack(Baratte.CREME_LIQUIDE.get(), 1));
        clicAvec(pos, ItemStack.f_41583_);
        assertEquals("No power and no redstone signal", dernierMessage());
        alimenter(pos, 1200, 405);
        clicAvec(pos, new ItemStack(Baratte.CREME_LIQUIDE.get(), 1));
        // Once the batch is done, a new ingredient is refused while the output is still waiting.
        assertEquals("Take out the ready mix first", dernierMessage());
        tenir(ItemStack.f_41583_);
    }

    @Test
    void leBatteurFouetteEnBruitEtEnImage() {
        jeu();
        BlockPos pos = installer(Batteur.BATTEUR.get());
        clicAvec(pos, new ItemStack(Baratte.CREME_LIQUIDE.get(), 2));
        // Before starting, frames at partial ticks 0 and 0.5 match because nothing moves.
        assertTrue(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
        // Baselines, so the checks count only plays during the 35 powered ticks.
        long moteur = joues(SoundEvents.f_12069_), fouets = joues(SoundEvents.f_11969_);
        clicAvec(pos, ItemStack.f_41583_);
        alimenter(pos, 1200, 35);
        assertTrue(joues(SoundEvents.f_12069_) > moteur);
        assertTrue(joues(SoundEvents.f_11969_) >= fouets + 4);
        // Le fouet tourne : d'une image à l'autre, il n'est plus au même endroit.
        assertFalse(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
    }
}
