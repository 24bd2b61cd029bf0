package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.*;
import com.zallarex.cuisine.petrin.*;
import com.zallarex.repas.MoreFoodCore;

import net.minecraft.core.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/**
 * Le pétrin : ingrédients, liquide, mise en marche, lot au courant ou à la redstone. Le pain (3 blés, 250 mB d'eau)
 * est du mod ; les recettes des essais font deux pains d'une pomme de terre et de lait, en 20 (recipes/petrin_lait.json),
 * et un pain d'une fève de cacao et de miel (recipes/petrin_miel.json).
 */
class PetrinTest {

    private static PetrinBlockEntity be(BlockPos pos) {
        return (PetrinBlockEntity) serveur().m_7702_(pos);
    }

    @Test
    void leBleEtLEauPetrisAuCourantDonnentDuPain() {
        jeu();
        BlockPos pos = installer(Petrin.PETRIN.get());
        assertEquals(Direction.SOUTH, serveur().m_8055_(pos).m_61143_(PetrinBlock.FACING));
        long ajouts = joues(SoundEvents.f_12334_);
        clicAvec(pos, new ItemStack(Items.f_42405_, 7));
        assertEquals(7, be(pos).contenu().get(0).m_41613_());
        assertTrue(joueur().m_21205_().m_41619_());
        assertEquals(ajouts + 1, joues(SoundEvents.f_12334_));
        clicAvec(pos, new ItemStack(Items.f_42447_));
        assertEquals(Items.f_42446_, joueur().m_21205_().m_41720_());
        assertEquals(0.25f, be(pos).liquide());
        // Mains vides : le lot part, deux portions (six blés, 500 mB), mais sans courant il attend.
        clicAvec(pos, ItemStack.f_41583_);
        assertEquals("No power and no redstone signal", dernierMessage());
        assertTrue(be(pos).aUnLot());
        assertEquals(1, be(pos).contenu().get(0).m_41613_());
        alimenter(pos, 1200, 200);
        assertTrue(serveur().m_8055_(pos).m_61143_(PetrinBlock.EN_MARCHE));
        assertTrue(mondeClient().m_8055_(pos).m_61143_(PetrinBlock.EN_MARCHE));
        alimenter(pos, 1200, 205);
        assertFalse(serveur().m_8055_(pos).m_61143_(PetrinBlock.EN_MARCHE));
        assertEquals(2, be(pos).pret().m_41613_());
        assertEquals(2, Petrin.PETRIN.get().m_6782_(serveur().m_8055_(pos), serveur(), pos));
        // Un pain par clic ; le premier arrive dans la main, qui tire aussi le second.
        clicAvec(pos, ItemStack.f_41583_);
        clic(pos, Direction.SOUTH);
        assertEquals(2, retirer(Items.f_42406_));
        // Il reste un blé et 500 mB : pas de quoi faire une portion.
        clicAvec(pos, ItemStack.f_41583_);
        assertEquals("The ingredients do not make a recipe", dernierMessage());
    }

    @Test
    void verserDUnePileGardeLesPleinsEtRendLeRecipientVide() {
        jeu();
        BlockPos pos = installer(Petrin.PETRIN.get());
        clicAvec(pos, new ItemStack(Items.HONEY_BOTTLE, 4));
        assertEquals(0.25f, be(pos).liquide());
        assertEquals(3, retirer(Items.HONEY_BOTTLE));
        assertEquals(1, retirer(Items.f_42590_));
    }

    @Test
    void lePetrinRefuseSelonCeQuIlContientEtCeQuIlFait() {
        jeu();
        BlockPos pos = installer(Petrin.PETRIN.get());
        clicAvec(pos, ItemStack.f_41583_);
        assertEquals("Nothing inside", dernierMessage());
        // Ce qu'aucune recette ne prend vaut une main vide.
        clicAvec(pos, new ItemStack(Items.SUGAR));
        assertEquals(1, joueur().m_21205_().m_41613_());
        clicAvec(pos, new ItemStack(Items.f_42447_));
        clicAvec(pos, new ItemStack(Items.f_42447_));
        assertEquals("No recipe takes this", dernierMessage());
        clicAvec(pos, new ItemStack(Items.f_42455_));
        assertEquals("Another liquid is already in", dernierMessage());
        assertEquals(Items.f_42455_, joueur().m_21205_().m_41720_());
        // Accroupi, mains vides : les ingrédients reviennent, le liquide est jeté.
        clicAvec(pos, new ItemStack(Items.f_42405_, 3));
        tenir(ItemStack.f_41583_);
        regarder(Direction.NORTH, true);
        clic(pos, Direction.SOUTH);
        regarder(Direction.NORTH, false);
        assertEquals(3, retirer(Items.f_42405_));
        assertEquals(0f, be(pos).liquide());
        // Un clic met le lot en pause, un autre le relance ; rien n'entre pendant un lot.
        clicAvec(pos, new ItemStack(Items.f_42455_));
        clicAvec(pos, new ItemStack(Items.f_42620_));
        clicAvec(pos, ItemStack.f_41583_);
        alimenter(pos, 1200, 5);
        clicAvec(pos, ItemStack.f_41583_);
        float phase = be(pos).phase();
        alimenter(pos, 1200, 5);
        assertEquals(phase, be(pos).phase());
        clicAvec(pos, new ItemStack(Items.f_42620_));
        assertEquals("A batch is in progress", dernierMessage());
        clicAvec(pos, ItemStack.f_41583_);
        alimenter(pos, 1200, 20);
        clicAvec(pos, new ItemStack(Items.f_42620_));
        assertEquals("Take out the ready dough first", dernierMessage());
        regarder(Direction.NORTH, true);
        clicAvec(pos, ItemStack.f_41583_);
        regarder(Direction.NORTH, false);
        assertEquals("Take out the ready dough first", dernierMessage());
        retirer(Items.f_42446_);
        retirer(Items.SUGAR);
    }

