package com.zallarex.repas.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.ToIntFunction;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

/**
 * Nombre de filants par objet, enregistre par objet. Un objet sans
 * enregistrement donne la valeur par defaut ; le nombre n'est jamais negatif.
 */
public final class Filants
{
    private static final Map<Item, ToIntFunction<ItemStack>> NOMBRES = new ConcurrentHashMap<>();

    private Filants()
    {
    }

    public static void enregistrer(ItemLike objet, ToIntFunction<ItemStack> nombre)
    {
        // One function per item; registering the same item again replaces the earlier function.
        NOMBRES.put(objet.m_5456_(), nombre);
    }

    public static int nombre(ItemStack pile, int parDefaut)
    {
        ToIntFunction<ItemStack> f = NOMBRES.get(pile.m_41720_());
        // Only registered functions are clamped, so -2 gives 0; parDefaut is returned exactly as
        // passed.
        return f != null ? Math.max(0, f.applyAsInt(pile)) : parDefaut;
    }
}
