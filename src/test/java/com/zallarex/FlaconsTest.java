package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.*;

import com.morecubic.port1201.Composants;
import com.zallarex.cuisine.Cuisine;
import com.zallarex.sauce.FlaconsBlockEntity;
import com.zallarex.sauce.PotDeSauceItem;
import com.zallarex.sauce.Sauces;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/** Les flacons : posés accroupi avec un pot, repris à main vide, portés par le bloc du dessous, gardés et dessinés. */
class FlaconsTest {

    /** Un pot de ketchup entamé, reconnaissable à ses charges. */
    private static ItemStack pot(int charges) {
        ItemStack pot = new ItemStack(Sauces.POT_KETCHUP.get());
        Composants.set(pot, Sauces.CHARGES.get(), charges);
        return pot;
    }

    /** Un clic droit sur la face du dessus du bloc {@code bloc}, au point (x, z) de ce bloc, à la hauteur {@code y}. */
    private static InteractionResult clicEn(BlockPos bloc, double x, double y, double z) {
        InteractionResult r = jeu().rightClick(new BlockHitResult(
                new Vec3(bloc.m_123341_() + x, bloc.m_123342_() + y, bloc.m_123343_() + z), Direction.UP, bloc, false));
        ticks(2);
        return r;
    }

    /** Pose accroupi le pot au point (x, z) du dessus du sol, sous {@code pos}. */
    private static InteractionResult poserFlacon(ItemStack pot, BlockPos pos, double x, double z) {
        tenir(pot);
        regarder(Direction.NORTH, true);
        InteractionResult r = clicEn(pos.m_7495_(), x, 1, z);
        regarder(Direction.NORTH, false);
        return r;
    }

    private static FlaconsBlockEntity flacons(Level monde, BlockPos pos) {
        return (FlaconsBlockEntity) monde.m_7702_(pos);
    }

    private static boolean joue(int avant, SoundEvent son, float volume, float hauteur) {
        return client().sounds.played.subList(avant, client().sounds.played.size()).stream().anyMatch(s ->
                s.sound().equals(son.location()) && s.volume() == volume && s.pitch() == hauteur);
    }

    @Test
    void accroupiLePotSePoseEnFlaconALaPlaceLibreLaPlusProche() {
        jeu();
        BlockPos pos = place();
        int sons = client().sounds.played.size();
        assertEquals(InteractionResult.SUCCESS, poserFlacon(pot(5), pos, 0.7, 0.7));
        assertTrue(serveur().m_8055_(pos).m_60713_(Sauces.FLACONS.get()));
        assertTrue(mondeClient().m_8055_(pos).m_60713_(Sauces.FLACONS.get()));
        // Le pot a quitté la main, avec ses charges, pour la place (0.68, 0.68) ; le client le voit aussi.
        assertTrue(joueur().m_21205_().m_41619_());
        assertEquals(5, PotDeSauceItem.charges(flacons(serveur(), pos).flacon(3)));
        assertEquals(5, PotDeSauceItem.charges(flacons(mondeClient(), pos).flacon(3)));
        assertTrue(joue(sons, SoundEvents.f_12642_, 0.6f, 1.6f));

        // Un clic accroupi sur les flacons eux-mêmes : au milieu, les trois places libres sont à égale distance, la première gagne.
        tenir(pot(2));
        regarder(Direction.NORTH, true);
        clicEn(pos, 0.5, 0.3, 0.5);
        regarder(Direction.NORTH, false);
        assertEquals(2, PotDeSauceItem.charges(flacons(serveur(), pos).flacon(0)));
        assertEquals(2, PotDeSauceItem.charges(flacons(mondeClient(), pos).flacon(0)));
        assertTrue(flacons(serveur(), pos).flacon(1).m_41619_());
        tenir(ItemStack.f_41583_);
    }

