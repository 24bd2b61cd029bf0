/*
 * Drives a running game through the shared Jeu helpers to check the saladette block. Items go into
 * one of four bins, chosen by where the top face is clicked. They can be taken back by hand, fed
 * in and drained through the item handler, dropped when the block breaks, and saved and synced to
 * the client. Each test places a fresh block with saladette(), acts through clicEn() or the
 * handler, then reads the bins from the server block entity via bac().
 */
package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.cuisine.Cuisine.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.cuisine.saladette.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraft.world.phys.*;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;

import org.junit.jupiter.api.Test;

/** La saladette : quatre bacs, servis à la main ou par une trémie. */
class SaladetteTest extends EssaiDeCuisine {

    /**
     * Which bin a click lands in depends on the facing passed here, so each test fixes it
     * explicitly.
     */
    private static BlockPos saladette(Direction face) {
        BlockPos p = place();
        poser(SALADETTE.get(), p, face);
        return p;
    }

    private static ItemStack bac(BlockPos p, int n) {
        // Reads the server copy; the cast fails if the block entity at p is not a saladette.
        return ((SaladetteBlockEntity) serveur().m_7702_(p)).bac(n);
    }

    /** Un clic sur le dessus, au point (x, z) du bloc, {@code pile} en main. */
    private static InteractionResult clicEn(BlockPos p, double x, double z, ItemStack pile) {
        tenir(pile);
        // Hits the top face at the block corner plus (x, 1, z), so x and z are fractions across
        // the top surface.
        InteractionResult r = jeu().rightClick(new BlockHitResult(Vec3.m_82528_(p).m_82520_(x, 1, z), UP, p, false));
        // Two ticks let the server act and the client receive the change before any assertion
        // reads either side.
        ticks(2);
        return r;
    }

    /** Un clic au-dessus du bac 0 d'une saladette face au nord. */
    private static InteractionResult bac0(BlockPos p, ItemStack pile) {
        // For a north-facing block, (0.28, 0.27) selects bin 0, (0.72, 0.27) bin 1 and (0.72,
        // 0.64) bin 3, as the tests below show.
        return clicEn(p, 0.28, 0.27, pile);
    }

    private static ItemStack nuggets(int n) {
        return new ItemStack(NUGGET_CRU.get(), n);
    }

    @Test
    void onVerseDansLeBacVise() {
        BlockPos p = saladette(NORTH);
        bac0(p, nuggets(10));
        assertEquals(10, bac(p, 0).m_41613_());
        assertTrue(joueur().m_21205_().m_41619_());
        assertTrue(entendu(SoundEvents.f_12392_));
        clicEn(p, 0.72, 0.64, new ItemStack(Items.f_42406_, 3));
        assertEquals(3, bac(p, 3).m_41613_());
        // Posée face au sud, elle a son bac 0 à l'opposé ; il prend jusqu'à 64.
        BlockPos q = saladette(SOUTH);
        // Turned to face south, the layout rotates half a turn, so bin 0 moves from (0.28, 0.27)
        // to (0.72, 0.73).
        clicEn(q, 0.72, 0.73, nuggets(60));
        clicEn(q, 0.72, 0.73, nuggets(10));
        assertEquals(64, bac(q, 0).m_41613_());
        // 60 then 10 fill the bin to its cap of 64; the 6 that do not fit stay in hand.
        assertEquals(6, joueur().m_21205_().m_41613_());
    }

    @Test
    void unBacPleinOuPrisRefuseEtCeQuiNeSeRangePasPasse() {
        BlockPos p = saladette(NORTH);
        bac0(p, nuggets(64));
        bac0(p, nuggets(1));
        assertEquals("This bin is full", message());
        bac0(p, new ItemStack(TENDER_CRU.get()));
        assertEquals("This bin holds Raw Nugget", message());
        // A refused item is not consumed: the single raw tender stays in hand.
        assertEquals(1, joueur().m_21205_().m_41613_());
        // An item that no bin can hold yields PASS and leaves the aimed bin 1 untouched.
        assertEquals(InteractionResult.PASS, clicEn(p, 0.72, 0.27, new ItemStack(Items.f_42521_)));
        assertTrue(bac(p, 1).m_41619_());
    }

