package com.zallarex;

import static com.zallarex.Jeu.*;
import static com.zallarex.cuisine.Cuisine.*;
import static net.minecraft.core.Direction.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.*;
import com.zallarex.attitude.client.PosesAttitudes;
import com.zallarex.cuisine.*;
import com.zallarex.cuisine.client.*;
import com.zallarex.cuisine.oeufs.Oeufs;
import com.zallarex.cuisine.plateau.*;
import com.zallarex.cuisine.table.TableBlock;
import com.zallarex.repas.MoreFoodCore;
import com.zallarex.sauce.Sauces;

import java.util.*;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.*;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.*;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.phys.*;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;
import org.joml.Vector3f;
import org.lwjgl.glfw.GLFW;

import org.junit.jupiter.api.Test;

/** Les rendus de la cuisine, à chaque image, sur les blocs du client dans les états où le jeu les laisse. */
class RendusCuisineTest extends EssaiDeCuisine {

    static final RenderType DECOUPE = RenderType.m_110463_(), TRANSLUCIDE = RenderType.m_110466_(),
            ECRAN = RenderType.m_269166_();

    /** Ce que le rendu du bloc-entité du client en {@code pos} dessine pour une image, par type de rendu. */
    static Map<RenderType, List<Vector3f>> image(BlockPos pos, float partiel) {
        var tampons = new MultiBufferSource.BufferSource();
        Jeu.rendre(pos, partiel, tampons);
        return tampons.drawn;
    }

    static List<Vector3f> image(BlockPos pos, RenderType type) {
        return image(pos, 0f).getOrDefault(type, List.of());
    }

    /** Les sommets d'un modèle cuit (quatre par face). */
    static int sommets(ResourceLocation modele) {
        int n = 0;
        for (Direction cote : new Direction[] {null, UP, DOWN, NORTH, SOUTH, WEST, EAST})
            n += client().m_91304_().getModel(modele).getQuads(null, cote, null, null, null).size() * 4;
        return n;
    }

    static float minY(List<Vector3f> s) {
        return (float) s.stream().mapToDouble(v -> v.y).min().orElseThrow();
    }

    static float maxY(List<Vector3f> s) {
        return (float) s.stream().mapToDouble(v -> v.y).max().orElseThrow();
    }

    static float minZ(List<Vector3f> s) {
        return (float) s.stream().mapToDouble(v -> v.z).min().orElseThrow();
    }

    static float maxZ(List<Vector3f> s) {
        return (float) s.stream().mapToDouble(v -> v.z).max().orElseThrow();
    }

    /** Les particules de ce genre que le client a vues au-dessus du bloc. */
    static List<ClientLevel.Particle> particules(BlockPos p, java.util.function.Predicate<ParticleOptions> genre) {
        return mondeClient().particles.stream().filter(b -> genre.test(b.options()) && Math.floor(b.x()) == p.m_123341_()
                && Math.floor(b.z()) == p.m_123343_() && Math.floor(b.y()) == p.m_123342_()).toList();
    }

    @Test
    void laPanureDesMorceauxPanesEtFritsSeLitSurLaPileDuClient() {
        // Chaque morceau pané ou frit a la propriété ; un morceau cru, non.
        for (Item objet : BuiltInRegistries.f_257033_) {
            if (objet instanceof MorceauItem m)
                assertEquals(m.etape() != MorceauItem.Etape.CRU, ItemProperties.get(objet, CuisineClient.PANURE) != null, m.toString());
        }
        // Basique 0, épicée 0,5, pimentée 1, lue sur la pile que le client a reçue.
        tenir(morceau(Morceau.CUISSE, MorceauItem.Etape.FRIT, Panure.CHILI, 1));
        ItemStack tenue = joueurClient().m_21205_();
        assertEquals(1f, ItemProperties.get(CUISSE_FRITE.get(), CuisineClient.PANURE).call(tenue, mondeClient(), joueurClient(), 0));
        tenir(morceau(Morceau.NUGGET, MorceauItem.Etape.PANE, Panure.SPICY, 1));
        assertEquals(0.5f, ItemProperties.get(NUGGET_PANE.get(), CuisineClient.PANURE).call(joueurClient().m_21205_(), null, null, 0));
        // Sans panure, la pile passe pour basique.
        assertEquals(0f, ItemProperties.get(TENDER_FRIT.get(), CuisineClient.PANURE).call(new ItemStack(TENDER_FRIT.get()), null, null, 0));
    }