    @Test
    void sansAccroupiHorsDuDessusSansPlaceOuSurUneTableOccupeeLeFlaconEstRefuse() {
        jeu();
        // Debout, le pot ne fait rien.
        BlockPos pos = place();
        tenir(pot(8));
        regarder(Direction.NORTH, false);
        assertEquals(InteractionResult.PASS, clicEn(pos.m_7495_(), 0.5, 1, 0.5));
        assertTrue(serveur().m_8055_(pos).isAir());

        // Accroupi sur le côté d'un bloc : rien non plus.
        BlockPos table = place();
        poser(Cuisine.TABLE.get(), table, Direction.NORTH);
        assertTrue(serveur().m_8055_(table).m_60713_(Cuisine.TABLE.get()));
        tenir(pot(8));
        regarder(Direction.NORTH, true);
        assertEquals(InteractionResult.PASS, jeu().rightClick(new BlockHitResult(Vec3.m_82512_(table).m_82520_(0, 0, 0.5),
                Direction.SOUTH, table, false)));
        ticks(2);
        // Une table dont la place porte des frites refuse les flacons ; son veto levé, elle les porte.
        regarder(Direction.NORTH, false);
        tenir(new ItemStack(Cuisine.FRITES.get()));
        clic(table, Direction.UP);
        assertFalse(joueur().m_21205_().m_150930_(Cuisine.FRITES.get()));
        tenir(pot(8));
        regarder(Direction.NORTH, true);
        assertEquals(InteractionResult.FAIL, clicEn(table, 0.5, 13 / 16.0, 0.5));
        assertTrue(serveur().m_8055_(table.m_7494_()).isAir());
        tenir(ItemStack.f_41583_);
        clic(table, Direction.UP);
        assertTrue(joueur().m_21205_().m_150930_(Cuisine.FRITES.get()));
        tenir(pot(8));
        assertEquals(InteractionResult.SUCCESS, clicEn(table, 0.5, 13 / 16.0, 0.5));
        assertTrue(serveur().m_8055_(table.m_7494_()).m_60713_(Sauces.FLACONS.get()));

        // La friteuse dépasse du bloc : rien ne porte les places au-dessus.
        BlockPos friteuse = place();
        poser(Cuisine.FRITEUSE.get(), friteuse, Direction.NORTH);
        assertTrue(serveur().m_8055_(friteuse).m_60713_(Cuisine.FRITEUSE.get()));
        tenir(pot(8));
        regarder(Direction.NORTH, true);
        assertEquals(InteractionResult.FAIL, clicEn(friteuse, 0.5, 19 / 16.0, 0.5));
        assertTrue(serveur().m_8055_(friteuse.m_7494_()).isAir());

        // Un plateau occupe la case : elle n'est pas remplaçable.
        BlockPos plateau = place();
        poser(Cuisine.PLATEAU.get(), plateau, Direction.NORTH);
        assertEquals(InteractionResult.FAIL, poserFlacon(pot(8), plateau, 0.1, 0.1));
        assertTrue(serveur().m_8055_(plateau).m_60713_(Cuisine.PLATEAU.get()));

        // Quatre flacons posés, le cinquième reste dans la main.
        for (int n = 0; n < 4; n++) poserFlacon(pot(8), pos, 0.5, 0.5);
        assertEquals(InteractionResult.FAIL, poserFlacon(pot(3), pos, 0.5, 0.5));
        assertEquals(3, PotDeSauceItem.charges(joueur().m_21205_()));
        tenir(ItemStack.f_41583_);
    }

