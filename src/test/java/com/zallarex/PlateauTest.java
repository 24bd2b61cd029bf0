/*
 * Tests the serving tray block and item through the shared game harness of EssaiDeCuisine. The
 * helpers build a tray stack with or without content, have the player place it, and read back what
 * the server block entity holds. Each test places trays at fresh spots from place() and drives
 * clicks and ticks through the harness, on both the server and client sides. Together they cover
 * placing, filling, adding sauce, eating from a placed or held tray, picking up, tooltip, drops,
 * collision shape and save/load.
 */
package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.cuisine.Cuisine.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.zallarex.cuisine.plateau.*;
import com.zallarex.sauce.*;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

/** Le plateau : posé avec son contenu, garni, saucé, mangé posé ou en main, repris. */
class PlateauTest extends EssaiDeCuisine {

    private static ItemStack frites(int n) {
        return new ItemStack(FRITES.get(), n);
    }

    /**
     * Places keep the given order; the first one is what devant reads and what a bite is eaten
     * from.
     */
    private static ContenuPlateau ketchup(int trempes, ItemStack... places) {
        return new ContenuPlateau(List.of(places), Optional.of(Sauce.KETCHUP), trempes);
    }

    /**
     * Sets ketchup as the sauce with zero dips, so eating from such a tray adds no dip bonus to
     * hunger.
     */
    private static ContenuPlateau garni(ItemStack... places) {
        return ketchup(0, places);
    }

    /**
     * A null content leaves the component off, which is the plain new tray that a picked-up empty
     * tray is compared to.
     */
    private static ItemStack plateau(ContenuPlateau contenu) {
        ItemStack pile = new ItemStack(PLATEAU_OBJET.get());
        if (contenu != null) Composants.set(pile, CONTENU_PLATEAU.get(), contenu);
        return pile;
    }

    /** Le plateau tenu, posé par le joueur sur le sol d'une place libre, face au nord. */
    private static BlockPos poser(ContenuPlateau contenu) {
        // The click goes on the upward face of the block below the free spot, so the tray lands on
        // the returned position itself.
        BlockPos p = place();
        tenir(plateau(contenu));
        regarder(SOUTH, false);
        clic(p.m_7495_(), UP);
        return p;
    }

    private static ContenuPlateau sur(BlockPos p) {
        // Reads the server-side block entity; the cast throws if no tray stands at p.
        return ((PlateauBlockEntity) serveur().m_7702_(p)).contenu();
    }

    /** Combien de bouchées dans la première place. */
    private static int devant(ContenuPlateau contenu) {
        // Throws if the content has no places, so callers only use it on garnished trays.
        return contenu.places().get(0).m_41613_();
    }

    private static AABB forme(BlockPos p) {
        // Returns only the first box of the collision shape, which the shape test treats as the
        // tray's body.
        return serveur().m_8055_(p).m_60651_(serveur(), p, CollisionContext.m_82749_()).m_83299_().get(0);
    }

    @Test
    void lePlateauPoseGardeSonContenu() {
        ContenuPlateau garni = ketchup(3, frites(2), new ItemStack(Items.f_42406_));
        BlockPos p = poser(garni);
        // Reading from the client world checks that the content was also sent to the client, not
        // only stored.
        assertEquals(garni, ((PlateauBlockEntity) mondeClient().m_7702_(p)).contenu());
        assertTrue(joueur().m_21205_().m_41619_());
        // Sans appui dessous, il ne se pose pas et reste en main, garni.
        BlockPos q = place().m_7494_();
        serveur().m_7731_(q, Blocks.f_50493_.m_49966_(), 3);
        tenir(plateau(garni));
        assertEquals(InteractionResult.FAIL, clic(q, NORTH));
        assertTrue(serveur().m_8055_(q.m_121945_(NORTH)).isAir());
        assertEquals(garni, PlateauItem.contenu(joueur().m_21205_()));
    }

    @Test
    void lesBoucheesSeRangentParSixPuisDansLaPlaceSuivante() {
        BlockPos p = poser(null);
        tenir(frites(7));
        // Seven single bites: the first six fill place one up to its cap of six, and the seventh
        // opens place two.
        for (int i = 0; i < 7; i++) clic(p, UP);
        assertEquals(6, devant(sur(p)));
        assertEquals(1, sur(p).places().get(1).m_41613_());
        assertTrue(entendu(SoundEvents.f_12642_));
        // Cinq places prises d'autre chose : le plateau est plein.
        BlockPos q = poser(garni(new ItemStack(Items.f_42485_), new ItemStack(Items.f_42526_),
                new ItemStack(Items.f_42579_), new ItemStack(Items.f_42658_), new ItemStack(Items.f_42697_)));
        // With five places holding five different items, a sixth kind of item is refused: the
        // click is still consumed, but the held stack keeps its one item.
        assertEquals(InteractionResult.CONSUME, avec(q, new ItemStack(Items.f_42406_)));
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertEquals("The tray is full", message());
    }