    @Test
    void laTableDessineSurChaquePlaceSesMorceauxSonTasSonModeleOuSonPlat() {
        BlockPos p = place(), q = place();
        poser(TABLE.get(), p, NORTH);
        assertTrue(image(p, 0f).isEmpty());
        // Le poulet coupé quatre fois devient six nuggets crus, rangés sur la table.
        avec(p, new ItemStack(Items.f_42581_));
        for (int i = 0; i < 4; i++) {
            avec(p, new ItemStack(COUTEAU_DE_CUISINE.get()));
            ticks(20);
        }
        int nuggets = 6 * sommets(Morceau.NUGGET.modele(false));
        assertEquals(nuggets, image(p, DECOUPE).size());
        // Trois portions sur la cellule : un tas de 14 côtés, haut de 0,8 + 3 × 0,45 px au-dessus du plan.
        tenir(new ItemStack(PANURE_SPICY_OBJET.get(), 3));
        for (int i = 0; i < 3; i++) clic(p.m_121945_(WEST), UP);
        List<Vector3f> tas = image(p, DECOUPE);
        assertEquals(nuggets + 14 * 4, tas.size());
        double plan = TableBlock.sur(p, mondeClient().m_8055_(p), 1).f_82480_ - p.m_123342_();
        assertEquals(plan + (0.8 + 0.45 * 3) / 16, maxY(tas), 1e-5);
        // Sa texture, vue d'en haut, le couvre d'un bord à l'autre.
        assertEquals(1f, partDuSprite(p, new ResourceLocation("block/white_concrete_powder")), 1e-3);
        // Sur une autre table : une barquette de nuggets se couche à plat par son rendu d'objet (120 sommets
        // de carton, six nuggets) ; le mouton des essais montre le modèle de son étape.
        poser(TABLE.get(), q, NORTH);
        avec(q, new ItemStack(BARQUETTE_DE_NUGGETS.get()));
        assertEquals(120 + 6 * sommets(Morceau.NUGGET.modele(true)), image(q, DECOUPE).size());
        avec(q.m_121945_(WEST), new ItemStack(Items.f_42658_));
        assertEquals(120 + 6 * sommets(Morceau.NUGGET.modele(true)) + sommets(MoreFoodCore.id("table/cuisse_cru")),
                image(q, DECOUPE).size());
    }