    @Test
    void aMainVideOnReprendLeFlaconLePlusProcheEtLeDernierEmporteLeBloc() {
        jeu();
        BlockPos pos = place();
        poserFlacon(pot(4), pos, 0.3, 0.3);
        poserFlacon(pot(6), pos, 0.7, 0.7);
        // La main pleine, les flacons restent.
        tenir(pot(8));
        assertEquals(InteractionResult.PASS, clicEn(pos, 0.7, 0.3, 0.7));
        assertEquals(6, PotDeSauceItem.charges(flacons(serveur(), pos).flacon(3)));

        tenir(ItemStack.f_41583_);
        int sons = client().sounds.played.size();
        assertEquals(InteractionResult.SUCCESS, clicEn(pos, 0.6, 0.3, 0.7));
        assertEquals(6, PotDeSauceItem.charges(joueur().m_21205_()));
        assertEquals(6, PotDeSauceItem.charges(joueurClient().m_21205_()));
        assertTrue(flacons(mondeClient(), pos).flacon(3).m_41619_());
        assertTrue(joue(sons, SoundEvents.f_12019_, 0.5f, 1.4f));

        tenir(ItemStack.f_41583_);
        clicEn(pos, 0.5, 0.3, 0.5);
        assertEquals(4, PotDeSauceItem.charges(joueur().m_21205_()));
        assertTrue(serveur().m_8055_(pos).isAir());
        assertTrue(mondeClient().m_8055_(pos).isAir());
        // Repris, le flacon n'est pas lâché une seconde fois par la disparition du bloc.
        assertTrue(serveur().m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1), e -> true).isEmpty());
        tenir(ItemStack.f_41583_);
    }

    @Test
    void leBlocEstInvisibleTraversableEtTombeAvecSonSupportEnLachantSesFlacons() {
        jeu();
        BlockPos table = place();
        poser(Cuisine.TABLE.get(), table, Direction.NORTH);
        BlockPos pos = table.m_7494_();
        poserFlacon(pot(7), pos, 0.3, 0.3);
        poserFlacon(pot(2), pos, 0.7, 0.3);
        var etat = serveur().m_8055_(pos);
        assertEquals(RenderShape.INVISIBLE, etat.m_60734_().m_7514_(etat));
        assertTrue(etat.m_60742_(mondeClient(), pos, CollisionContext.m_82749_()).m_83281_());
        // Une boîte par flacon, debout sur le plan de la table (13/16), vue pareil des deux côtés.
        List<AABB> formes = etat.m_60651_(mondeClient(), pos, CollisionContext.m_82749_()).m_83299_();
        double bas = -3 / 16.0, haut = bas + 0.65625;
        assertEquals(List.of(new AABB(0.32 - 0.1, bas, 0.32 - 0.1, 0.32 + 0.1, haut, 0.32 + 0.1),
                new AABB(0.68 - 0.1, bas, 0.32 - 0.1, 0.68 + 0.1, haut, 0.32 + 0.1)), formes);

        // Le joueur casse la table : les flacons tombent avec leurs charges.
        jeu().breakBlock(table);
        ticks(2);
        assertTrue(serveur().m_8055_(pos).isAir());
        assertTrue(mondeClient().m_8055_(pos).isAir());
        List<ItemEntity> laches = serveur().m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1), e -> true);
        assertEquals(List.of(2, 7), laches.stream().filter(e -> e.getItem().m_41720_() instanceof PotDeSauceItem)
                .map(e -> PotDeSauceItem.charges(e.getItem())).sorted().toList());
        laches.forEach(serveur()::removeEntity);

        // Cassé lui-même, le bloc n'a pas de butin : seuls ses flacons tombent.
        BlockPos sol = place();
        poserFlacon(pot(3), sol, 0.5, 0.5);
        jeu().breakBlock(sol);
        ticks(2);
        laches = serveur().m_6443_(ItemEntity.class, new AABB(sol).m_82400_(1), e -> true);
        assertEquals(List.of(3), laches.stream().map(e -> PotDeSauceItem.charges(e.getItem())).toList());
        laches.forEach(serveur()::removeEntity);
    }

    @Test
    void lesFlaconsSeSauventEtSeRechargentTelsQuels() {
        jeu();
        BlockPos pos = place();
        poserFlacon(pot(1), pos, 0.7, 0.3);
        poserFlacon(pot(8), pos, 0.3, 0.7);
        CompoundTag sauve = flacons(serveur(), pos).m_187482_();
        assertFalse(sauve.m_128441_("flacon0"));
        assertTrue(sauve.m_128441_("flacon1") && sauve.m_128441_("flacon2"));
        FlaconsBlockEntity relu = new FlaconsBlockEntity(pos, Sauces.FLACONS.get().m_49966_());
        relu.m_142466_(sauve);
        assertEquals(1, PotDeSauceItem.charges(relu.flacon(1)));
        assertEquals(8, PotDeSauceItem.charges(relu.flacon(2)));
        assertTrue(relu.flacon(0).m_41619_() && relu.flacon(3).m_41619_());
        // Le client qui arrive reçoit la même chose avec le tronçon.
        assertEquals(sauve, flacons(serveur(), pos).m_5995_());
        assertEquals(1, PotDeSauceItem.charges(flacons(mondeClient(), pos).flacon(1)));
    }

    @Test
    void chaqueImageDessineLesFlaconsAuMilieuDeLeurPlace() {
        jeu();
        BlockPos pos = place();
        poserFlacon(pot(8), pos, 0.3, 0.3);
        poserFlacon(pot(8), pos, 0.7, 0.7);
        ticks(2);
        // Deux faces de quatre sommets par flacon, tournées autour de l'axe de leur place, debout sur le sol.
        List<Vector3f> sommets = dessin(pos, 0), encore = dessin(pos, 0.5f);
        assertEquals(16, sommets.size());
        for (int i = 0; i < 16; i++) {
            Vector3f s = sommets.get(i);
            double milieu = i < 8 ? 0.32 : 0.68;
            assertEquals(0.5, Math.hypot(s.x - milieu, s.z - milieu), 0.01);
            assertTrue(Math.abs(s.y) < 1e-5 || Math.abs(s.y - 1) < 1e-5);
            // D'une image à l'autre, le même angle.
            assertEquals(s, encore.get(i));
        }
        assertEquals(pos.m_123342_() - 1, (int) flacons(mondeClient(), pos).getRenderBoundingBox().f_82289_);
    }
}
