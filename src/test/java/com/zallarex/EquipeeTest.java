/*
 * Exercises the equipped-kitchen blocks end to end through the shared game harness from Jeu. Each
 * test places furniture with poser, drives the player with tenir, clic and ticks, then checks the
 * server world, the client world, dropped items and the sounds the client played. demarrer starts
 * the harness once for the whole class, so the player, their inventory and the worlds carry over
 * between tests, and several tests end by emptying the hand, clearing the inventory or closing the
 * menu. Sound checks first record how long the client's played list is, then only look at later
 * entries located in the tested block.
 */
package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.zallarex.cuisine.equipee.CaseEquipee;
import com.zallarex.cuisine.equipee.EquipementBlock;
import com.zallarex.cuisine.equipee.EquipementBlockEntity;
import com.zallarex.cuisine.equipee.Equipee;
import com.zallarex.cuisine.equipee.Gabarits;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.sauce.Sauces;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.inventory.ContainerScreen;
import net.minecraft.client.renderer.texture.MissingTextureAtlasSprite;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodProperties;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.alchemy.PotionUtils;
import net.minecraft.world.item.alchemy.Potions;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

import org.joml.Vector3f;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * La cuisine équipée : chaque meuble posé, cliqué, allumé, cassé comme le fait le joueur. Les recettes de
 * cuisson des essais (src/test/resources/data/morefood_equipee) : bœuf au feu de camp (40 ticks), mouton
 * fumé (60), pomme de terre au fourneau (80, un aliment), morue au fourneau (du sucre, pas un aliment).
 */
class EquipeeTest {
    /**
     * Short names for the two faces most clicks use: the front of a block placed facing north, and
     * its top.
     */
    private static final Direction N = Direction.NORTH, HAUT = Direction.UP;

    /**
     * Runs once for the class, so every test below shares one game, one player and the same
     * worlds.
     */
    @BeforeAll
    static void demarrer() {
        jeu();
    }

    /**
     * Checks registration as a whole: each gabarit yields a block with an item and a block entity,
     * the technical case has neither, and the creative tab ends with exactly these items.
     */
    @Test
    void chaqueGabaritDonneUnMeubleEtSonObjetDansLOngletPuisLePainGrille() {
        // Gabarits.TOUS fixes the order; Equipee.MEUBLES must list the same names in the same
        // order, which the tab check further down relies on.
        List<String> noms = Gabarits.TOUS.stream().map(Gabarits.Gabarit::nom).toList();
        assertEquals(noms, List.copyOf(Equipee.MEUBLES.keySet()));
        List<Item> attendus = new ArrayList<>();
        for (String nom : noms) {
            // Each name must resolve in the block registry to the very same block instance that
            // Equipee.MEUBLES holds.
            Block bloc = BuiltInRegistries.BLOCK.m_7745_(MoreFoodCore.id(nom));
            assertSame(meuble(nom), bloc);
            assertEquals(MoreFoodCore.id(nom), BuiltInRegistries.f_257033_.m_7981_(bloc.m_5456_()));
            // Every meuble must be accepted by the shared block entity type, unlike the case
            // checked just below.
            assertTrue(Equipee.APPAREIL_BE.get().isValid(bloc.m_49966_()));
            attendus.add(bloc.m_5456_());
        }
        // La case technique n'a ni objet ni entité.
        assertEquals(Items.AIR, Equipee.CASE.get().m_5456_());
        assertFalse(Equipee.APPAREIL_BE.get().isValid(Equipee.CASE.get().m_49966_()));
        // A null entity is passed because only the food values of the stack are read here.
        FoodProperties pain = Equipee.PAIN_GRILLE.get().getFoodProperties(new ItemStack(Equipee.PAIN_GRILLE.get()), null);
        assertEquals(6, pain.m_38744_());
        assertEquals(0.7f, pain.m_38745_());
        attendus.add(Equipee.PAIN_GRILLE.get());
        List<Item> onglet = Sauces.ONGLET.get().contents().stream().map(ItemStack::m_41720_).toList();
        // attendus holds one item per gabarit plus the toast, so comparing it with the last 26 tab
        // entries only passes when there are 25 gabarits, listed last and in registry order.
        assertEquals(attendus, onglet.subList(onglet.size() - 26, onglet.size()));
        // No other creative tab may show any of these items.
        for (var autre : BuiltInRegistries.CREATIVE_MODE_TAB) {
            if (autre != Sauces.ONGLET.get()) assertTrue(autre.contents().stream().noneMatch(p -> attendus.contains(p.m_41720_())));
        }
        // Les recherches statiques des appelants.
        assertSame(Gabarits.TOUS.get(4), Gabarits.parNom("four_blanc"));
        assertEquals("inconnu", assertThrows(IllegalArgumentException.class, () -> Gabarits.parNom("inconnu")).getMessage());
        // Rotating the offset (1, 0, 0) for a block facing east must give (0, 0, 1).
        assertEquals(new BlockPos(0, 0, 1), EquipementBlock.tourner(1, 0, 0, Direction.EAST));
        // The pixel point (4, 8, 0) facing east must map to (1.0, 0.5, 0.25): y is 8 / 16 = 0.5, z
        // is 4 / 16 = 0.25, and the x pixel 0 ends up on the far side at 1.0.
        assertEquals(new Vec3(1.0, 0.5, 0.25), EquipementBlock.point(4, 8, 0, Direction.EAST));
        // The case at c points to an anchor at offset (-1, 0, 2); ancrage must turn the state from
        // vers back into that exact anchor.
        BlockPos c = new BlockPos(10, 64, 5), a = new BlockPos(9, 64, 7);
        assertEquals(a, CaseEquipee.ancrage(c, CaseEquipee.vers(c, a)));
        // An anchor four blocks away along x cannot be encoded, so vers throws.
        assertThrows(IllegalArgumentException.class, () -> CaseEquipee.vers(c, c.m_7918_(4, 0, 0)));
    }

