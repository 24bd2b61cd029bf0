package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.cuisine.oeufs.*;

import net.minecraft.core.*;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.*;

import org.junit.jupiter.api.Test;

/**
 * Le séparateur d'œufs : un œuf cassé donne un blanc et un jaune, chacun dans son bol. Posé face au sud,
 * son bol des blancs est à l'ouest.
 */
class SeparateurTest {

    private static SeparateurBlockEntity be(BlockPos pos) {
        return (SeparateurBlockEntity) serveur().m_7702_(pos);
    }

    /** Casse {@code n} œufs, un geste après l'autre. */
    private static void casser(BlockPos pos, int n) {
        tenir(new ItemStack(Items.f_42521_, 16));
        for (int i = 0; i < n; i++) {
            clic(pos, Direction.UP);
            ticks(24);
        }
    }

    @Test
    void unOeufCasseDonneUnBlancEtUnJauneQuiSePrennentChacunDeSonCote() {
        jeu();
        BlockPos pos = installer(Oeufs.SEPARATEUR.get());
        long craques = joues(SoundEvents.f_12534_);
        casser(pos, 2);
        assertEquals(2, be(pos).blancs());
        assertEquals(2, be(pos).jaunes());
        assertEquals(14, joueur().m_21205_().m_41613_());
        assertEquals(craques + 2, joues(SoundEvents.f_12534_));
        tenir(ItemStack.f_41583_);
        // Le côté ouest du bloc est celui des blancs, l'est celui des jaunes.
        clic(pos, Direction.WEST);
        assertEquals(2, retirer(Oeufs.BLANC.get()));
        assertEquals(0, be(pos).blancs());
        clic(pos, Direction.WEST);
        assertEquals("This bowl is empty", dernierMessage());
        clic(pos, Direction.EAST);
        assertEquals(2, retirer(Oeufs.JAUNE.get()));
        clic(pos, Direction.EAST);
        assertEquals("The bowls are empty", dernierMessage());
    }

    @Test
    void desBolsPleinsRefusentLOeufEtAccroupiOnLesVide() {
        jeu();
        BlockPos pos = installer(Oeufs.SEPARATEUR.get());
        casser(pos, 6);
        assertTrue(be(pos).plein());
        clic(pos, Direction.UP);
        ticks(24);
        assertEquals("The bowls are full", dernierMessage());
        assertEquals(10, joueur().m_21205_().m_41613_());
        // L'œuf changé de main pendant le geste n'est pas cassé.
        tenir(ItemStack.f_41583_);
        regarder(Direction.NORTH, true);
        clic(pos, Direction.WEST);
        regarder(Direction.NORTH, false);
        assertEquals(0, be(pos).blancs() + be(pos).jaunes());
        tenir(new ItemStack(Items.f_42521_, 16));
        clic(pos, Direction.UP);
        tenir(new ItemStack(Items.f_42406_));
        ticks(24);
        assertEquals(0, be(pos).blancs());
        tenir(ItemStack.f_41583_);
    }

    @Test
    void leSeparateurSeSauveEtRendSesBolsQuandOnLeCasse() {
        jeu();
        BlockPos pos = installer(Oeufs.SEPARATEUR.get());
        casser(pos, 3);
        tenir(ItemStack.f_41583_);
        clic(pos, Direction.WEST);
        retirer(Oeufs.BLANC.get());
        SeparateurBlockEntity client = (SeparateurBlockEntity) mondeClient().m_7702_(pos);
        assertEquals(0, client.blancs());
        assertEquals(3, client.jaunes());
        assertEquals(be(pos).quand(), client.quand());
        SeparateurBlockEntity relu = new SeparateurBlockEntity(pos, be(pos).m_58900_());
        relu.m_142466_(be(pos).m_187482_());
        assertEquals(3, relu.jaunes());
        assertEquals(be(pos).quand(), relu.quand());
        relu.m_142466_(new CompoundTag());
        assertEquals(-1000, relu.quand());
        // Cassé, il rend les jaunes qui restent.
        jeu().breakBlock(pos);
        ticks(1);
        assertEquals(3, ramasser(pos, Oeufs.JAUNE.get()));
    }

    @Test
    void leSeparateurDessineSesBolsEtLOeufQuiCoule() {
        jeu();
        BlockPos pos = installer(Oeufs.SEPARATEUR.get());
        int vide = dessin(pos, 0f).size();
        casser(pos, 1);
        // Un jaune et un blanc de plus à dessiner.
        assertTrue(dessin(pos, 0f).size() > vide);
        tenir(new ItemStack(Items.f_42521_, 16));
        clic(pos, Direction.UP);
        ticks(20);
        // Pendant que le jaune tombe, il bouge d'une image à l'autre ; une fois posé, plus.
        assertFalse(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
        ticks(40);
        assertTrue(dessin(pos, 0f).equals(dessin(pos, 0.5f)));
        tenir(ItemStack.f_41583_);
    }
}
