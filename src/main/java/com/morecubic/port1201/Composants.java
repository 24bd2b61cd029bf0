package com.morecubic.port1201;

import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.Nullable;

/**
 * Les composants d'une pile : {@code ItemStack.get/has/getOrDefault/set} de 1.21, sur le NBT de
 * 1.20.1. Une valeur absente de la pile prend la valeur par défaut de son objet.
 */
public final class Composants {

    private Composants() {}

    private static final Map<Item, Map<DataComponentType<?>, Object>> DEFAUTS = new IdentityHashMap<>();

    /** La valeur qu'a {@code type} sur toute pile de {@code objet} qui ne la fixe pas. */
    public static synchronized <T> void defaut(Item objet, DataComponentType<T> type, T valeur) {
        DEFAUTS.computeIfAbsent(objet, o -> new IdentityHashMap<>()).put(type, valeur);
    }

    @SuppressWarnings("unchecked")
    public static @Nullable <T> T get(ItemStack pile, DataComponentType<T> type) {
        if (type == DataComponents.FOOD) {
            return pile.m_41619_() ? null : (T) pile.m_41720_().getFoodProperties(pile, null);
        }
        CompoundTag tag = pile.m_41783_();
        if (tag != null && tag.m_128441_(type.cle())) {
            T valeur = type.codec().parse(NbtOps.f_128958_, tag.m_128423_(type.cle())).result().orElse(null);
            if (valeur != null) return valeur;
        }
        Map<DataComponentType<?>, Object> defauts;
        synchronized (Composants.class) {
            defauts = DEFAUTS.get(pile.m_41720_());
        }
        return defauts == null ? null : (T) defauts.get(type);
    }

    public static boolean has(ItemStack pile, DataComponentType<?> type) {
        return get(pile, type) != null;
    }

    public static <T> T getOrDefault(ItemStack pile, DataComponentType<T> type, T parDefaut) {
        T valeur = get(pile, type);
        return valeur != null ? valeur : parDefaut;
    }

    /** Fixe la valeur sur la pile même ; rend l'ancienne. */
    public static @Nullable <T> T set(ItemStack pile, DataComponentType<T> type, T valeur) {
        T avant = get(pile, type);
        type.codec().encodeStart(NbtOps.f_128958_, valeur).result()
                .ifPresent(t -> pile.m_41784_().m_128365_(type.cle(), t));
        return avant;
    }
}