    @Test
    void poserUnEvierLeTourneVersLeJoueurAvecSaCaseAuDessus() {
        // place() supplies a position for each new block; the same call gives the frigo and the
        // other appliances their spots in the tests below.
        BlockPos pos = place();
        poser(meuble("evier_blanc"), pos, Direction.EAST);
        BlockState evier = serveur().m_8055_(pos);
        // The stored state is the default one with only FACE changed, here to east.
        assertEquals(meuble("evier_blanc").m_49966_().m_61124_(EquipementBlock.FACE, Direction.EAST), evier);
        // The block above the sink must be the case state that points back at the sink.
        assertEquals(CaseEquipee.vers(pos.m_7494_(), pos), serveur().m_8055_(pos.m_7494_()));
        // Placing uses up the single item the player held.
        assertTrue(joueur().m_21205_().m_41619_());
        // Le client voit l'appareil, sa case et l'entité du bloc.
        assertEquals(evier, mondeClient().m_8055_(pos));
        assertEquals(CaseEquipee.vers(pos.m_7494_(), pos), mondeClient().m_8055_(pos.m_7494_()));
        assertInstanceOf(EquipementBlockEntity.class, mondeClient().m_7702_(pos));
    }

    @Test
    void sansPlaceDansLeMondePourSaCaseUnFrigoNEstPasPose() {
        // haut is at y 319, so a frigo there would need its case at 320.
        BlockPos pos = place(), haut = new BlockPos(pos.m_123341_(), 319, pos.m_123343_());
        // Filling the space above pos leaves the frigo no room for its case.
        serveur().m_7731_(pos.m_7494_(), Blocks.f_50493_.m_49966_(), 3);
        poser(meuble("frigo_americain"), pos, N);
        // The refused placement leaves both server and client empty and keeps the one item in
        // hand.
        assertTrue(serveur().m_8055_(pos).isAir());
        assertTrue(mondeClient().m_8055_(pos).isAir());
        assertEquals(1, joueur().m_21205_().m_41613_());
        // Tout en haut du monde, sa case serait au-dessus de la limite.
        serveur().m_7731_(haut.m_7495_(), Blocks.f_50493_.m_49966_(), 3);
        poser(meuble("frigo_americain"), haut, N);
        assertTrue(serveur().m_8055_(haut).isAir());
        assertEquals(1, joueur().m_21205_().m_41613_());
        // Empties the hand so the frigo item left over does not reach the next test.
        tenir(ItemStack.f_41583_);
    }

    @Test
    void chaqueCaseALaFormeDeSaPartieTourneeSelonLaFace() {
        BlockPos pos = place(), frigo = place();
        poser(meuble("evier_sauge"), pos, Direction.EAST);
        poser(meuble("frigo_retro_menthe"), frigo, Direction.SOUTH);
        // Le bec de l'évier (x 1.95-14.05, y 16.025-24, z 1.75-15.603 px depuis l'ancrage), tourné vers l'est.
        BlockState bec = mondeClient().m_8055_(pos.m_7494_());
        // Worked east rotation of the spout from the comment: x becomes 16 − z, so z 1.75..15.603
        // gives x 0.397..14.25; z takes the old x 1.95..14.05; y drops by 16 because the case sits
        // one block up, so 16.025..24 becomes 0.025..8.
        assertBoite(bec.m_60651_(mondeClient(), pos.m_7494_(), CollisionContext.m_82749_()), 0.397, 0.025, 1.95, 14.25, 8, 14.05);
        // Both shape queries on the case must return the same box.
        assertBoite(bec.m_60742_(mondeClient(), pos.m_7494_(), CollisionContext.m_82749_()), 0.397, 0.025, 1.95, 14.25, 8, 14.05);
        // The sink block itself is a full 16-pixel cube.
        assertBoite(mondeClient().m_8055_(pos).m_60651_(mondeClient(), pos, CollisionContext.m_82749_()), 0, 0, 0, 16, 16, 16);
        // Le corps du frigo rétro (x 2-14.1, z 1.6-15.4), tourné vers le sud.
        assertBoite(serveur().m_8055_(frigo).m_60651_(serveur(), frigo, CollisionContext.m_82749_()), 1.9, 0, 0.6, 14, 15.995, 14.4);
        // Le grille-pain se traverse.
        BlockPos grille = place();
        poser(meuble("grille_pain"), grille, N);
        // For the toaster, m_60742_ must give an empty shape while m_60651_ does not, as the
        // comment states it can be walked through.
        assertTrue(serveur().m_8055_(grille).m_60742_(serveur(), grille, CollisionContext.m_82749_()).m_83281_());
        assertFalse(serveur().m_8055_(grille).m_60651_(serveur(), grille, CollisionContext.m_82749_()).m_83281_());
    }