    @Test
    void unPotDeSauceRemplitLaCoupelle() {
        BlockPos p = poser(garni(frites(1)));
        avec(p, new ItemStack(Sauces.POT_KETCHUP.get()));
        assertEquals(ketchup(6, frites(1)), sur(p));
        // A pot starts with 8 charges, as the untouched pot below shows, so filling the cup costs
        // one: 8 − 1 = 7.
        assertEquals(7, Composants.get(joueur().m_21205_(), Sauces.CHARGES.get()));
        assertTrue(entendu(SoundEvents.f_11968_));
        // Le dernier service du pot rend le pot vide.
        ItemStack pot = new ItemStack(Sauces.POT_KETCHUP.get());
        Composants.set(pot, Sauces.CHARGES.get(), 1);
        avec(poser(null), pot);
        assertTrue(joueur().m_21205_().m_150930_(Items.f_42590_));
    }

    @Test
    void uneCoupelleEntameeNePrendQueSaSauceEtPasAuDelaDuPlein() {
        BlockPos p = poser(ketchup(6, frites(1)));
        assertEquals(InteractionResult.CONSUME, avec(p, new ItemStack(Sauces.POT_KETCHUP.get())));
        assertEquals("The dip cup is already full", message());
        BlockPos q = poser(ketchup(2, frites(1)));
        avec(q, new ItemStack(Sauces.POT_MAYONNAISE.get()));
        // A cup holding ketchup refuses mayonnaise, so both the content and the pot's 8 charges
        // stay as they were.
        assertEquals(ketchup(2, frites(1)), sur(q));
        assertEquals(8, Composants.get(joueur().m_21205_(), Sauces.CHARGES.get()));
    }

    @Test
    void onMangeAuPlateauPoseUneBoucheeTrempeeALaFinDuGeste() {
        BlockPos p = poser(ketchup(6, frites(2)));
        joueur().m_36324_().m_38705_(10);
        // The click is consumed at once, but the bite is only taken when the gesture ends, so
        // place one still shows 2 until the 20 ticks have passed.
        assertEquals(InteractionResult.CONSUME, avec(p, RIEN));
        assertEquals(2, devant(sur(p)));
        ticks(20);
        // One fry is eaten and one dip is used, taking the count from 6 to 5.
        assertEquals(ketchup(5, frites(1)), sur(p));
        // Trois pour les frites, un de plus pour la trempette.
        assertEquals(14, joueur().m_36324_().m_38702_());
        assertTrue(entendu(SoundEvents.f_12321_));
    }

    @Test
    void onNeMangeAuPlateauQuAvecFaimLesMainsLibresEtLePlateauToujoursLa() {
        BlockPos p = poser(garni(frites(3)));
        // Hunger has not been lowered yet, so nothing is eaten.
        avec(p, RIEN);
        ticks(20);
        assertEquals(3, devant(sur(p)));
        // Deux clics pendant le geste : une seule bouchée.
        joueur().m_36324_().m_38705_(10);
        clic(p, UP);
        clic(p, UP);
        ticks(20);
        assertEquals(2, devant(sur(p)));
        // Le plateau cassé pendant le geste : la bouchée n'est pas mangée.
        clic(p, UP);
        jeu().breakBlock(p);
        ticks(20);
        // Only the earlier bite counted: 10 + 3 = 13, with no dip bonus because garni has zero
        // dips.
        assertEquals(13, joueur().m_36324_().m_38702_());
        tombes(p);
        // Un plateau vide laisse passer le clic.
        assertEquals(InteractionResult.PASS, avec(poser(null), RIEN));
    }

    @Test
    void accroupiMainVideOnReprendLePlateauAvecSonContenu() {
        BlockPos p = poser(ketchup(4, frites(2)));
        regarder(SOUTH, true);
        avec(p, RIEN);
        assertTrue(mondeClient().m_8055_(p).isAir());
        // Crouching with an empty hand returns the block as an item that carries the same content,
        // and nothing drops on the ground.
        assertEquals(ketchup(4, frites(2)), PlateauItem.contenu(joueur().m_21205_()));
        assertTrue(tombes(p).isEmpty());
        assertTrue(entendu(SoundEvents.f_12019_));
        // Vide, il redevient un plateau neuf.
        BlockPos q = poser(null);
        regarder(SOUTH, true);
        avec(q, RIEN);
        // Compared as item and tag, so an emptied tray must carry no content component.
        assertTrue(ItemStack.m_41728_(plateau(null), joueur().m_21205_()));
    }

