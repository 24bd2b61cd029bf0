package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.cuisine.Cuisine.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.zallarex.cuisine.Panure;
import com.zallarex.cuisine.equipee.*;
import com.zallarex.cuisine.table.*;
import com.zallarex.sauce.Sauces;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.junit.jupiter.api.Test;

/**
 * La table de préparation et sa cellule. Les épices et la panure basique viennent des étiquettes des essais
 * (src/test/resources), qui s'ajoutent à celles du mod : cacao pour le piment, sucre pour le paprika, blé pour la
 * panure basique, à côté de celle de morefood_crops.
 */
class TableTest extends EssaiDeCuisine {

    private static final Item POULET = Items.f_42581_;
    private static final Item PANURE_BASIQUE = objetDePanure(Panure.BASIQUE, 1).m_41720_();

    /** Une table posée face au nord : sa cellule est à l'ouest. */
    private static BlockPos table() {
        BlockPos p = place();
        poser(TABLE.get(), p, NORTH);
        return p;
    }

    private static BlockPos cellule(BlockPos table) {
        return table.m_121945_(WEST);
    }

    private static TableBlockEntity.Place lieu(BlockPos table, int n) {
        return ((TableBlockEntity) serveur().m_7702_(table)).place(n);
    }

    /** Un clic sur la place {@code n} (0 la table, 1 la cellule), {@code pile} en main. */
    private static InteractionResult sur(BlockPos table, int n, ItemStack pile) {
        return avec(n == 0 ? table : cellule(table), pile);
    }

    /** {@code fois} clics sur la place, avec autant d'objets en main. */
    private static void sur(BlockPos table, int n, Item objet, int fois) {
        tenir(new ItemStack(objet, fois));
        for (int i = 0; i < fois; i++) clic(n == 0 ? table : cellule(table), UP);
    }

    private static void accroupiMainVide(BlockPos table, int n) {
        regarder(NORTH, true);
        sur(table, n, RIEN);
        regarder(NORTH, false);
    }

    private static void couper(BlockPos table) {
        sur(table, 0, COUTEAU_DE_CUISINE.get(), 1);
        ticks(20);
    }

    @Test
    void laTableSePoseAvecSaCelluleASaGauche() {
        BlockPos p = table();
        assertEquals(NORTH, serveur().m_8055_(p).m_61143_(TableBlock.FACING));
        BlockState cellule = mondeClient().m_8055_(cellule(p));
        assertTrue(cellule.m_60713_(TABLE_CELLULE.get()));
        assertEquals(EAST, cellule.m_61143_(CelluleBlock.VERS_LA_TABLE));
        // Sans place pour la cellule, la table ne se pose pas et reste en main.
        BlockPos q = place();
        serveur().m_7731_(cellule(q), Blocks.f_50493_.m_49966_(), 3);
        poser(TABLE.get(), q, NORTH);
        assertTrue(serveur().m_8055_(q).isAir());
        assertEquals(1, joueur().m_21205_().m_41613_());
    }

    @Test
    void unRepasSePoseSurUnePlaceLibre() {
        BlockPos p = table();
        assertEquals(InteractionResult.CONSUME, sur(p, 1, new ItemStack(POULET, 3)));
        assertTrue(ItemStack.m_41728_(new ItemStack(POULET), lieu(p, 1).objet()));
        assertEquals(2, joueur().m_21205_().m_41613_());
        assertTrue(entendu(SoundEvents.f_12642_));
        // Ce qui ne se mange pas ne se pose pas ; accroupi, un repas non plus (le jeu saute alors le bloc).
        assertEquals(InteractionResult.PASS, sur(p, 0, new ItemStack(Items.f_42521_)));
        regarder(NORTH, true);
        sur(p, 0, Items.f_42579_, 1);
        assertTrue(lieu(p, 0).libre());
    }

    @Test
    void lesMemesRepasSEmpilentJusquAHuit() {
        BlockPos p = table();
        sur(p, 0, POULET, 9);
        assertEquals(8, lieu(p, 0).objet().m_41613_());
        assertEquals(1, joueur().m_21205_().m_41613_());
        sur(p, 0, Items.f_42579_, 1);
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertTrue(lieu(p, 0).objet().m_150930_(POULET));
    }

    @Test
    void accroupiMainVideOnReprendLObjetTantQuIlNEstPasEntame() {
        BlockPos p = table();
        sur(p, 0, POULET, 2);
        accroupiMainVide(p, 0);
        assertEquals(2, compte(POULET));
        assertTrue(lieu(p, 0).libre());
        assertTrue(entendu(SoundEvents.f_12019_));
        sur(p, 0, POULET, 1);
        couper(p);
        accroupiMainVide(p, 0);
        assertEquals(1, lieu(p, 0).etape());
    }