    @Test
    void casserLaCaseDUnEvierCasseLEvierQuiRendSonContenu() {
        BlockPos pos = place();
        poser(meuble("evier_sauge"), pos, N);
        // Une trémie y a versé du blé.
        appareil(pos).m_6836_(4, new ItemStack(Items.f_42405_, 5));
        jeu().breakBlock(pos.m_7494_());
        // Two ticks are left for the break to spread to the sink and for the drops to appear.
        ticks(2);
        assertTrue(serveur().m_8055_(pos).isAir());
        assertTrue(serveur().m_8055_(pos.m_7494_()).isAir());
        assertTrue(mondeClient().m_8055_(pos.m_7494_()).isAir());
        // tombes also removes these drops, so later tests do not find them.
        assertEquals(List.of("1 evier_sauge", "5 wheat"), tombes(pos));
    }

    @Test
    void casserUnFourEnCreatifNeRendQueSesPlatsEtSonPlanDeTravail() {
        BlockPos pos = place();
        poser(meuble("four_blanc"), pos, N);
        tenir(new ItemStack(Items.f_42658_));
        // A click on the front puts the first item in a dish; a click on the top puts the bread on
        // the worktop.
        clic(pos, N);
        tenir(new ItemStack(Items.f_42406_));
        clic(pos, HAUT);
        joueur().m_143403_(GameType.CREATIVE);
        jeu().breakBlock(pos);
        ticks(2);
        // The game mode is set back to survival because the player is shared with the other tests.
        joueur().m_143403_(GameType.SURVIVAL);
        assertTrue(serveur().m_8055_(pos).isAir());
        assertEquals(List.of("1 mutton", "1 bread"), tombes(pos));
    }

    @Test
    void unClicSurLaCaseDuFrigoOuvreLeFrigoEtLaPipetteDonneLeFrigo() {
        BlockPos pos = place();
        poser(meuble("frigo_americain"), pos, N);
        approcher(pos);
        // Index of the first sound this test may see; sons and joues only read entries after it.
        int avant = client().sounds.played.size();
        clic(pos.m_7494_(), N);
        // The click on the case must open the frigo's own inventory as a ChestMenu of type
        // MenuType.f_39962_, with the chest-open sound.
        ChestMenu menu = (ChestMenu) joueur().f_36096_;
        assertSame(appareil(pos), menu.m_39261_());
        assertEquals(MenuType.f_39962_, menu.getType());
        assertEquals(List.of("minecraft:block.chest.open"), sons(avant, pos));
        BlockState caseEtat = mondeClient().m_8055_(pos.m_7494_());
        // A hit aimed at the center of the case, used to ask the case block for its clone item.
        BlockHitResult vise = new BlockHitResult(Vec3.m_82512_(pos.m_7494_()), N, pos.m_7494_(), false);
        // Picking the case must give the frigo item, not an item of its own, which the case does
        // not have.
        assertEquals(meuble("frigo_americain").m_5456_(),
                caseEtat.m_60734_().getCloneItemStack(caseEtat, vise, mondeClient(), pos.m_7494_(), joueurClient()).m_41720_());
        fermer();
    }

    @Test
    void unMeubleBasSOuvreCommeUnCoffreDeTroisRangees() {
        BlockPos pos = place();
        poser(meuble("cuisine_bas_porte_sauge"), pos, N);
        approcher(pos);
        int avant = client().sounds.played.size();
        // Seven wheat go into inventory slot 5 so that the screen click below can move them.
        joueur().m_150109_().m_6836_(5, new ItemStack(Items.f_42405_, 7));
        assertEquals(InteractionResult.SUCCESS, clic(pos, N));
        assertEquals(List.of("minecraft:block.barrel.open"), sons(avant, pos));
        ChestMenu menu = (ChestMenu) joueur().f_36096_;
        assertSame(appareil(pos), menu.m_39261_());
        assertEquals(MenuType.f_39959_, menu.getType());
        // 27 container slots plus the player's 36 make the 63 slots of a three-row chest menu.
        assertEquals(27 + 36, menu.f_38839_.size());
        // Le client a son écran de coffre ; un clic majuscule y range le blé.
        assertInstanceOf(ContainerScreen.class, client().f_91080_);
        // In a three-row chest menu, 0–26 are the container, 27–53 the main inventory and 54–62
        // the hotbar, so hotbar slot 5 is menu slot 27 + 27 + 5 = 59; the true flag makes it a
        // shift click.
        clicCase(27 + 27 + 5, 0, true);
        // The shift click must move all seven wheat into the first container slot and empty the
        // player slot.
        assertEquals(7, appareil(pos).m_8020_(0).m_41613_());
        assertTrue(joueur().m_150109_().m_8020_(5).m_41619_());
        fermer();
    }