    @Test
    void onMangeAuPlateauTenuEnMain() {
        joueur().m_36324_().m_38705_(10);
        tenir(plateau(garni(frites(2))));
        jeu().rightClick(null);
        // After 2 ticks the gesture is still running and nothing has been eaten yet.
        ticks(2);
        assertEquals(2, devant(PlateauItem.contenu(joueur().m_21205_())));
        ticks(24);
        assertEquals(1, devant(PlateauItem.contenu(joueur().m_21205_())));
        // 10 + 3 for one fry, with no dip bonus.
        assertEquals(13, joueur().m_36324_().m_38702_());
        // Passé à un autre plateau pendant le geste (1,2 s) : rien n'est mangé. Vide, il ne se mange pas.
        joueur().m_150109_().m_6836_(1, plateau(garni(frites(2))));
        ticks(1);
        jeu().rightClick(null);
        // The client switches to slot 1 during the gesture; the tray there keeps both fries, so
        // the switch cancelled the bite.
        joueurClient().m_150109_().f_35977_ = 1;
        ticks(26);
        joueurClient().m_150109_().f_35977_ = 0;
        assertEquals(2, devant(PlateauItem.contenu(joueur().m_150109_().m_8020_(1))));
        tenir(plateau(null));
        assertEquals(InteractionResult.PASS, jeu().rightClick(null));
        assertEquals(13, joueur().m_36324_().m_38702_());
    }

    @Test
    void laBulleDuPlateauDitSesBoucheesEtSaSauce() {
        List<String> lignes = plateau(ketchup(5, frites(2))).m_41651_(joueurClient(), new TooltipFlag() {})
                .stream().map(Component::getString).toList();
        // The lines are the item name, then one line per place with its count, then the sauce with
        // its remaining dips.
        assertEquals(List.of("Serving Tray", "2 x Fries", "Ketchup: 5 dips left"), lignes);
    }

    @Test
    void casseOuSansAppuiLePlateauTombeAvecSonContenu() {
        BlockPos p = poser(garni(frites(2)));
        jeu().breakBlock(p);
        ticks(2);
        List<ItemStack> tombes = tombes(p);
        assertEquals(1, tombes.size());
        // Breaking drops a single item that still carries the tray's content.
        assertEquals(garni(frites(2)), PlateauItem.contenu(tombes.get(0)));
        // Posé sur un bloc qu'on casse, il tombe avec lui.
        BlockPos q = place();
        serveur().m_7731_(q, Blocks.f_50493_.m_49966_(), 3);
        avec(q, plateau(garni(frites(2))));
        // The tray rests on q; breaking q leaves it unsupported, so it drops too, and its item is
        // found at q.
        jeu().breakBlock(q);
        ticks(2);
        assertTrue(serveur().m_8055_(q.m_7494_()).isAir());
        assertEquals(garni(frites(2)), PlateauItem.contenu(tombes(q).get(0)));
    }

    @Test
    void laFormeSuitLeSensEtLAppui() {
        AABB nord = forme(poser(null));
        // Facing north, the body is 14/16 wide on x, 10/16 deep on z and 3.2/16 = 0.2 high.
        assertEquals(14 / 16.0, nord.f_82291_ - nord.f_82288_, 1e-6);
        assertEquals(10 / 16.0, nord.f_82293_ - nord.f_82290_, 1e-6);
        assertEquals(3.2 / 16.0, nord.f_82292_, 1e-6);
        // Sur la table, il s'appuie sur le rebord (14/16) : sa forme descend dans la table.
        BlockPos t = place();
        Jeu.poser(TABLE.get(), t, NORTH);
        tenir(plateau(null));
        // Looking east turns the tray, so its 10/16 side now lies along x.
        regarder(EAST, false);
        clic(t, UP);
        AABB est = forme(t.m_7494_());
        assertEquals(10 / 16.0, est.f_82291_ - est.f_82288_, 1e-6);
        // On the table the tray rests 2 px lower, so its box starts below its own block.
        assertEquals(-2 / 16.0, est.f_82289_, 1e-6);
        assertTrue(serveur().m_8055_(t.m_7494_()).m_60812_(serveur(), t.m_7494_()).m_83281_());
    }

    @Test
    void leContenuSeSauveEtGagneLeClient() {
        BlockPos p = poser(null);
        avec(p, frites(2));
        avec(p, new ItemStack(Sauces.POT_KETCHUP.get()));
        // Two clicks with a stack of two place one fry, and the pot sets six dips; the client
        // block entity shows the same content.
        assertEquals(ketchup(6, frites(1)), ((PlateauBlockEntity) mondeClient().m_7702_(p)).contenu());
        PlateauBlockEntity relu = new PlateauBlockEntity(p, serveur().m_8055_(p));
        // A fresh block entity loaded from the server's saved tag must rebuild an equal content.
        relu.m_142466_(serveur().m_7702_(p).m_187482_());
        assertEquals(ketchup(6, frites(1)), relu.contenu());
        // Un contenu illisible se relit vide.
        CompoundTag casse = new CompoundTag();
        casse.m_128359_("contenu", "illisible");
        // A string where the content should be reads back as the empty content, not as an error.
        relu.m_142466_(casse);
        assertEquals(ContenuPlateau.VIDE, relu.contenu());
    }
}
