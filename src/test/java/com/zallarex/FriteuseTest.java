/*
 * Drives a fryer block in a running game through a player's clicks, a pipe-side fluid handler and
 * a cable-side energy handler, then asserts its oil, energy, basket and cooking state on both the
 * server and client block entities. Most tests start from friteuse() or prete(), which each claim
 * a fresh floor spot so tests do not share a block. Game time only advances through ticks(), so
 * every cooking assertion depends on the tick counts passed there.
 */
package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.cuisine.Cuisine.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.zallarex.cuisine.*;
import com.zallarex.cuisine.friteuse.*;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.*;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.shapes.*;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.energy.IEnergyStorage;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;

import org.junit.jupiter.api.Test;

/** La friteuse. Son huile est l'eau, que l'étiquette c:sunflower_oil des essais (src/test/resources) range parmi les huiles. */
class FriteuseTest extends EssaiDeCuisine {

    /** Ticks d'une cuisson entière depuis la descente : 10 d'attente, 200 de chauffe. */
    private static final int CUISSON = 212;

    private static BlockPos friteuse() {
        BlockPos p = place();
        poser(FRITEUSE.get(), p, NORTH);
        return p;
    }

    /**
     * Reads the server's copy, which holds the state as the fryer itself changes it.
     */
    private static FriteuseBlockEntity be(BlockPos p) {
        return (FriteuseBlockEntity) serveur().m_7702_(p);
    }

    /**
     * Reads the client's copy, so assertions through it also prove the state was synced across.
     */
    private static FriteuseBlockEntity client(BlockPos p) {
        return (FriteuseBlockEntity) mondeClient().m_7702_(p);
    }

    /** L'entrée d'huile, comme la voit un tuyau voisin. */
    private static IFluidHandler huile(BlockPos p) {
        // The fryer is placed facing north, so the east face used here is a side face; orElseThrow
        // fails the test if that face exposes no fluid handler.
        return serveur().m_7702_(p).getCapability(ForgeCapabilities.FLUID_HANDLER, EAST).resolve().orElseThrow();
    }

    private static int verser(BlockPos p, int mB) {
        return huile(p).fill(new FluidStack(Fluids.f_76193_, mB), FluidAction.EXECUTE);
    }

    /** L'entrée de courant, comme la voit un câble voisin. */
    private static IEnergyStorage courant(BlockPos p) {
        // Queried from below; orElseThrow fails the test if the bottom face exposes no energy
        // handler.
        return serveur().m_7702_(p).getCapability(ForgeCapabilities.ENERGY, DOWN).resolve().orElseThrow();
    }

    private static ItemStack nuggets(int n) {
        return morceau(Morceau.NUGGET, MorceauItem.Etape.PANE, Panure.SPICY, n);
    }

    /** Une friteuse avec 1000 mB d'huile, 6000 FE (une cuisson) et le panier chargé. */
    private static BlockPos prete(ItemStack panier) {
        BlockPos p = friteuse();
        verser(p, 1000);
        for (int i = 0; i < 5; i++) courant(p).receiveEnergy(1200, false);
        avec(p, panier);
        return p;
    }

    /** Descend le panier, le laisse cuire, le remonte. */
    private static void frire(BlockPos p) {
        // The same empty-hand click toggles the basket: the first lowers it, the second raises it
        // after cooking.
        avec(p, RIEN);
        ticks(CUISSON);
        avec(p, RIEN);
    }

    @Test
    void leSeauVerseSonHuile() {
        BlockPos p = friteuse();
        // A full bucket adds 1000 mB and leaves an empty bucket in the hand.
        avec(p, new ItemStack(Items.f_42447_));
        assertEquals(1000, client(p).huile().getAmount());
        assertTrue(joueur().m_21205_().m_150930_(Items.f_42446_));
        // Un seau vide n'en reprend pas ; une cuve pleine n'en prend plus.
        assertEquals(InteractionResult.CONSUME, avec(p, new ItemStack(Items.f_42446_)));
        // The tank already holds 1000, so three buckets bring it to 4000 and the fourth is
        // refused, which leaves a full bucket in the hand.
        for (int i = 0; i < 4; i++) avec(p, new ItemStack(Items.f_42447_));
        assertEquals(4000, be(p).huile().getAmount());
        assertTrue(joueur().m_21205_().m_150930_(Items.f_42447_));
    }