    @Test
    void lEvierRemplitSeauEtFioleLaBouilloireLaFioleSeulement() {
        BlockPos evier = place(), bouilloire = place();
        poser(meuble("evier_blanc"), evier, N);
        poser(meuble("bouilloire"), bouilloire, N);
        int avant = client().sounds.played.size();
        tenir(new ItemStack(Items.f_42446_));
        assertEquals(InteractionResult.SUCCESS, clic(evier, N));
        // The empty bucket in hand is replaced by the filled one.
        assertEquals(Items.f_42447_, joueur().m_21205_().m_41720_());
        assertEquals(List.of("minecraft:item.bucket.fill"), sons(avant, evier));
        // Two bottles are held so that one is filled and one stays in hand.
        tenir(new ItemStack(Items.f_42590_, 2));
        clic(bouilloire, N);
        assertEquals(1, joueur().m_21205_().m_41613_());
        // The water bottle the kettle must have handed over, built here for comparison.
        ItemStack eau = PotionUtils.m_43549_(new ItemStack(Items.f_42589_), Potions.f_43599_);
        // The filled bottle is expected in inventory slot 1, beside the remaining bottle.
        assertTrue(ItemStack.m_150942_(eau, joueur().m_150109_().m_8020_(1)));
        assertEquals(List.of("minecraft:item.bottle.fill"), sons(avant, bouilloire));
        // Un seau à la bouilloire ne se remplit pas : le clic passe à la main vide, qui l'allume.
        tenir(new ItemStack(Items.f_42446_));
        clic(bouilloire, N);
        // Compared through toString, which shows count and item, to check that the bucket is
        // unchanged.
        assertEquals(new ItemStack(Items.f_42446_).toString(), joueur().m_21205_().toString());
        assertTrue(allume(bouilloire));
        // Clears the inventory holding the bucket, the water bottle and the filled bucket.
        vider();
    }

    @Test
    void laPoubelleDetruitLaPileTenueMemeEnCreatif() {
        BlockPos pos = place();
        poser(meuble("poubelle"), pos, N);
        int avant = client().sounds.played.size();
        tenir(new ItemStack(Items.f_42405_, 16));
        clic(pos, N);
        assertTrue(joueur().m_21205_().m_41619_());
        joueur().m_143403_(GameType.CREATIVE);
        tenir(new ItemStack(Items.f_42405_, 3));
        clic(pos, N);
        joueur().m_143403_(GameType.SURVIVAL);
        assertTrue(joueur().m_21205_().m_41619_());
        // One composter fill sound is expected per click, two in total.
        assertEquals(List.of("minecraft:block.composter.fill", "minecraft:block.composter.fill"), sons(avant, pos));
        // The bin plays its sound at pitch 0.8.
        assertEquals(0.8f, joues(avant, pos).get(0).pitch());
    }

    @Test
    void laPlaqueCuitCeQuOnYPoseTantQuElleEstAllumeeEtLeRend() {
        BlockPos pos = place();
        poser(meuble("plaque_cuisson_blanc"), pos, N);
        int avant = client().sounds.played.size();
        tenir(new ItemStack(Items.f_42579_, 2));
        // A click on top while holding two puts one on a burner; the dish index is the burner
        // nearest the click.
        assertEquals(InteractionResult.SUCCESS, clic(pos, HAUT));
        // Posé sur le feu le plus proche du clic, au centre : le quatrième.
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertEquals(Items.f_42579_, appareil(pos).plat(3).m_41720_());
        // The client block entity must already show the same dish.
        assertEquals(Items.f_42579_, appareilClient(pos).plat(3).m_41720_());
        // Forty ticks while off leave the item raw: the hob only cooks when lit.
        ticks(40);
        assertEquals(Items.f_42579_, appareil(pos).plat(3).m_41720_());
        // La main vide l'allume ; la recette de feu de camp cuit en deux fois moins de temps.
        tenir(ItemStack.f_41583_);
        clic(pos, HAUT);
        assertTrue(allume(pos));
        // The test recipe takes 40 ticks and the hob halves it to 20: after 10 ticks the client
        // shows progress, after 20 the item is cooked.
        ticks(10);
        assertTrue(appareilClient(pos).avance(3) > 0);
        ticks(10);
        assertEquals(Items.f_42485_, appareil(pos).plat(3).m_41720_());
        // cuit() reports that every dish on the hob is done.
        assertTrue(appareil(pos).cuit());
        // A click with the empty hand takes the cooked item back; the hob stays lit.
        clic(pos, HAUT);
        assertEquals(Items.f_42485_, joueur().m_21205_().m_41720_());
        assertTrue(appareil(pos).plat(3).m_41619_());
        assertTrue(allume(pos));
        // Sounds in order: placing, switching on, the end of cooking, and taking the item.
        assertEquals(List.of("minecraft:block.metal.place", "minecraft:block.stone_button.click_on",
                "minecraft:block.lava.extinguish", "minecraft:entity.item.pickup"), sons(avant, pos));
        // Clears the cooked item from the inventory for the next tests.
        vider();
    }