    @Test
    void laFriteuseDessineSonHuileSonPanierSonContenuSonEcranEtSesBulles() {
        BlockPos p = place();
        poser(FRITEUSE.get(), p, NORTH);
        // Cuve vide : pas de nappe ; l'écran éteint n'a que son fond.
        Map<RenderType, List<Vector3f>> vide = image(p, 0f);
        assertNull(vide.get(TRANSLUCIDE));
        assertEquals(4, vide.get(ECRAN).size());
        int panier = vide.get(DECOUPE).size();
        // 2000 mB (les étiquettes des essais prennent l'eau pour de l'huile) : la nappe à 13,3 + 3 × 2000/4000 px.
        Caps.get(serveur(), Capabilities.FluidHandler.BLOCK, p, EAST).fill(new FluidStack(Fluids.f_76193_, 2000),
                IFluidHandler.FluidAction.EXECUTE);
        ticks(1);
        List<Vector3f> nappe = image(p, TRANSLUCIDE);
        assertEquals(4, nappe.size());
        nappe.forEach(v -> assertEquals(14.8f / 16, v.y, 1e-6));
        // Quatre cuisses au panier levé, dont le fond est à 15,5 px.
        avec(p, morceau(Morceau.CUISSE, MorceauItem.Etape.PANE, Panure.SPICY, 4));
        List<Vector3f> leve = image(p, DECOUPE);
        assertEquals(panier + 4 * sommets(Morceau.CUISSE.modele(true)), leve.size());
        assertEquals(15.5f / 16, minY(leve), 1e-6);
        // Descendu, il glisse dix ticks durant (deux images d'un même tick diffèrent), puis reste à 13,5 px.
        alimenter(p, 1200, 5);
        avec(p, RIEN);
        assertNotEquals(image(p, 0f).get(DECOUPE), image(p, 0.5f).get(DECOUPE));
        ticks(10);
        assertEquals(image(p, 0f).get(DECOUPE), image(p, 0.5f).get(DECOUPE));
        assertEquals(13.5f / 16, minY(image(p, DECOUPE)), 1e-6);
        // En chauffe : deux bulles par tick du monde à la surface, quel que soit le nombre d'images.
        int bulles = particules(p, o -> o == ParticleTypes.f_123772_).size();
        ticks(5);
        image(p, 0f);
        List<ClientLevel.Particle> vues = particules(p, o -> o == ParticleTypes.f_123772_);
        assertEquals(bulles + 10, vues.size());
        vues.forEach(b -> assertEquals(p.m_123342_() + 14.8 / 16 + 0.01, b.y(), 1e-5));
        // À mi-cuisson, au moins quatre des huit cases de la barre (4 sommets chacune) s'ajoutent au fond,
        // aux trois bandes et au voyant.
        ticks(100);
        assertTrue(image(p, ECRAN).size() >= 4 + 16 + 12, "" + image(p, ECRAN).size());
        // Cuit et remonté : deux barres ambre clignotent toutes les dix ticks.
        ticks(110);
        avec(p, RIEN);
        Set<Integer> ecrans = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            ticks(1);
            ecrans.add(image(p, ECRAN).size());
        }
        assertEquals(Set.of(4, 12), ecrans);
    }

    @Test
    void lePlateauPoseDessineSesPlacesEtSaSauceALaHauteurDeSonAppui() {
        BlockPos sol = place(), table = place();
        poser(TABLE.get(), table, NORTH);
        for (BlockPos dessous : List.of(sol.m_7495_(), table)) {
            tenir(new ItemStack(PLATEAU_OBJET.get()));
            clic(dessous, UP);
        }
        // Vide : le fond et ses bords (5 boîtes de 24 sommets), la coupelle (12 parois et un fond), posés
        // sur l'appui : le sol, ou le plan de la table 2 px plus bas.
        List<Vector3f> vide = image(sol, DECOUPE);
        assertEquals(5 * 24 + 13 * 24, vide.size());
        assertEquals(0f, minY(vide));
        // Chaque face de ses boîtes prend le quart haut et gauche du sprite.
        assertEquals(0.5f, partDuSprite(sol, new ResourceLocation("block/white_concrete")), 1e-3);
        assertEquals(-0.125, PlateauBlock.appui(mondeClient(), table.m_7494_()));
        assertEquals(-0.125f, minY(image(table.m_7494_(), DECOUPE)));
        // Trois nuggets et le ketchup : trois modèles et la sauce dans la coupelle.
        for (int i = 0; i < 3; i++) avec(sol, morceau(Morceau.NUGGET, MorceauItem.Etape.FRIT, Panure.SPICY, 1));
        avec(sol, new ItemStack(Sauces.POT_KETCHUP.get()));
        assertEquals(vide.size() + 3 * sommets(Morceau.NUGGET.modele(true)) + 24, image(sol, DECOUPE).size());
    }

    @Test
    void laPorteDuFrigoPivoteVersLAvantQuandIlSOuvre() {
        BlockPos p = installer(FRIGO.get());
        // Fermée, la porte est la face avant (au sud) ; ouverte, elle tourne sur son gond et sort du bloc.
        List<Vector3f> fermee = image(p, DECOUPE);
        assertFalse(fermee.isEmpty());
        assertEquals(15f / 16, minZ(fermee));
        assertEquals(1f, maxZ(fermee));
        approcher(p);
        avec(p.m_7494_(), RIEN);
        ticks(10);
        List<Vector3f> ouverte = image(p, DECOUPE);
        assertEquals(1f, minZ(ouverte), 1e-6);
        assertEquals(2f, maxZ(ouverte), 1e-6);
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 1, 0);
        client().f_91068_.m_90893_(0, GLFW.GLFW_KEY_ESCAPE, 0, 0, 0);
        ticks(12);
        assertEquals(fermee, image(p, DECOUPE));
    }

    @Test
    void leMoulinAMainTourneSonVolantFaitCoulerSonFiletEtRemplitSonBol() {
        BlockPos p = installer(MOULIN_A_MAIN.get());
        int volant = image(p, DECOUPE).size();
        assertEquals(sommets(MoulinAMainRenderer.VOLANT), volant);
        // Le sucre versé : le tas de la trémie (2 anneaux de 16 quads) et sept grains (5 faces).
        tenir(new ItemStack(Items.SUGAR, 16));
        clic(p, SOUTH);
        ticks(25);
        int tremie = volant + 2 * 16 * 4 + 7 * 5 * 4;
        assertEquals(tremie, image(p, DECOUPE).size());
        // Le tas et les grains prennent leur texture sur plus d'un cinquième de la largeur du sprite.
        assertTrue(partDuSprite(p, MoreFoodCore.id("block/moulin_a_main_grain")) > 0.2f);
        tenir(RIEN);
        for (int tour = 0; tour < 3; tour++) {
            // En plein tour : la roue avance d'une image à l'autre ; le tas du bol et le filet (5 faces) se dessinent.
            clic(p, SOUTH);
            ticks(25);
            assertNotEquals(image(p, 0f).get(DECOUPE), image(p, 0.5f).get(DECOUPE));
            assertEquals(tremie + 2 * 16 * 4 + 5 * 4, image(p, DECOUPE).size());
            ticks(45);
        }
        // Arrêté après trois tours, avec un sucre glace au bol : la roue est immobile, le filet ne coule plus.
        assertEquals(image(p, 0f).get(DECOUPE), image(p, 0.5f).get(DECOUPE));
        assertEquals(tremie + 2 * 16 * 4, image(p, DECOUPE).size());
        // La poussière prend la couleur de l'icône de la mouture, sans son tiers le plus sombre : celle du sucre
        // glace est le blanc uni des textures du mod (F0F0F0).
        List<ClientLevel.Particle> poussiere = particules(p, o -> o instanceof DustParticleOptions);
        assertFalse(poussiere.isEmpty());
        String couleur = "dust " + new Vector3f(0xF0 / 255f, 0xF0 / 255f, 0xF0 / 255f);
        poussiere.forEach(b -> assertTrue(b.options().toString().startsWith(couleur), b.options().toString()));
        // Une mouture qui a sa couleur (les blancs des essais, #F0E040) la donne à la poudre.
        BlockPos q = installer(MOULIN_A_MAIN.get());
        tenir(new ItemStack(Oeufs.BLANC.get(), 2));
        clic(q, SOUTH);
        ticks(25);
        tenir(RIEN);
        clic(q, SOUTH);
        ticks(40);
        String jaune = "dust " + new Vector3f(0xF0 / 255f, 0xE0 / 255f, 0x40 / 255f);
        assertFalse(particules(q, o -> o instanceof DustParticleOptions).isEmpty());
        particules(q, o -> o instanceof DustParticleOptions).forEach(b -> assertTrue(b.options().toString().startsWith(jaune)));
    }

    @Test
    void laSaladetteDessineSesBacsALaHauteurDeLeurContenuSousSaVitre() {
        BlockPos p = place();
        poser(SALADETTE.get(), p, NORTH);
        // Vide : la vitre seule, deux boîtes translucides.
        assertEquals(Set.of(TRANSLUCIDE), image(p, 0f).keySet());
        assertEquals(2 * 24, image(p, TRANSLUCIDE).size());
        // 32 nuggets au bac 0 : quatre carreaux et quatre flancs, de 12 px à 12,3 + 3,4 × 32/64 px.
        tenir(new ItemStack(NUGGET_CRU.get(), 32));
        jeu().rightClick(new BlockHitResult(Vec3.m_82528_(p).m_82520_(0.28, 1, 0.27), UP, p, false));
        ticks(2);
        List<Vector3f> bac = image(p, DECOUPE);
        assertEquals(8 * 4, bac.size());
        assertEquals(14f / 16, maxY(bac), 1e-6);
        assertEquals(12f / 16, minY(bac), 1e-6);
        // Chaque face, par l'ordre de ses sommets, tourne son endroit vers le dehors du tas : le dessus en haut, les flancs
        // vers l'extérieur du bac.
        Vector3f centre = new Vector3f();
        bac.forEach(centre::add);
        centre.div(bac.size());
        for (int i = 0; i < bac.size(); i += 4) {
            Vector3f a = bac.get(i), endroit = new Vector3f(bac.get(i + 1)).sub(a).cross(new Vector3f(bac.get(i + 2)).sub(a));
            assertTrue(endroit.dot(new Vector3f(a).add(bac.get(i + 2)).mul(0.5f).sub(centre)) > 0, "face " + i / 4);
        }
    }

    @Test
    void lesPlatsEtLePlateauTenusSeDessinentParLeurRenduDObjet() throws InterruptedException {
        LecteurTest.aLEcart();
        // Une attitude qui s'efface encore (son fondu dure 320 ms de temps réel) prend les bras, qui
        // montreraient l'objet tenu une seconde fois.
        for (int i = 0; i < 50 && PosesAttitudes.brasPris(joueurClient().m_20148_()); i++) {
            Thread.sleep(20);
            ticks(1);
        }
        // La barquette vide : cinq boîtes de carton ; le cornet vide : 14 côtés sur les deux faces.
        tenir(new ItemStack(BARQUETTE.get()));
        assertEquals(5 * 24, LecteurTest.dessines(DECOUPE).size());
        tenir(new ItemStack(CORNET.get()));
        assertEquals(14 * 2 * 4, LecteurTest.dessines(DECOUPE).size());
        // La barquette de nuggets en montre six, puis quatre, deux et aucun aux bouchées b1, b2 et b3 de son repas.
        int nugget = sommets(Morceau.NUGGET.modele(true));
        tenir(new ItemStack(BARQUETTE_DE_NUGGETS.get()));
        assertEquals(5 * 24 + 6 * nugget, LecteurTest.dessines(DECOUPE).size());
        joueur().m_36324_().m_38705_(10);
        jeu().rightClick(null);
        for (int dose : new int[] {4, 2, 0}) {
            ticks(dose == 4 ? 10 : 14);
            assertEquals(5 * 24 + dose * nugget, LecteurTest.dessines(DECOUPE).size());
        }
        RepasTest.finir();
        // Le plateau tenu : vide, le plateau et sa coupelle ; garni de deux frites, huit bâtonnets de plus ;
        // une bouchée mangée en main, quatre de moins.
        ItemStack plateau = new ItemStack(PLATEAU_OBJET.get());
        tenir(plateau);
        assertEquals(18 * 24, LecteurTest.dessines(DECOUPE).size());
        Composants.set(plateau, CONTENU_PLATEAU.get(), new ContenuPlateau(List.of(new ItemStack(FRITES.get(), 2)), Optional.empty(), 0));
        tenir(plateau);
        assertEquals(18 * 24 + 8 * 24, LecteurTest.dessines(DECOUPE).size());
        jeu().rightClick(null);
        ticks(30);
        assertEquals(18 * 24 + 4 * 24, LecteurTest.dessines(DECOUPE).size());
        RepasTest.finir();
    }
}
