package com.morecubic.port1201;

import java.util.Objects;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.OnDatapackSyncEvent;

/**
 * Les aides de pile de 1.21, et les joueurs d'une synchronisation de données.
 */
public final class Objets {

    private Objets() {}

    /** Une pile neuve de {@code cible}, avec une copie des composants de {@code source}. */
    public static ItemStack transmuteCopy(ItemStack source, Item cible, int nombre) {
        ItemStack copie = new ItemStack(cible, nombre);
        CompoundTag tag = source.m_41783_();
        if (tag != null) copie.m_41751_(tag.m_6426_());
        return copie;
    }

    /** Le même pour deux piles du même objet aux mêmes composants, quel que soit leur nombre. */
    public static int hashItemAndComponents(ItemStack pile) {
        if (pile.m_41619_()) return 0;
        return 31 * pile.m_41720_().hashCode() + Objects.hashCode(pile.m_41783_());
    }

    /** Retire {@code n} de la pile, sauf pour un joueur en créatif. */
    public static void consume(ItemStack pile, int n, LivingEntity entite) {
        if (!(entite instanceof Player joueur && joueur.m_150110_().f_35937_)) {
            pile.m_41774_(n);
        }
    }

    /** Le joueur qui arrive, ou tous les joueurs quand les données sont rechargées. */
    public static Stream<ServerPlayer> joueursConcernes(OnDatapackSyncEvent evenement) {
        return evenement.getPlayer() != null ? Stream.of(evenement.getPlayer())
                : evenement.getPlayerList().m_11314_().stream();
    }
}