    @Test
    void unCuiseurRefuseCeQuIlNeSaitPasCuireEtGardeCeQuiCuitEncore() {
        BlockPos plaque = place(), micro = place(), four = place();
        poser(meuble("plaque_cuisson_sauge"), plaque, N);
        poser(meuble("micro_ondes"), micro, N);
        poser(meuble("four_sauge"), four, N);
        // Du blé n'a pas de recette : la main vide allume la plaque.
        tenir(new ItemStack(Items.f_42405_));
        clic(plaque, HAUT);
        assertTrue(allume(plaque));
        assertEquals(1, joueur().m_21205_().m_41613_());
        // Quatre feux pour cinq morceaux : le cinquième reste en main.
        tenir(new ItemStack(Items.f_42579_, 5));
        // Five clicks for four burners: four items go down, one stays in hand.
        for (int i = 0; i < 5; i++) clic(plaque, HAUT);
        assertEquals(1, joueur().m_21205_().m_41613_());
        // Ce qui cuit encore ne se reprend pas : la main vide éteint la plaque.
        tenir(ItemStack.f_41583_);
        // With raw items still cooking the empty hand cannot take one back, so the click switches
        // the hob off.
        clic(plaque, HAUT);
        assertFalse(allume(plaque));
        // The raw dishes left on the hob keep cuit() false.
        assertFalse(appareil(plaque).cuit());
        // Le micro-ondes ne fait que le fumage ; le four ne prend du fourneau que les aliments.
        tenir(new ItemStack(Items.f_42620_));
        // The microwave only accepts smoking recipes: the click returns PASS, and the dish and the
        // switch are untouched.
        assertEquals(InteractionResult.PASS, clic(micro, N));
        assertTrue(appareil(micro).plat(0).m_41619_());
        assertFalse(allume(micro));
        tenir(new ItemStack(Items.f_42526_));
        // The oven refuses this item because the furnace recipe does not yield food, so all three
        // dishes stay empty and the click turns the oven on.
        clic(four, N);
        assertTrue(Stream.of(0, 1, 2).allMatch(i -> appareil(four).plat(i).m_41619_()));
        assertTrue(allume(four));
        // Leaves the hand empty for the next test.
        tenir(ItemStack.f_41583_);
    }

    @Test
    void leMicroOndesEtLeGrillePainSAllumentSeulsPuisSeCoupentCuits() {
        BlockPos micro = place(), grille = place();
        poser(meuble("micro_ondes"), micro, N);
        poser(meuble("grille_pain"), grille, N);
        int avant = client().sounds.played.size();
        tenir(new ItemStack(Items.f_42658_));
        clic(micro, N);
        assertTrue(allume(micro));
        // Two pieces of bread and two clicks fill both toaster slots.
        tenir(new ItemStack(Items.f_42406_, 2));
        clic(grille, HAUT);
        clic(grille, HAUT);
        assertTrue(allume(grille));
        // Toujours 100 ticks au micro-ondes, 120 au grille-pain.
        ticks(90);
        assertTrue(allume(micro));
        ticks(10);
        assertFalse(allume(micro));
        assertEquals(Items.f_42697_, appareil(micro).plat(0).m_41720_());
        assertTrue(allume(grille));
        ticks(20);
        assertFalse(allume(grille));
        // L'inventaire plein, le pain grillé repris tombe aux pieds du joueur.
        for (int i = 0; i < 36; i++) joueur().m_150109_().m_6836_(i, new ItemStack(Items.DIRT, 64));
        clic(grille, HAUT);
        clic(grille, HAUT);
        // Drops are looked for around the player's position, not around the toaster.
        assertEquals(List.of("1 pain_grille", "1 pain_grille"), tombes(joueur().m_20183_()));
        assertTrue(appareil(grille).plat(0).m_41619_() && appareil(grille).plat(1).m_41619_());
        // Toaster sounds in order: two placings, the lever, a bell for each finished item, the
        // ring at the end, and two pickups.
        assertEquals(List.of("minecraft:block.metal.place", "minecraft:block.lever.click", "minecraft:block.metal.place",
                "minecraft:block.note_block.bell", "minecraft:block.note_block.bell", "minecraft:block.bell.use",
                "minecraft:entity.item.pickup", "minecraft:entity.item.pickup"), sons(avant, grille));
        assertEquals(List.of("minecraft:block.metal.place", "minecraft:block.note_block.bell"), sons(avant, micro));
        // Clears the 36 stacks of dirt.
        vider();
    }