    @Test
    void unTuyauRemplitLaCuveSansJamaisLaVider() {
        BlockPos p = friteuse();
        // Capacity is 4000: of the 5000 offered, only 4000 are accepted.
        assertEquals(4000, verser(p, 5000));
        // Neither drain form returns oil, so a pipe can only fill the tank.
        assertTrue(huile(p).drain(1000, FluidAction.EXECUTE).isEmpty());
        assertTrue(huile(p).drain(new FluidStack(Fluids.f_76193_, 1000), FluidAction.EXECUTE).isEmpty());
        // One tick lets the amount reach the client.
        ticks(1);
        assertEquals(4000, client(p).huile().getAmount());
    }

    @Test
    void leCourantEntreParPaquetsDe1200() {
        BlockPos p = friteuse();
        // Only 1200 of the 5000 are taken per call.
        assertEquals(1200, courant(p).receiveEnergy(5000, false));
        // The simulated call still reports 1200 with 1200 already stored, so the buffer has room
        // past one packet; simulating stores nothing.
        assertEquals(1200, courant(p).receiveEnergy(5000, true));
        assertEquals(1200, be(p).courant().getEnergyStored());
    }

    @Test
    void lePanierSeChargeJusquADouzePortions() {
        BlockPos p = friteuse();
        // 10 fit, then only 2 of the next 5 go in (12 max), so 3 stay in hand.
        avec(p, nuggets(10));
        assertTrue(entendu(SoundEvents.f_12635_));
        avec(p, nuggets(5));
        assertTrue(ItemStack.m_41728_(nuggets(12), client(p).panier()));
        assertEquals(3, joueur().m_21205_().m_41613_());
    }

    @Test
    void lePanierRefusePleinAutreChoseDescenduOuCuit() {
        BlockPos p = prete(nuggets(12));
        // A full basket refuses more and reports it with a message.
        assertEquals(InteractionResult.CONSUME, avec(p, nuggets(1)));
        assertEquals("The basket is full", message());
        BlockPos q = prete(nuggets(6));
        // With 6 nuggets the basket is not full, yet a tender is refused with the same message.
        avec(q, morceau(Morceau.TENDER, MorceauItem.Etape.PANE, Panure.SPICY, 1));
        assertEquals("The basket is full", message());
        avec(q, RIEN);
        avec(q, nuggets(1));
        assertEquals("The basket is in the oil", message());
        ticks(CUISSON);
        avec(q, RIEN);
        avec(q, nuggets(1));
        // Once cooked, raw pieces are refused until the fried ones are taken out; the count stays
        // 6.
        assertEquals("Take the cooked food out first", message());
        assertEquals(6, be(q).panier().m_41613_());
    }

    @Test
    void laMainVideDescendLePanier() {
        BlockPos p = prete(nuggets(6));
        avec(p, RIEN);
        assertTrue(client(p).descendu());
        assertTrue(entendu(SoundEvents.f_11775_));
    }

    @Test
    void lePanierNeDescendQueGarniDansAssezDHuileEtPrevientSansCourant() {
        BlockPos p = friteuse();
        avec(p, RIEN);
        assertEquals("The basket is empty", message());
        // 999 mB is one short of the minimum, so the basket stays up.
        verser(p, 999);
        avec(p, nuggets(2));
        avec(p, RIEN);
        assertEquals("Needs at least 1000 mB of oil", message());
        assertFalse(be(p).descendu());
        // Sans courant, il descend quand même, avec un avertissement, et ne cuit pas.
        verser(p, 1);
        avec(p, RIEN);
        assertEquals("The fryer has no power", message());
        ticks(CUISSON);
        assertTrue(be(p).descendu());
        // With no energy, progress stays at zero even after a full cooking time.
        assertEquals(0.0F, be(p).avancement());
    }

    @Test
    void remonterLePanierGardeLaCuissonEnCours() {
        BlockPos p = prete(nuggets(6));
        avec(p, RIEN);
        // 110 ticks are the 10-tick wait plus about 100 of the 200 heating ticks, hence progress
        // near 0.5.
        ticks(110);
        avec(p, RIEN);
        assertFalse(be(p).descendu());
        assertTrue(entendu(SoundEvents.f_11745_));
        float avance = be(p).avancement();
        assertTrue(avance > 0.4F && avance < 0.6F);
        // Progress is frozen while raised: 20 ticks later the client still shows the same value.
        ticks(20);
        assertEquals(avance, client(p).avancement());
        // Redescendu, il finit ce qu'il restait.
        avec(p, RIEN);
        // 122 ticks cover the remaining ~100 heating ticks, with room for another 10-tick wait.
        ticks(CUISSON - 90);
        assertTrue(be(p).cuit());
    }