    @Test
    void laMainVideSeSertUnOuHuitAccroupi() {
        BlockPos p = saladette(NORTH);
        bac0(p, nuggets(20));
        bac0(p, RIEN);
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertTrue(entendu(SoundEvents.f_12389_));
        // Per the test name, the true argument makes the player crouch, which switches the take
        // from one item to eight.
        regarder(SOUTH, true);
        bac0(p, RIEN);
        assertEquals(8, joueur().m_21205_().m_41613_());
        // 20 stored, minus 1 and then 8 taken, leaves 11.
        assertEquals(11, bac(p, 0).m_41613_());
    }

    @Test
    void rienNeSePrendDUnBacVideNiLaMainPleine() {
        BlockPos p = saladette(NORTH);
        bac0(p, nuggets(5));
        // (0.72, 0.27) aims at bin 1, which is empty, so nothing is taken and the click passes.
        assertEquals(InteractionResult.PASS, clicEn(p, 0.72, 0.27, RIEN));
        bac0(p, new ItemStack(Items.f_42521_));
        assertEquals(5, bac(p, 0).m_41613_());
        // A hand that already holds something takes nothing from bin 0 and keeps its item.
        assertTrue(joueur().m_21205_().m_150930_(Items.f_42521_));
    }

    @Test
    void uneTremieNeRangeQueCeQuiSeDecoupe() {
        BlockPos p = saladette(NORTH);
        IItemHandler bacs = serveur().m_7702_(p).getCapability(ForgeCapabilities.ITEM_HANDLER, UP).resolve().orElseThrow();
        assertEquals(4, bacs.getSlots());
        // A simulated insert of 70 reports the 6 over the cap of 64 but changes nothing, as the
        // next line checks.
        assertEquals(6, bacs.insertItem(0, nuggets(70), true).m_41613_());
        assertTrue(bac(p, 0).m_41619_());
        assertEquals(6, bacs.insertItem(0, nuggets(70), false).m_41613_());
        ticks(1);
        // One tick is enough for the handler insert to reach the client copy.
        assertEquals(64, ((SaladetteBlockEntity) mondeClient().m_7702_(p)).bac(0).m_41613_());
        // Le pain se range à la main, pas par la trémie ; un bac pris n'accepte pas d'autre morceau.
        assertEquals(2, bacs.insertItem(1, new ItemStack(Items.f_42406_, 2), false).m_41613_());
        assertEquals(1, bacs.insertItem(0, new ItemStack(TENDER_CRU.get()), false).m_41613_());
        // The extract asks for 100 but gets only the 64 stored, which empties the bin.
        assertEquals(64, bacs.extractItem(0, 100, false).m_41613_());
        assertTrue(bac(p, 0).m_41619_());
    }

    @Test
    void casseeLaSaladetteLacheSesBacs() {
        BlockPos p = saladette(NORTH);
        bac0(p, nuggets(5));
        clicEn(p, 0.72, 0.64, new ItemStack(Items.f_42406_, 2));
        tenir(new ItemStack(Items.IRON_PICKAXE));
        jeu().breakBlock(p);
        ticks(2);
        // Drops come back as the block's own item, then bin 0's nuggets, then bin 3's stack, in
        // bin order.
        assertEquals(List.of(SALADETTE_OBJET.get(), NUGGET_CRU.get(), Items.f_42406_), tombent(p));
    }

    @Test
    void lesBacsSeSauventEtGagnentLeClient() {
        BlockPos p = saladette(NORTH);
        clicEn(p, 0.72, 0.27, nuggets(5));
        assertEquals(5, ((SaladetteBlockEntity) mondeClient().m_7702_(p)).bac(1).m_41613_());
        CompoundTag sauve = serveur().m_7702_(p).m_187482_();
        // With bin 0 empty, no bac0 key is written.
        assertFalse(sauve.m_128441_("bac0"));
        SaladetteBlockEntity relue = new SaladetteBlockEntity(p, serveur().m_8055_(p));
        // A fresh block entity that loads the saved tag must restore bin 1's five nuggets.
        relue.m_142466_(sauve);
        assertTrue(ItemStack.m_41728_(nuggets(5), relue.bac(1)));
    }
}