    @Test
    void leFourFumeOuCuitAuFourneauParSaFace() {
        BlockPos pos = place();
        poser(meuble("four_blanc"), pos, N);
        tenir(new ItemStack(Items.f_42658_));
        clic(pos, N);
        tenir(new ItemStack(Items.f_42620_));
        clic(pos, N);
        // Le mouton au milieu, la pomme de terre à la première place : la plus proche du clic, à égalité.
        assertEquals(Items.f_42658_, appareil(pos).plat(1).m_41720_());
        assertEquals(Items.f_42620_, appareil(pos).plat(0).m_41720_());
        tenir(ItemStack.f_41583_);
        // An empty-hand click on the front turns the oven on.
        clic(pos, N);
        assertTrue(allume(pos));
        // Fourneau : 80 / 2 ticks ; fumage : 60 ticks.
        ticks(40);
        assertEquals(Items.f_42406_, appareil(pos).plat(0).m_41720_());
        assertEquals(Items.f_42658_, appareil(pos).plat(1).m_41720_());
        ticks(20);
        assertEquals(Items.f_42697_, appareil(pos).plat(1).m_41720_());
        // The oven stays lit once everything is cooked.
        assertTrue(allume(pos));
    }

    @Test
    void laBouilloireAllumeeChauffePuisSeCoupeEnSifflant() {
        BlockPos pos = place();
        poser(meuble("bouilloire"), pos, N);
        int avant = client().sounds.played.size();
        // The hand is empty here, left that way by earlier tests, so the click is a switch.
        clic(pos, N);
        assertTrue(allume(pos));
        // Switched off after 50 ticks, before the 100 needed.
        ticks(50);
        clic(pos, N);
        assertFalse(allume(pos));
        // Rallumée, elle repart de zéro : 100 ticks de chauffe.
        clic(pos, N);
        // Heating starts again from zero: still on after 90 ticks, off at 100.
        ticks(90);
        assertTrue(allume(pos));
        ticks(10);
        assertFalse(allume(pos));
        // Sounds in order: on, off, on, the end of heating, and the whistle.
        assertEquals(List.of("minecraft:block.stone_button.click_on", "minecraft:block.stone_button.click_off",
                "minecraft:block.stone_button.click_on", "minecraft:block.lava.extinguish", "minecraft:block.note_block.chime"),
                sons(avant, pos));
    }

    @Test
    void leRobinetSAllumeAuDessusDeLEvierEtUnDecorNeFaitRien() {
        BlockPos evier = place(), corbeille = place();
        poser(meuble("evier_sauge"), evier, N);
        poser(meuble("corbeille_fruits"), corbeille, N);
        int avant = client().sounds.played.size();
        clic(evier.m_7494_(), N);
        assertTrue(allume(evier));
        // The top of the sink switches the tap off again.
        clic(evier, HAUT);
        assertFalse(allume(evier));
        // Plus bas que le bord de l'évier, le clic ouvre son rangement.
        clic(evier, N);
        assertFalse(allume(evier));
        // (Ouvert, le robinet goutte parfois.)
        assertEquals(List.of("minecraft:block.stone_button.click_on", "minecraft:block.stone_button.click_off",
                "minecraft:block.barrel.open"), sons(avant, evier).stream().filter(s -> !s.endsWith("drip_water")).toList());
        // The fruit basket returns PASS.
        assertEquals(InteractionResult.PASS, clic(corbeille, N));
        // Closes the storage opened just above.
        fermer();
    }

    @Test
    void leDessusDesMeublesBasEtDuFourEstUnPlanDeTravail() {
        BlockPos pos = place(), four = place();
        poser(meuble("cuisine_bas_tiroirs_blanc"), pos, N);
        poser(meuble("four_sauge"), four, N);
        tenir(new ItemStack(Items.f_42406_, 3));
        // Two clicks stack two bread on the same worktop place, leaving one in hand.
        clic(pos, HAUT);
        clic(pos, HAUT);
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertEquals("2 bread", appareil(pos).plan().place(0).objet().toString());
        assertEquals("2 bread", appareilClient(pos).plan().place(0).objet().toString());
        // Using the worktop must not open a menu.
        assertNull(joueur().f_36096_);
        // Accroupi, la main vide reprend la pile.
        tenir(ItemStack.f_41583_);
        // Crouching while looking north; the empty hand then takes the whole stack back.
        regarder(N, true);
        clic(pos, HAUT);
        // Standing up again so later clicks behave normally.
        regarder(N, false);
        assertEquals("2 bread", joueur().m_21205_().toString());
        assertTrue(appareil(pos).plan().place(0).objet().m_41619_());
        // Sur le four, le dessus n'est pas un feu : le mouton va sur le plan.
        tenir(new ItemStack(Items.f_42658_));
        // The top of the oven is a worktop, not a burner, so the item goes on the plan and the
        // middle dish stays empty.
        clic(four, HAUT);
        assertEquals(Items.f_42658_, appareil(four).plan().place(0).objet().m_41720_());
        assertTrue(appareil(four).plat(1).m_41619_());
        // Ce que le plan ne prend pas se pose comme d'habitude : un bloc au-dessus.
        tenir(new ItemStack(Items.DIRT));
        clic(pos, HAUT);
        assertEquals(Blocks.f_50493_, serveur().m_8055_(pos.m_7494_()).m_60734_());
        // Clears the held bread and the rest of the inventory.
        vider();
    }