    @Test
    void lePanierCuitEnDeuxCentsTicksDeChauffe() {
        BlockPos p = prete(nuggets(6));
        avec(p, RIEN);
        // After 100 ticks the wait is over, so heating is under way but not done.
        ticks(100);
        assertTrue(client(p).enChauffe());
        assertFalse(be(p).cuit());
        // 100 + 112 = 212 ticks, a full cooking.
        ticks(CUISSON - 100);
        assertTrue(be(p).cuit() && be(p).descendu());
        assertTrue(mondeClient().m_8055_(p).m_61143_(FriteuseBlock.CUIT));
        // Les nuggets frits gardent leur panure ; l'huile baisse de 25 mB par portion.
        assertTrue(ItemStack.m_41728_(morceau(Morceau.NUGGET, MorceauItem.Etape.FRIT, Panure.SPICY, 6), be(p).panier()));
        // 1000 mB minus 6 portions × 25 mB = 850.
        assertEquals(850, be(p).huile().getAmount());
        // One cooking uses all 6000 FE loaded by prete.
        assertEquals(0, be(p).courant().getEnergyStored());
        assertTrue(entendu(SoundEvents.f_12210_.m_203334_()));
    }

    @Test
    void lesFrituresSeLisentDesDonneesMemeSansObjetCuit() {
        // src/test/resources : une friture de pommes de terre vers un objet inconnu, et un fichier illisible.
        BlockPos p = prete(new ItemStack(Items.f_42620_, 4));
        assertEquals(4, be(p).panier().m_41613_());
        avec(p, RIEN);
        ticks(CUISSON);
        // Sans objet cuit connu, le panier reste cru mais passe pour cuit.
        assertTrue(be(p).cuit());
        assertTrue(be(p).panier().m_150930_(Items.f_42620_));
    }

    @Test
    void laMainVideReprendToutLePanierCuit() {
        BlockPos p = prete(nuggets(6));
        frire(p);
        // A third empty-hand click, after lowering and raising, takes all 6 fried nuggets.
        avec(p, RIEN);
        assertEquals(6, compte(NUGGET_FRIT.get()));
        assertTrue(be(p).panier().m_41619_());
        assertFalse(mondeClient().m_8055_(p).m_61143_(FriteuseBlock.CUIT));
        assertTrue(entendu(SoundEvents.f_12019_));
    }

    @Test
    void uneBarquetteRecoitSixNuggetsFrits() {
        BlockPos p = prete(nuggets(12));
        frire(p);
        // 12 fried nuggets fill two trays of 6 each, so 2 of the 3 trays are used and 1 stays in
        // hand.
        avec(p, new ItemStack(BARQUETTE.get(), 3));
        clic(p, UP);
        ItemStack plat = piles(BARQUETTE_DE_NUGGETS.get()).get(0);
        assertEquals(2, plat.m_41613_());
        assertEquals(Panure.SPICY, Composants.get(plat, PANURE.get()));
        assertEquals(1, joueur().m_21205_().m_41613_());
        // Emptying the basket clears the cooked state.
        assertFalse(be(p).cuit());
        assertTrue(entendu(SoundEvents.f_184215_));
    }

    @Test
    void unAutreContenantReprendToutLePanier() {
        BlockPos p = prete(nuggets(6));
        frire(p);
        // A container other than the tray takes the whole basket, and itself stays in hand.
        avec(p, new ItemStack(CORNET.get()));
        assertEquals(1, joueur().m_21205_().m_41613_());
        assertEquals(6, compte(NUGGET_FRIT.get()));
    }

