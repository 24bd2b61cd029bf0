package com.zallarex;

import static com.zallarex.Jeu.*;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;

/** Les essais de la cuisine : le joueur retrouve après chaque essai son inventaire et sa faim, debout. */
abstract class EssaiDeCuisine {

    static final ItemStack RIEN = ItemStack.f_41583_;
    private final ItemStack[] sac = new ItemStack[41];
    private int sons;

    @BeforeEach
    void garder() {
        jeu();
        for (int i = 0; i < 41; i++) {
            sac[i] = joueur().m_150109_().m_8020_(i);
            joueur().m_150109_().m_6836_(i, RIEN);
        }
        sons = client().sounds.played.size();
    }

    @AfterEach
    void rendre() {
        for (int i = 0; i < 41; i++) joueur().m_150109_().m_6836_(i, sac[i]);
        joueur().m_36324_().m_38705_(20);
        joueur().m_36324_().m_38717_(5.0F);
        regarder(Direction.NORTH, false);
    }

    /** Un clic sur le dessus du bloc, {@code pile} en main. */
    static InteractionResult avec(BlockPos p, ItemStack pile) {
        tenir(pile);
        return clic(p, Direction.UP);
    }

    /** Les piles de cet objet dans les poches du joueur. */
    static List<ItemStack> piles(Item objet) {
        return IntStream.range(0, 41).mapToObj(joueur().m_150109_()::m_8020_).filter(p -> p.m_150930_(objet)).toList();
    }

    static int compte(Item objet) {
        return piles(objet).stream().mapToInt(ItemStack::m_41613_).sum();
    }

    /** Vrai si le client a entendu ce son pendant l'essai. */
    boolean entendu(SoundEvent son) {
        var joues = client().sounds.played;
        return joues.subList(sons, joues.size()).stream().anyMatch(s -> s.sound().equals(son.location()));
    }

    /** Ce que lit un comparateur posé contre le bloc. */
    static int comparateur(BlockPos p) {
        BlockState etat = serveur().m_8055_(p);
        assertTrue(etat.m_60734_().m_7278_(etat));
        return etat.m_60734_().m_6782_(etat, serveur(), p);
    }

    /** Le dernier message reçu par le client. */
    static String message() {
        return client().chat.get(client().chat.size() - 1);
    }

    /** Les objets tombés autour de {@code pos}, dans l'ordre, retirés du monde. */
    static List<ItemStack> tombes(BlockPos pos) {
        List<ItemEntity> la = serveur().m_6443_(ItemEntity.class, new AABB(pos).m_82400_(1.5), e -> true);
        la.forEach(serveur()::removeEntity);
        return la.stream().map(ItemEntity::getItem).toList();
    }

    static List<Item> tombent(BlockPos pos) {
        return tombes(pos).stream().map(ItemStack::m_41720_).toList();
    }
}