    @Test
    void lAppareilAllumeSAnimeChezLeClient() {
        BlockPos evier = place(), micro = place();
        poser(meuble("evier_blanc"), evier, N);
        poser(meuble("micro_ondes"), micro, N);
        tenir(new ItemStack(Items.f_42658_));
        clic(micro, N);
        // Turns the microwave on by loading it, then opens the sink's tap through its case.
        clic(evier.m_7494_(), N);
        int avant = client().sounds.played.size();
        // L'élan monte de 0.05 par tick ; le plat du micro-ondes tourne.
        ticks(22);
        assertEquals(1f, appareilClient(evier).elan(1f));
        assertTrue(appareilClient(micro).tour(1f) > 0);
        clic(evier, HAUT);
        // Switched off, it falls back to 0 within 20 ticks, 1 / 0.05.
        ticks(20);
        assertEquals(0f, appareilClient(evier).elan(1f));
        // Le robinet ouvert goutte de temps en temps (5 % par tick).
        clic(evier, HAUT);
        // At 5 % per tick, the chance of no drip in 300 ticks is 0.95^300, about 2 in ten million.
        ticks(300);
        assertTrue(sons(avant, evier).contains("minecraft:block.pointed_dripstone.drip_water"));
    }

    @Test
    void leRenduDessineLEauDuRobinetOuvertEtLaPoeleSousLePlat() {
        assertNotNull(client().m_167982_().renderers.get(Equipee.APPAREIL_BE.get()));
        assertFalse(client().m_91304_().getModel(MoreFoodCore.id("block/poele")).getQuads(null, null, null, null, null).isEmpty());
        // The water sprite must resolve to something other than the missing-texture sprite.
        assertNotSame(client().m_91258_(TextureAtlas.f_118259_).apply(MissingTextureAtlasSprite.m_118071_()),
                client().m_91258_(TextureAtlas.f_118259_).apply(MoreFoodCore.id("ecran/evier_blanc_eau")));
        BlockPos evier = place(), plaque = place(), placard = place();
        poser(meuble("evier_blanc"), evier, N);
        poser(meuble("plaque_cuisson_blanc"), plaque, N);
        poser(meuble("cuisine_bas_porte_blanc"), placard, N);
        // Off and empty, neither appliance draws anything.
        assertTrue(dessin(evier, 0f).isEmpty());
        assertTrue(dessin(plaque, 0f).isEmpty());
        // Ouvert, le robinet dessine ses quatre faces d'eau (x 7.6-8.4, y 11.5-19.6, z 8.5-9.3 px).
        clic(evier.m_7494_(), N);
        List<Vector3f> eau = dessin(evier, 0.5f);
        // Four water faces of four vertices each make 16 vertices.
        assertEquals(16, eau.size());
        // The first vertex is at x 8.4, y 11.5 and the middle of z 8.5..9.3, which is 8.9 px, each
        // divided by 16.
        assertEquals(new Vector3f(8.4f / 16, 11.5f / 16, 8.9f / 16), eau.get(0));
        assertTrue(eau.stream().allMatch(v -> v.y >= 11.5f / 16 && v.y <= 19.6f / 16 && v.x >= 7.6f / 16 && v.x <= 8.4f / 16));
        // All the drawn water uses the water sprite, share 1 within 0.001.
        assertEquals(1f, partDuSprite(evier, MoreFoodCore.id("ecran/evier_blanc_eau")), 1e-3);
        tenir(new ItemStack(Items.f_42579_));
        clic(plaque, HAUT);
        // With an item on a burner the hob draws something.
        assertFalse(dessin(plaque, 0.5f).isEmpty());
        // Les images du jeu passent sur les plats, le plan de travail et les écrans sans faillir.
        tenir(new ItemStack(Items.f_42406_));
        clic(placard, HAUT);
        // A few game ticks with a dish, a worktop item and the tap's water on screen, which must
        // not throw.
        ticks(3);
    }

    @Test
    void unAppareilSeSauveSeRelitEtSeSynchronise() {
        BlockPos pos = place(), placard = place();
        poser(meuble("plaque_cuisson_blanc"), pos, N);
        poser(meuble("cuisine_bas_porte_blanc"), placard, N);
        tenir(new ItemStack(Items.f_42579_, 2));
        clic(pos, HAUT);
        tenir(ItemStack.f_41583_);
        clic(pos, HAUT);
        ticks(20);
        tenir(new ItemStack(Items.f_42579_));
        clic(pos, HAUT);
        // Dish 3 is cooked after 20 ticks; the dish added later has had only 4 ticks.
        ticks(4);
        // Un plat cuit, un plat à moitié : sauvé, relu par une entité neuve, il est le même.
        CompoundTag sauve = appareil(pos).m_187482_();
        // A new entity loaded from the saved tag must save the same tag again.
        assertEquals(sauve, relu(pos, sauve).m_187482_());
        // The hob saves its dishes under "plats" and, with nothing in storage or on the worktop,
        // writes neither "Items" nor "plan".
        assertTrue(sauve.m_128441_("plats") && !sauve.m_128441_("Items") && !sauve.m_128441_("plan"));
        // Sans durées, les plats posés sont cuits.
        sauve.m_128385_("duree", new int[0]);
        assertTrue(relu(pos, sauve).cuit());
        // Le client a les mêmes plats ; un paquet sans plats les garde.
        assertEquals(appareil(pos).plat(2).toString(), appareilClient(pos).plat(2).toString());
        // An update tag without dishes must leave the client's dishes as they were.
        appareilClient(pos).handleUpdateTag(new CompoundTag());
        assertEquals(appareil(pos).plat(2).toString(), appareilClient(pos).plat(2).toString());
        // Le placard garde son rangement et son plan ; une table de butin en attente remplace le rangement.
        appareil(placard).m_6836_(3, new ItemStack(Items.f_42405_, 9));
        tenir(new ItemStack(Items.f_42406_));
        clic(placard, HAUT);
        CompoundTag rangement = appareil(placard).m_187482_();
        EquipementBlockEntity placardRelu = relu(placard, rangement);
        assertEquals("9 wheat", placardRelu.m_8020_(3).toString());
        assertEquals("1 bread", placardRelu.plan().place(0).objet().toString());
        assertEquals("1 bread", appareilClient(placard).plan().place(0).objet().toString());
        // With a LootTable key set, the loaded storage is empty and is not saved under "Items".
        rangement.m_128359_("LootTable", "minecraft:chests/village");
        assertTrue(relu(placard, rangement).m_8020_(3).m_41619_());
        assertFalse(relu(placard, rangement).m_187482_().m_128441_("Items"));
    }