    @Test
    void leCouteauDecoupeLePouletALaFinDuGeste() {
        BlockPos p = table();
        sur(p, 0, POULET, 2);
        sur(p, 0, COUTEAU_DE_CUISINE.get(), 1);
        // Le geste « trancher » joue : la découpe attend sa fin.
        assertEquals(0, compte(CUISSE_CRUE.get()));
        ticks(20);
        // Chaque étape donne ce qu'elle donne, fois le nombre de poulets.
        assertEquals(4, compte(CUISSE_CRUE.get()));
        assertTrue(entendu(SoundEvents.f_12344_) && entendu(SoundEvents.f_12470_));
        for (int i = 0; i < 3; i++) couper(p);
        assertEquals(8, compte(TENDER_CRU.get()));
        // La dernière étape change l'objet : douze nuggets, repris comme un objet neuf.
        assertTrue(ItemStack.m_41728_(new ItemStack(NUGGET_CRU.get(), 12), lieu(p, 0).objet()));
        accroupiMainVide(p, 0);
        assertEquals(12, compte(NUGGET_CRU.get()));
    }

    @Test
    void laDecoupeVeutLesMainsLibresEtLeCouteauJusquAuBout() {
        BlockPos p = table();
        sur(p, 0, POULET, 1);
        sur(p, 0, COUTEAU_DE_CUISINE.get(), 1);
        // Un second coup pendant le geste ne coupe rien de plus.
        clic(p, UP);
        ticks(20);
        assertEquals(2, compte(CUISSE_CRUE.get()));
        // Le couteau lâché avant la fin du geste : rien n'est coupé.
        clic(p, UP);
        tenir(RIEN);
        ticks(20);
        assertEquals(1, lieu(p, 0).etape());
        assertEquals(0, compte(TENDER_CRU.get()));
    }

    @Test
    void laPanureSeVerseJusquAQuatrePortionsDUneSeuleSorte() {
        BlockPos p = table();
        sur(p, 0, PANURE_SPICY_OBJET.get(), 5);
        assertEquals(4, lieu(p, 0).portions());
        assertEquals(Panure.SPICY, lieu(p, 0).tas());
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertTrue(entendu(SoundEvents.f_12334_));
        // Une autre sorte ne s'y mêle pas ; une place qui porte un objet n'en prend pas.
        sur(p, 0, PANURE_CHILI_OBJET.get(), 1);
        assertEquals(Panure.SPICY, lieu(p, 0).tas());
        sur(p, 1, POULET, 1);
        sur(p, 1, PANURE_CHILI_OBJET.get(), 1);
        assertEquals(0, lieu(p, 1).portions());
    }

    @Test
    void uneEpiceReleveLaPanureBasique() {
        BlockPos p = table();
        sur(p, 0, Items.f_42405_, 2);
        sur(p, 0, Items.COCOA_BEANS, 2);
        assertEquals(Panure.SPICY, lieu(p, 0).tas());
        assertEquals(2, lieu(p, 0).portions());
        // Déjà relevée, elle ne l'est plus.
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertTrue(entendu(SoundEvents.f_12333_));
        // Le paprika la rend chili.
        sur(p, 1, PANURE_BASIQUE, 1);
        sur(p, 1, Items.SUGAR, 1);
        assertEquals(Panure.CHILI, lieu(p, 1).tas());
    }

    @Test
    void lesMorceauxCrusSePanentQuatreParPortion() {
        BlockPos p = table();
        sur(p, 0, PANURE_SPICY_OBJET.get(), 1);
        sur(p, 0, new ItemStack(NUGGET_CRU.get(), 10));
        ItemStack panes = piles(NUGGET_PANE.get()).get(0);
        assertEquals(4, panes.m_41613_());
        assertEquals(Panure.SPICY, Composants.get(panes, PANURE.get()));
        assertEquals(6, joueur().m_21205_().m_41613_());
        // La portion épuisée quitte la table.
        assertNull(lieu(p, 0).tas());
    }

    @Test
    void accroupiMainVideOnReprendLaPanureEntamee() {
        BlockPos p = table();
        sur(p, 0, PANURE_CHILI_OBJET.get(), 2);
        sur(p, 0, TENDER_CRU.get(), 1);
        accroupiMainVide(p, 0);
        assertEquals(2, compte(PANURE_CHILI_OBJET.get()));
        assertEquals(0, lieu(p, 0).portions());
        // La basique rend l'objet de morefood_crops, pas le blé versé.
        sur(p, 1, Items.f_42405_, 1);
        accroupiMainVide(p, 1);
        assertEquals(0, compte(Items.f_42405_));
        assertEquals(1, compte(PANURE_BASIQUE));
        assertTrue(lieu(p, 1).libre());
    }