    @Test
    void lesTuyauxNourrissentLePetrinQuiTourneAussiALaRedstone() {
        jeu();
        BlockPos pos = installer(Petrin.PETRIN.get());
        IItemHandler tuyau = Caps.get(serveur(), Capabilities.ItemHandler.BLOCK, pos, Direction.DOWN);
        assertEquals(7, tuyau.getSlots());
        // Un objet par appel, et seulement ce qu'une recette prend.
        assertEquals(2, tuyau.insertItem(0, new ItemStack(Items.f_42620_, 3), false).m_41613_());
        assertEquals(1, tuyau.insertItem(1, new ItemStack(Items.SUGAR), false).m_41613_());
        assertEquals(1, tuyau.insertItem(6, new ItemStack(Items.f_42620_), false).m_41613_());
        IEnergyStorage energie = Caps.get(serveur(), Capabilities.EnergyStorage.BLOCK, pos, null);
        assertEquals(1200, energie.receiveEnergy(5000, true));
        clicAvec(pos, new ItemStack(Items.f_42455_));
        clicAvec(pos, ItemStack.f_41583_);
        // À la redstone seule, un pas par tick : 60 ticks pour une durée de 20.
        serveur().m_7731_(pos.m_7494_(), Blocks.REDSTONE_BLOCK.m_49966_(), 3);
        ticks(59);
        assertTrue(be(pos).aUnLot());
        ticks(2);
        assertEquals(2, tuyau.getStackInSlot(6).m_41613_());
        assertTrue(tuyau.insertItem(0, new ItemStack(Items.f_42620_), false).m_41613_() == 1);
        assertEquals(1, tuyau.extractItem(6, 1, true).m_41613_());
        assertEquals(2, be(pos).pret().m_41613_());
        assertEquals(2, tuyau.extractItem(6, 64, false).m_41613_());
        assertEquals(0, Petrin.PETRIN.get().m_6782_(serveur().m_8055_(pos), serveur(), pos));
        serveur().m_7731_(pos.m_7494_(), Blocks.f_50016_.m_49966_(), 3);
        retirer(Items.f_42446_);
    }

    @Test
    void lePetrinSeSauveSeVoitEtRendToutQuandOnLeCasse() {
        jeu();
        BlockPos pos = installer(Petrin.PETRIN.get());
        clicAvec(pos, new ItemStack(Items.f_42405_, 7));
        clicAvec(pos, new ItemStack(Items.f_42447_));
        clicAvec(pos, ItemStack.f_41583_);
        alimenter(pos, 1200, 30);
        PetrinBlockEntity client = (PetrinBlockEntity) mondeClient().m_7702_(pos);
        assertTrue(client.tourne());
        // Le client est tenu au courant tous les dix ticks.
        assertTrue(client.phase() > 0 && client.phase() <= be(pos).phase());
        assertEquals(6, client.apercu().stream().mapToInt(ItemStack::m_41613_).sum());
        PetrinBlockEntity relu = new PetrinBlockEntity(pos, be(pos).m_58900_());
        relu.m_142466_(be(pos).m_187482_());
        assertEquals(be(pos).phase(), relu.phase());
        assertEquals(be(pos).liquide(), relu.liquide());
        assertEquals(1, relu.contenu().get(0).m_41613_());
        assertEquals(be(pos).courant().getEnergyStored(), relu.courant().getEnergyStored());
        // Cassé en plein lot : le blé de la cuve et celui du lot tombent, l'eau est perdue.
        jeu().breakBlock(pos);
        ticks(1);
        assertEquals(7, ramasser(pos, Items.f_42405_));
        retirer(Items.f_42446_);
    }

    @Test
    void quandIlTourneLePetrinRonronneEtSaSpiraleSeDessineEnMouvement() {
        jeu();
        BlockPos pos = installer(Petrin.PETRIN.get());
        clicAvec(pos, new ItemStack(Items.f_42405_, 3));
        clicAvec(pos, new ItemStack(Items.f_42447_));
        int arret = dessin(pos, 0f).size();
        assertTrue(arret > 0);
        // L'eau versée : un disque dont la texture va d'un bord à l'autre du sprite.
        assertEquals(1f, partDuSprite(pos, MoreFoodCore.id("block/petrin_liquide")), 1e-3);
        assertTrue(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
        long ronrons = joues(SoundEvents.f_12069_);
        clicAvec(pos, ItemStack.f_41583_);
        alimenter(pos, 1200, 45);
        assertTrue(joues(SoundEvents.f_12069_) > ronrons);
        assertFalse(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
        retirer(Items.f_42446_);
    }
}