    /**
     * Every gabarit name used in the tests must be a key of Equipee.MEUBLES, or get(nom) fails.
     */
    private static EquipementBlock meuble(String nom) {
        return Equipee.MEUBLES.get(nom).get();
    }

    /**
     * Casts what the server world holds at pos; used only where a meuble was placed.
     */
    private static EquipementBlockEntity appareil(BlockPos pos) {
        return (EquipementBlockEntity) serveur().m_7702_(pos);
    }

    /**
     * Same as appareil but on the client world, to check that changes were synced.
     */
    private static EquipementBlockEntity appareilClient(BlockPos pos) {
        return (EquipementBlockEntity) mondeClient().m_7702_(pos);
    }

    /**
     * Reads the ALLUME property from the server block state; the client state is not consulted.
     */
    private static boolean allume(BlockPos pos) {
        return serveur().m_8055_(pos).m_61143_(EquipementBlock.ALLUME);
    }

    /** Une entité neuve de l'appareil en pos, faite par son bloc et relue de la sauvegarde, comme au chargement. */
    private static EquipementBlockEntity relu(BlockPos pos, CompoundTag sauve) {
        BlockState etat = serveur().m_8055_(pos);
        // The block at pos must be an EquipementBlock, because the entity is made through its
        // block.
        EquipementBlockEntity be = (EquipementBlockEntity) ((EquipementBlock) etat.m_60734_()).m_142194_(pos, etat);
        // The entity is given the server world before the tag is loaded.
        be.m_142339_(serveur());
        be.m_142466_(sauve);
        return be;
    }

    /** Les sons que le client a joués dans le bloc depuis le n-ième. */
    private static List<SoundManager.Played> joues(int depuis, BlockPos pos) {
        // depuis must not be greater than the list size, hence the size read at the start of each
        // test.
        var joues = client().sounds.played;
        // A sound matches when its coordinates fall in the block at pos.
        return joues.subList(depuis, joues.size()).stream()
                .filter(s -> BlockPos.m_274446_(new Vec3(s.x(), s.y(), s.z())).equals(pos)).toList();
    }

    private static List<String> sons(int depuis, BlockPos pos) {
        // Turns each matching sound into its id text, in the order played.
        return joues(depuis, pos).stream().map(s -> s.sound().toString()).toList();
    }

    /** Ce qui est tombé autour de pos (ramassé, pour ne rien laisser). */
    private static List<String> tombes(BlockPos pos) {
        // Every item entity in a box around pos is counted and then removed, so drops are not
        // counted twice.
        List<ItemEntity> tombes = serveur().m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1), e -> true);
        tombes.forEach(serveur()::removeEntity);
        // Each drop is written as count and item, such as "5 wheat".
        return tombes.stream().map(e -> e.getItem().toString()).toList();
    }

    private static void assertBoite(VoxelShape forme, double x0, double y0, double z0, double x1, double y1, double z1) {
        // The shape must be exactly one box; the expected values are pixels and are divided by 16,
        // with a tolerance of 1e-5.
        assertEquals(1, forme.m_83299_().size());
        AABB b = forme.m_83299_().get(0);
        double[] attendu = {x0, y0, z0, x1, y1, z1}, lu = {b.f_82288_, b.f_82289_, b.f_82290_, b.f_82291_, b.f_82292_, b.f_82293_};
        for (int i = 0; i < 6; i++) assertEquals(attendu[i] / 16, lu[i], 1e-5);
    }

    /** Le joueur ferme le menu et revient à sa place. */
    private static void fermer() {
        // Closes from the client side, then turns the player back to face south.
        joueurClient().closeContainer();
        regarder(Direction.SOUTH, false);
    }

    private static void vider() {
        // Empties the whole inventory, then runs one tick.
        joueur().m_150109_().m_6211_();
        ticks(1);
    }
}