    @Test
    void lesFlaconsNeSePosentQueSurUnePlaceLibreEtLaBloquent() {
        BlockPos p = table();
        regarder(NORTH, true);
        sur(p, 0, Sauces.POT_KETCHUP.get(), 1);
        assertTrue(serveur().m_8055_(p.m_7494_()).m_60713_(Sauces.FLACONS.get()));
        regarder(NORTH, false);
        assertEquals(InteractionResult.PASS, sur(p, 0, new ItemStack(POULET)));
        assertTrue(lieu(p, 0).libre());
        assertEquals("Bottles are in the way", message());
        // Au-dessus d'une place occupée, pas de flacons.
        sur(p, 1, POULET, 1);
        regarder(NORTH, true);
        sur(p, 1, Sauces.POT_KETCHUP.get(), 1);
        assertTrue(serveur().m_8055_(cellule(p).m_7494_()).isAir());
    }

    @Test
    void leComparateurLitCeQueLesTasPeuventEncorePaner() {
        BlockPos p = table();
        sur(p, 0, POULET, 1);
        assertEquals(0, comparateur(p));
        sur(p, 1, PANURE_SPICY_OBJET.get(), 2);
        assertEquals(8, comparateur(p));
        sur(p, 1, PANURE_SPICY_OBJET.get(), 2);
        assertEquals(15, comparateur(p));
    }

    @Test
    void casserLaTableOuSaCelluleLacheLeurContenu() {
        BlockPos p = table();
        sur(p, 0, POULET, 1);
        sur(p, 1, PANURE_SPICY_OBJET.get(), 1);
        jeu().breakBlock(p);
        ticks(2);
        assertTrue(mondeClient().m_8055_(cellule(p)).isAir());
        assertEquals(List.of(TABLE_OBJET.get(), POULET, PANURE_SPICY_OBJET.get()), tombent(p));
        // Casser la cellule casse la table, qui tombe avec son contenu ; la cellule ne donne rien.
        BlockPos q = table();
        sur(q, 0, POULET, 1);
        jeu().breakBlock(cellule(q));
        ticks(2);
        assertTrue(mondeClient().m_8055_(q).isAir());
        assertEquals(List.of(TABLE_OBJET.get(), POULET), tombent(q));
    }

    @Test
    void leDessusDUnMeubleBasEstUnePlaceDeTable() {
        BlockPos p = place();
        poser(Equipee.MEUBLES.get("cuisine_bas_porte_blanc").get(), p, NORTH);
        sur(p, 0, POULET, 2);
        assertEquals(2, ((EquipementBlockEntity) serveur().m_7702_(p)).plan().place(0).objet().m_41613_());
        assertEquals(2, ((EquipementBlockEntity) mondeClient().m_7702_(p)).plan().place(0).objet().m_41613_());
        accroupiMainVide(p, 0);
        assertEquals(2, compte(POULET));
    }

    @Test
    void laTableALeRebordDerriereEtLaCelluleLaMemeForme() {
        BlockPos p = table();
        List<AABB> table = serveur().m_8055_(p).m_60651_(serveur(), p, CollisionContext.m_82749_()).m_83299_();
        // Face au nord, le rebord d'un pixel est au sud (z 15 à 16), au-dessus du plan (13 à 14).
        assertTrue(table.stream().anyMatch(b -> b.f_82290_ == 15 / 16.0 && b.f_82292_ == 14 / 16.0));
        assertEquals(table, serveur().m_8055_(cellule(p)).m_60651_(serveur(), cellule(p), CollisionContext.m_82749_()).m_83299_());
    }

    @Test
    void lesPlacesSeSauventEtGagnentLeClient() {
        BlockPos p = table();
        sur(p, 0, POULET, 2);
        sur(p, 1, PANURE_SPICY_OBJET.get(), 1);
        TableBlockEntity client = (TableBlockEntity) mondeClient().m_7702_(p);
        assertEquals(2, client.place(0).objet().m_41613_());
        assertEquals(Panure.SPICY, client.place(1).tas());
        TableBlockEntity relue = new TableBlockEntity(p, serveur().m_8055_(p));
        relue.m_142466_(serveur().m_7702_(p).m_187482_());
        assertEquals(2, relue.place(0).objet().m_41613_());
        assertEquals(1, relue.place(1).portions());
        assertEquals(lieu(p, 0).changement(), relue.place(0).changement());
    }
}