    @Test
    void lesBatonnetsDePommeDeTerreFritsServisEnCornetDonnentUnCornetDeFrites() {
        // Looked up by registry id, as it belongs to another mod.
        Item batonnets = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation("morefood_crops", "pomme_de_terre_decoupe"));
        BlockPos p = prete(new ItemStack(batonnets, 4));
        frire(p);
        avec(p, new ItemStack(CORNET.get()));
        assertEquals(1, compte(CORNET_DE_FRITES.get()));
        assertTrue(be(p).panier().m_41619_());
    }

    @Test
    void affameLeJoueurMangeUnNuggetFritAuClic() {
        // Hunger is set to 10 so the player can eat.
        joueur().m_36324_().m_38705_(10);
        tenir(morceau(Morceau.NUGGET, MorceauItem.Etape.FRIT, Panure.SPICY, 2));
        jeu().rightClick(null);
        // Eating ends on the 32nd tick: after 31 hunger is still 10, one tick later it is 12 and
        // one nugget of 2 is gone.
        ticks(31);
        assertEquals(10, joueur().m_36324_().m_38702_());
        ticks(1);
        assertEquals(12, joueur().m_36324_().m_38702_());
        assertEquals(1, joueur().m_21205_().m_41613_());
    }

    @Test
    void leComparateurLitLaJaugeDHuile() {
        BlockPos p = friteuse();
        // The comparator reads the oil level: 0 for an empty tank, 1 at 100 mB, 15 once 4000 mB
        // fills it.
        assertEquals(0, comparateur(p));
        verser(p, 100);
        assertEquals(1, comparateur(p));
        verser(p, 3900);
        assertEquals(15, comparateur(p));
    }

    @Test
    void casseeALaPiocheLaFriteuseLacheSonPanierEtAMainNueRien() {
        BlockPos vide = friteuse();
        // Broken bare-handed, the fryer leaves air and drops nothing.
        tenir(RIEN);
        jeu().breakBlock(vide);
        ticks(2);
        assertTrue(serveur().m_8055_(vide).isAir());
        assertEquals(List.of(), tombes(vide));
        BlockPos p = prete(nuggets(5));
        // With a pickaxe it drops its item first, then the 5 raw nuggets of the basket, and
        // nothing else.
        tenir(new ItemStack(Items.IRON_PICKAXE));
        jeu().breakBlock(p);
        ticks(2);
        List<ItemStack> tombes = tombes(p);
        assertEquals(FRITEUSE_OBJET.get(), tombes.get(0).m_41720_());
        assertTrue(ItemStack.m_41728_(nuggets(5), tombes.get(1)));
        assertEquals(2, tombes.size());
    }

    @Test
    void laFriteuseFaitFaceAuJoueurEtDepasseDuBloc() {
        BlockPos p = place();
        // Accroupi, le joueur qui regarde à l'ouest renvoie sa vue au serveur : la friteuse lui fait face.
        tenir(new ItemStack(FRITEUSE.get()));
        // The player crouches and looks west; the placed fryer ends up facing east.
        regarder(WEST, true);
        clic(p.m_7495_(), UP);
        BlockState etat = serveur().m_8055_(p);
        assertEquals(EAST, etat.m_61143_(FriteuseBlock.FACING));
        VoxelShape forme = etat.m_60651_(serveur(), p, CollisionContext.m_82749_());
        // The shape rises to 19/16 in Y, above the block's top, and reaches 15.5/16 in X.
        assertEquals(19 / 16.0, forme.m_83297_(Axis.Y), 1e-9);
        assertEquals(15.5 / 16.0, forme.m_83297_(Axis.X), 1e-9);
    }

    @Test
    void laFriteuseSeSauveEtGagneLeClient() {
        BlockPos p = prete(nuggets(6));
        avec(p, RIEN);
        // 40 ticks lower the basket, pass the 10-tick wait and leave it mid-heating, so every
        // saved field holds a non-default value.
        ticks(40);
        assertTrue(client(p).descendu() && client(p).enChauffe());
        // A fresh block entity loads the tag saved from the server's copy; each field must come
        // back equal.
        FriteuseBlockEntity relue = new FriteuseBlockEntity(p, serveur().m_8055_(p));
        relue.m_142466_(be(p).m_187482_());
        assertEquals(1000, relue.huile().getAmount());
        assertEquals(be(p).courant().getEnergyStored(), relue.courant().getEnergyStored());
        assertTrue(ItemStack.m_41728_(nuggets(6), relue.panier()));
        assertTrue(relue.descendu() && relue.enChauffe() && !relue.cuit());
        assertEquals(be(p).avancement(), relue.avancement());
    }
}
