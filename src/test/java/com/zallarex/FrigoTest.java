package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.*;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.cuisine.frigo.*;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.core.*;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.items.IItemHandler;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.Test;

/** Le réfrigérateur : deux étages, 27 places ouvertes comme un coffre, une porte qui suit ses ouvreurs. */
class FrigoTest {

    private static FrigoBlockEntity be(BlockPos pos) {
        return (FrigoBlockEntity) serveur().m_7702_(pos);
    }

    @Test
    void leFrigoOccupeDeuxEtagesEtPartEntier() {
        jeu();
        BlockPos pos = installer(Cuisine.FRIGO.get());
        assertEquals(Direction.SOUTH, serveur().m_8055_(pos).m_61143_(DeuxEtagesBlock.FACING));
        assertTrue(serveur().m_8055_(pos.m_7494_()).m_61143_(DeuxEtagesBlock.HAUT));
        assertTrue(mondeClient().m_8055_(pos.m_7494_()).m_60713_(Cuisine.FRIGO.get()));
        // Un seul rangement, en bas.
        assertNull(serveur().m_7702_(pos.m_7494_()));
        be(pos).m_6836_(4, new ItemStack(Items.f_42406_, 3));
        // Casser le haut emporte le bas, qui rend son contenu et un seul frigo.
        jeu().breakBlock(pos.m_7494_());
        ticks(1);
        assertTrue(serveur().m_8055_(pos).isAir());
        assertTrue(serveur().m_8055_(pos.m_7494_()).isAir());
        assertEquals(3, ramasser(pos, Items.f_42406_));
        assertEquals(1, ramasser(pos, Cuisine.FRIGO.get().m_5456_()));
        // Casser le bas de même.
        BlockPos autre = installer(Cuisine.FRIGO.get());
        jeu().breakBlock(autre);
        ticks(1);
        assertTrue(serveur().m_8055_(autre.m_7494_()).isAir());
        assertEquals(1, ramasser(autre, Cuisine.FRIGO.get().m_5456_()));
        // Sans place au-dessus, il ne se pose pas.
        BlockPos bas = place();
        serveur().m_7731_(bas.m_7494_(), Blocks.f_50493_.m_49966_(), 3);
        poser(Cuisine.FRIGO.get(), bas, Direction.NORTH);
        assertTrue(serveur().m_8055_(bas).isAir());
        tenir(ItemStack.f_41583_);
    }

    @Test
    void unClicOuvreLeFrigoCommeUnCoffreEtLaPorteSuitSesOuvreurs() {
        jeu();
        BlockPos pos = installer(Cuisine.FRIGO.get());
        approcher(pos);
        tenir(ItemStack.f_41583_);
        joueur().m_150109_().m_6836_(5, new ItemStack(Items.f_42406_, 2));
        long ouvertures = joues(SoundEvents.f_12056_), fermetures = joues(SoundEvents.f_12055_);
        // Le clic sur l'étage du haut ouvre le rangement du bas.
        clic(pos.m_7494_(), Direction.NORTH);
        ChestMenu menu = assertInstanceOf(ChestMenu.class, joueur().f_36096_);
        assertSame(be(pos), menu.m_39261_());
        ContainerScreen ecran = assertInstanceOf(ContainerScreen.class, client().f_91080_);
        assertEquals(27 + 36, ecran.m_6262_().f_38839_.size());
        assertEquals(ouvertures + 1, joues(SoundEvents.f_12056_));
        // Maj + clic sur la case 5 de la barre : le pain va dans la première place du frigo.
        clicCase(27 + 27 + 5, 0, true);
        assertEquals(2, be(pos).m_8020_(0).m_41613_());
        assertEquals(2, ecran.m_6262_().m_38853_(0).m_7993_().m_41613_());
        // La porte s'ouvre en dix ticks chez le client.
        ticks(10);
        FrigoBlockEntity client = (FrigoBlockEntity) mondeClient().m_7702_(pos);
        assertEquals(1f, client.ouverture(1f));
        // Échap : le serveur ferme le menu, la porte se referme avec son bruit.
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 1, 0);
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 0, 0);
        ticks(2);
        assertNull(joueur().f_36096_);
        assertEquals(fermetures + 1, joues(SoundEvents.f_12055_));
        ticks(10);
        assertEquals(0f, client.ouverture(1f));
        regarder(Direction.NORTH, false);
    }

    @Test
    void lesTuyauxRangentDansLeFrigoQuiGardeSonContenu() {
        jeu();
        BlockPos pos = installer(Cuisine.FRIGO.get());
        IItemHandler objets = Caps.get(serveur(), Capabilities.ItemHandler.BLOCK, pos, Direction.EAST);
        assertEquals(27, objets.getSlots());
        assertTrue(objets.insertItem(26, new ItemStack(Items.SUGAR, 10), false).m_41619_());
        assertEquals(10, be(pos).m_8020_(26).m_41613_());
        assertEquals(4, objets.extractItem(26, 4, false).m_41613_());
        FrigoBlockEntity relu = new FrigoBlockEntity(pos, be(pos).m_58900_());
        relu.m_6836_(3, new ItemStack(Items.f_42406_));
        relu.m_142466_(be(pos).m_187482_());
        assertEquals(6, relu.m_8020_(26).m_41613_());
        // Le chargement vide d'abord : la place 3 qui n'est pas dans la sauvegarde ne garde rien.
        assertTrue(relu.m_8020_(3).m_41619_());
    }
}
